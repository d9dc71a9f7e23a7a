/*
 * Shows the string array R.array.inspirational as a scrolling list inside the shared
 * fregment_quotes layout. onCreateView finds the list and empty-state views, keeps them and the
 * host activity in static fields, then calls reset_list, which reloads the array into
 * notelistclass and hands it to a new QuotesAdapter.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drasarel.easywallpaper.changer.dp.R;

import java.util.ArrayList;
import java.util.Arrays;

public class PhotoWork extends Fragment {
    public static Activity act;
    /**
     * Static, so one list is shared by every instance of this fragment; reset_list clears it
     * before refilling, so entries never pile up across calls.
     */
    public static ArrayList<String> notelistclass = new ArrayList<>();
    public static ListView Notelist;
    public static TextView noList;
    public static String[] quotes_txt_array;

    public PhotoWork() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fregment_quotes, container, false);
        Notelist = view.findViewById(R.id.Notelist);
        noList = view.findViewById(R.id.noList);
        act = getActivity();
        reset_list();
        return view;
    }

    /**
     * Needs onCreateView to have run first, since it reads act, noList and Notelist; an empty
     * array shows noList and sets no adapter.
     */
    public static void reset_list() {
        notelistclass.clear();
        quotes_txt_array = act.getResources().getStringArray(R.array.inspirational);
        notelistclass.addAll(Arrays.asList(quotes_txt_array));
        if (notelistclass.size() == 0) {
            noList.setVisibility(View.VISIBLE);
        } else {
            noList.setVisibility(View.GONE);
            QuotesAdapter quotesAdapter = new QuotesAdapter(act, notelistclass);
            Notelist.setAdapter(quotesAdapter);
        }
    }
}
