/*
 * Fragment page listing the strings of R.array.travel through QuotesAdapter, with the noList text
 * shown instead when the array is empty. The views and host activity go into static fields in
 * onCreateView before reset_list is called, and reset_list reads only those fields, so it depends
 * on that order.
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

public class TravelQuotes extends Fragment {

    public static Activity act;

    public static ListView Notelist;
    public static TextView noList;

    public static String[] quotes_txt_array;

    /**
     * One static list shared by every instance of this fragment and handed to the adapter.
     */
    public static ArrayList<String> notelistclass = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fregment_quotes, container, false);

        Notelist = (ListView) view.findViewById(R.id.Notelist);
        noList = (TextView) view.findViewById(R.id.noList);
        act = getActivity();

        reset_list();

        return view;
    }

    public static void reset_list() {

        // Emptied before refilling, so repeated calls never hold duplicate entries.
        notelistclass.clear();
        quotes_txt_array = act.getResources().getStringArray(R.array.travel);

        notelistclass.addAll(Arrays.asList(quotes_txt_array));

        // An empty array only shows noList; no adapter is set, so the ListView keeps any earlier
        // one.
        if (notelistclass.size() == 0) {
            noList.setVisibility(View.VISIBLE);

        } else {
            noList.setVisibility(View.GONE);

            QuotesAdapter adapter = new QuotesAdapter(act, notelistclass);
            Notelist.setAdapter(adapter);


        }

    }
}
