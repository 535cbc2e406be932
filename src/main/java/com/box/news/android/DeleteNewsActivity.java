/*
 * Lists every record under the "BloksatNews" database node and deletes whichever one the user
 * taps. onCreate builds the views and hands the shared newsList to the adapter. getArticles then
 * attaches a live listener that refills that same list on every change. onItemClicked removes the
 * tapped record by its stored key, and the listener rebuilds the list from the new data. The list
 * and adapter must exist before the listener is attached, because the callback only mutates the
 * list and notifies the adapter.
 */
package com.box.news.android;

import adapters.DeleteNewsAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

import pojo.DeleteNewsModel;

import utils.RecyclerViewItemClickListener;

public class DeleteNewsActivity extends AppCompatActivity implements RecyclerViewItemClickListener {

    String Database_Path = "BloksatNews";

    /**
     * Shared with the adapter: the instance is never replaced, only cleared and refilled, so the
     * adapter always reads the current contents.
     */
    List<DeleteNewsModel> newsList;


    RecyclerView recyclerView;

    DatabaseReference mGetReference;

    ValueEventListener valueEventListener;

    ProgressBar progressBar;

    TextView nothing;

    DeleteNewsAdapter deleteNewsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.articles_activity);

        nothing = findViewById(R.id.no_articles);

        newsList = new ArrayList<>();

        mGetReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this activity as the click listener routes taps on rows to onItemClicked with
        // the row's position.
        deleteNewsAdapter = new DeleteNewsAdapter(newsList, this);
        recyclerView.setAdapter(deleteNewsAdapter);

        progressBar = findViewById(R.id.progressBar);

        // Called only after deleteNewsAdapter is set, since the data callback notifies it.
        getArticles();

        findViewById(R.id.back).setOnClickListener(view -> finish());
    }

    private void getArticles()
    {
        valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                progressBar.setVisibility(View.GONE);

                // The callback always delivers the whole node, so without clearing, every update
                // would append duplicates of all existing records.
                newsList.clear();

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                    DeleteNewsModel item = postSnapshot.getValue(DeleteNewsModel.class);
                    // The child key is not part of the mapped fields, so it is copied onto the
                    // model here; onItemClicked needs it to address the record for deletion.
                    item.setNewsKey(postSnapshot.getKey());

                    newsList.add(item);
                }

                deleteNewsAdapter.notifyDataSetChanged();

                // Shows the placeholder when the node has no children, for example right after the
                // last record is deleted.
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

        // The listener stays attached until onDestroy: it fires once with the current data and
        // again after each change, including this screen's own deletions.
        mGetReference.addValueEventListener(valueEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGetReference.removeEventListener(valueEventListener);
    }

    @Override
    public void onItemClicked(int position) {

        progressBar.setVisibility(View.VISIBLE);

        // The position indexes newsList, which is in the same order as the adapter's rows; success
        // and failure both hide the progress bar.
        mGetReference.child(newsList.get(position).getNewsKey()).removeValue().addOnSuccessListener(aVoid -> progressBar.setVisibility(View.GONE)).addOnFailureListener(e -> progressBar.setVisibility(View.GONE));
    }
}
