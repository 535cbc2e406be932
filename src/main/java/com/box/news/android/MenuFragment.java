/*
 * Shows a fixed menu of four news categories in a list, reusing the shared news-list layout. The
 * rows are built locally on every onCreateView, so the layout's progress bar is hidden at once
 * because nothing loads. MenuAdapter receives the hosting activity, and MainActivity maps row
 * positions to pager pages, so row order here matters.
 */
package com.box.news.android;

import adapters.MenuAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pojo.MenuModel;

public class MenuFragment extends Fragment{

    RecyclerView menuRecyclerView;

    List<MenuModel> menuModelsList;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_main, container,false);

        View progressbar = view.findViewById(R.id.progressBar);
        progressbar.setVisibility(View.GONE);

        menuRecyclerView = view.findViewById(R.id.recycler_view);
        menuModelsList = new ArrayList<>();

        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Order matters: MainActivity.onItemClicked sends row 0 to page 4, row 1 to page 3, row 2
        // to page 1 and row 3 to page 0, matching each row's icon.
        MenuModel m1= new MenuModel("اخبارعامة", R.drawable.ama);
        MenuModel m2= new MenuModel("اخبارالرياضة", R.drawable.riaza);
        MenuModel m3= new MenuModel("اخبارالتقنية", R.drawable.technia);
        MenuModel m4= new MenuModel("حواء", R.drawable.hawa);
        menuModelsList.add(m1);
        menuModelsList.add(m2);
        menuModelsList.add(m3);
        menuModelsList.add(m4);

        MenuAdapter adapter = new MenuAdapter(menuModelsList, getActivity());
        menuRecyclerView.setAdapter(adapter);

        return view;
    }

}
