/*
 * Lists the "BloksatNews" records whose type field equals a general category string, and opens a
 * preview for a tapped record. It follows the same flow as the other category fragment but with a
 * different filter string. A record therefore shows in at most one of the two. A persistent value
 * listener refills the shared newsList, which the adapter displays; clicks index back into that
 * list.
 */
package com.box.news.android;

import adapters.GeneralAdapter;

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

public class GeneralNews extends Fragment implements RecyclerViewItemClickListener {

    String Database_Path = "BloksatNews";

    /**
     * The adapter holds this same list object, so updates must mutate it in place before
     * notifying.
     */
    List<UploadNewsModel> newsList;


    RecyclerView recyclerView;

    DatabaseReference mGetReference;

    ValueEventListener valueEventListener;

    ProgressBar progressBar;

    TextView nothing;

    GeneralAdapter generalAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        nothing = v.findViewById(R.id.no_articles);

        newsList = new ArrayList<>();

        mGetReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        recyclerView = v.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is registered as the click listener, so positions from the adapter map
        // straight into newsList.
        generalAdapter = new GeneralAdapter(newsList, this);
        recyclerView.setAdapter(generalAdapter);

        progressBar = v.findViewById(R.id.progressBar);

        // Runs after the adapter is attached because the callback calls notifyDataSetChanged on
        // it.
        getNews();

        return v;
    }

    private void getNews()
    {
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                progressBar.setVisibility(View.GONE);

                // Clearing first keeps the list equal to the filtered snapshot; otherwise each
                // database change would repeat earlier items.
                newsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    UploadNewsModel item = postSnapshot.getValue(UploadNewsModel.class);

                    // Exact string match on the type: a record whose type differs in any character
                    // is left out.
                    if (item.getNewsType().equals("عامة"))
                    {
                        newsList.add(item);
                    }
                }

                // Notifies once after the loop rather than per item, since the whole list was
                // rebuilt.
                generalAdapter.notifyDataSetChanged();

                if (newsList.size() <= 0)
                {
                    // Visible only when the filter left the list empty.
                    nothing.setVisibility(View.VISIBLE);
                }
                else
                {
                    nothing.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // On cancellation the list keeps whatever it last held; only the spinner is
                // hidden.
                progressBar.setVisibility(View.GONE);
            }
        };

        mGetReference.addValueEventListener(valueEventListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mGetReference.removeEventListener(valueEventListener);
    }

    @Override
    public void onItemClicked(int position) {
        // The tapped item's fields travel to the preview screen as string extras rather than as a
        // record reference.
        Intent i = new Intent(getActivity(), NewsPreview.class);
        i.putExtra("title", newsList.get(position).getNewsTitle());
        i.putExtra("desc", newsList.get(position).getNewsDesc());
        i.putExtra("image", newsList.get(position).getNewsImageURL());
        i.putExtra("date", newsList.get(position).getNewsDate());
        startActivity(i);
    }
}
