/*
 * Lists technology articles from the shared news node in the Firebase Realtime Database and opens
 * a chosen one in NewsPreview. The same newsList instance is given to TechnologyAdapter and
 * refilled in place by a live listener, which then notifies the adapter. Entries are kept only
 * when their type equals the technology tab label, and an empty result reveals the no-articles
 * view. Clicks come back through onItemClicked as positions into newsList.
 */
package com.box.news.android;

import adapters.TechnologyAdapter;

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

public class TechnologyNews extends Fragment implements RecyclerViewItemClickListener {
    /**
     * The whole node is fetched, so filtering by category happens on the device.
     */
    String Database_Path="BloksatNews";

    RecyclerView recyclerView;
    DatabaseReference mGetReference;
    ValueEventListener mValueEventListener;

    List<UploadNewsModel> newsList;
    TextView nothing;

    TechnologyAdapter technologyAdapter;

    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.fragment_main, container,false);

        nothing =  view.findViewById(R.id.no_articles);

        // The list is shared with the adapter below, so changes made to it in the listener are
        // what the adapter displays.
        newsList=new ArrayList<>();
        mGetReference= FirebaseDatabase.getInstance().getReference(Database_Path);
        recyclerView =  view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        technologyAdapter = new TechnologyAdapter(newsList, this);
        recyclerView.setAdapter(technologyAdapter);

        progressBar = view.findViewById(R.id.progressBar);

        // Called on each onCreateView; onDestroyView removes the listener of the old view.
        getNews();


        return view;
    }

    private void getNews() {
        mValueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Any delivered snapshot, including an empty one, hides the loading spinner.
                progressBar.setVisibility(View.GONE);

                // Each snapshot replaces the whole list, so removed articles vanish and repeated
                // deliveries do not duplicate rows.
                newsList.clear();
                for (DataSnapshot data: dataSnapshot.getChildren()){
                    UploadNewsModel news = data.getValue(UploadNewsModel.class);
                    // Same text as the technology tab label in MainActivity; entries of any other
                    // type are dropped.
                    if (news.getNewsType().equals("التقنية")) {
                        newsList.add(news);
                    }
                }

                technologyAdapter.notifyDataSetChanged();
                // Example: a snapshot of five sports articles and no technology ones leaves size
                // 0, so the no-articles view shows.
                if (newsList.size() <= 0) {
                    nothing.setVisibility(View.VISIBLE);
                } else {
                    nothing.setVisibility(View.GONE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only removes the spinner; the list keeps whatever it last held.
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
