/*
 * Shows the strings of the attitude string-array resource in a ListView, or a placeholder text
 * when that array is empty. onCreateView stores the list view, the placeholder and the host
 * activity in static fields, then calls reset_list, which rebuilds the list from those fields.
 * reset_list can only run after a view has been created, since it reads all three.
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

public class VideoWork extends Fragment {
    public static ListView Notelist;
    public static ArrayList<String> notelistclass = new ArrayList<>();
    public static String[] quotes_txt_array;
    public static Activity act;
    public static TextView noList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fregment_quotes, container, false);
        Notelist = view.findViewById(R.id.Notelist);
        noList = view.findViewById(R.id.noList);
        act = getActivity();
        reset_list();
        return view;
    }

    /**
     * Clears first so that repeated calls replace the entries instead of appending them. A new
     * QuotesAdapter is attached on every non-empty call.
     */
    public static void reset_list() {
        notelistclass.clear();

        quotes_txt_array = act.getResources().getStringArray(R.array.attitude);

        notelistclass.addAll(Arrays.asList(quotes_txt_array));


        if (notelistclass.size() == 0) {
            noList.setVisibility(View.VISIBLE);
        } else {
            noList.setVisibility(View.GONE);
            QuotesAdapter notelistAapter = new QuotesAdapter(act, notelistclass);
            Notelist.setAdapter(notelistAapter);
        }

    }

}
