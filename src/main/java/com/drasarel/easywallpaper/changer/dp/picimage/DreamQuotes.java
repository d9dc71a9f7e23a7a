/*
 * Fills a ListView with the R.array.dream strings through QuotesAdapter, or reveals noList when
 * that array has no entries. onCreateView inflates the layout and saves the views and the activity
 * in static fields before calling reset_list. reset_list works only from those statics, so it must
 * not be called before a view has been created.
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

public class DreamQuotes extends Fragment {
    public static String[] quotes_txt_array;
    public static Activity act;
    /**
     * Shared by all instances. It is emptied and then refilled on each call, so its size always
     * matches the resource array.
     */
    public static ArrayList<String> notelistclass = new ArrayList<>();
    public static ListView Notelist;
    public static TextView noList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fregment_quotes, container, false);
        Notelist = rootView.findViewById(R.id.Notelist);
        noList = rootView.findViewById(R.id.noList);

        // Because act and the views are static, a newer instance replaces the references that an
        // older one stored.
        act = getActivity();
        reset_list();
        return rootView;
    }

    public static void reset_list() {
        notelistclass.clear();

        quotes_txt_array = act.getResources().getStringArray(R.array.dream);
        notelistclass.addAll(Arrays.asList(quotes_txt_array));

        // A non-empty array gets a freshly built adapter on every call. An empty one leaves the
        // current adapter in place.
        if (notelistclass.size() == 0) {
            noList.setVisibility(View.VISIBLE);
        } else {
            noList.setVisibility(View.GONE);
            QuotesAdapter notelist = new QuotesAdapter(act, notelistclass);
            Notelist.setAdapter(notelist);
        }
    }
}
