/*
 * Shows the records under "BloksatNews" whose type field equals one fixed category string, and
 * opens a preview when one is tapped. onCreateView inflates the layout and gives the adapter the
 * shared newsList. It then calls getNews, whose live listener rebuilds that list from the whole
 * node on each change. onItemClicked reads the tapped item from the same list and copies its
 * fields into an Intent.
 */
package com.box.news.android;

import adapters.EveAdapter;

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

public class EveNews extends Fragment implements RecyclerViewItemClickListener {

    String Database_Path = "BloksatNews";

    /**
     * Holds only records that passed the type filter; the adapter reads this same instance, so it
     * is cleared and refilled rather than replaced.
     */
    List<UploadNewsModel> newsList;


    RecyclerView recyclerView;

    DatabaseReference mGetReference;

    ValueEventListener valueEventListener;

    ProgressBar progressBar;

    TextView nothing;

    EveAdapter eveAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        nothing = v.findViewById(R.id.no_articles);

        newsList = new ArrayList<>();

        mGetReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        recyclerView = v.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is the adapter's click listener, so row taps arrive in onItemClicked.
        eveAdapter = new EveAdapter(newsList, this);
        recyclerView.setAdapter(eveAdapter);

        progressBar = v.findViewById(R.id.progressBar);

        getNews();

        return v;
    }

    private void getNews()
    {
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                progressBar.setVisibility(View.GONE);

                // Each callback carries the full node, so the old contents are dropped before
                // filtering again.
                newsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    UploadNewsModel item = postSnapshot.getValue(UploadNewsModel.class);

                    // Records whose type differs are skipped, so list positions count only
                    // matching records; with three children of which only the second matches, that
                    // record is at position 0.
                    if (item.getNewsType().equals("حواء"))
                    {
                        newsList.add(item);
                    }
                }

                eveAdapter.notifyDataSetChanged();

                // Shows the placeholder when no record matched, even if the node itself has
                // children.
                if (newsList.size() <= 0)
                {
                    nothing.setVisibility(View.VISIBLE);
                }
                else
                {
                    nothing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                progressBar.setVisibility(View.GONE);
            }
        };

        // Stays attached for later changes as well as the first load, so additions and deletions
        // elsewhere refresh this list.
        mGetReference.addValueEventListener(valueEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetReference.removeEventListener(valueEventListener);
    }

    @Override
    public void onItemClicked(int position) {
        // Title, description, image URL and date go in under the keys "title", "desc", "image" and
        // "date"; the receiving screen has to read the same names.
        Intent i = new Intent(getActivity(), NewsPreview.class);
        i.putExtra("title", newsList.get(position).getNewsTitle());
        i.putExtra("desc", newsList.get(position).getNewsDesc());
        i.putExtra("image", newsList.get(position).getNewsImageURL());
        i.putExtra("date", newsList.get(position).getNewsDate());
        startActivity(i);
    }
}
