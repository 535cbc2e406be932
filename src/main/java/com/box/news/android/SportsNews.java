/*
 * Lists sports articles from the shared news node in the Firebase Realtime Database and opens a
 * chosen one in NewsPreview. onCreateView creates newsList, hands that same list to SportsAdapter
 * and attaches a live listener. Each database change clears and refills the list in place, then
 * notifies the adapter. Only entries whose type equals the sports tab label are kept, and an empty
 * result shows the no-articles view. Row clicks arrive through onItemClicked with a position into
 * newsList.
 */
package com.box.news.android;

import adapters.SportsAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import pojo.UploadNewsModel;

import utils.RecyclerViewItemClickListener;

public class SportsNews extends Fragment implements RecyclerViewItemClickListener {
    /**
     * The root node is read as a whole, so articles of every category are downloaded and filtered
     * here.
     */
    String Database_Path="BloksatNews";

    RecyclerView recyclerView;
    DatabaseReference mGetReference;
    ValueEventListener mValueEventListener;

    List<UploadNewsModel> newsList;
    TextView nothing;

    SportsAdapter sportsAdapter;

    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.fragment_main, container,false);

        nothing =  view.findViewById(R.id.no_articles);

        // Created before the adapter so both refer to the same list; refilling it later changes
        // what the adapter shows.
        newsList=new ArrayList<>();
        mGetReference= FirebaseDatabase.getInstance().getReference(Database_Path);
        recyclerView =  view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sportsAdapter = new SportsAdapter(newsList, this);
        recyclerView.setAdapter(sportsAdapter);

        progressBar = view.findViewById(R.id.progressBar);

        // Runs on every onCreateView; onDestroyView removes the listener of the view it replaces.
        getNews();


        return view;
    }

    private void getNews() {
        mValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The first delivered snapshot, even an empty one, ends the loading state.
                progressBar.setVisibility(View.GONE);

                // Clearing before the loop makes each snapshot a full replacement, so deleted
                // articles disappear and none are duplicated.
                newsList.clear();
                for (DataSnapshot data: dataSnapshot.getChildren()){
                    UploadNewsModel news = data.getValue(UploadNewsModel.class);
                    // Compares against the same text MainActivity uses as the sports tab label;
                    // any other type is skipped.
                    if (news.getNewsType().equals("الرياضة")) {
                        newsList.add(news);
                    }
                }
                sportsAdapter.notifyDataSetChanged();
                // Example: ten articles with none of this type leave the list empty, so the
                // no-articles view appears.
                if (newsList.size() <= 0) {
                    nothing.setVisibility(View.VISIBLE);
                } else {
                    nothing.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read the spinner is removed and the list keeps its last contents.
                progressBar.setVisibility(View.GONE);
            }
        };
        mGetReference.addValueEventListener(mValueEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetReference.removeEventListener(mValueEventListener);
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent = new Intent(getActivity(), NewsPreview.class);
        intent.putExtra("title", newsList.get(position).getNewsTitle());
        intent.putExtra("desc", newsList.get(position).getNewsDesc());
        intent.putExtra("image", newsList.get(position).getNewsImageURL());
        intent.putExtra("date", newsList.get(position).getNewsDate());
        startActivity(intent);
    }
}
