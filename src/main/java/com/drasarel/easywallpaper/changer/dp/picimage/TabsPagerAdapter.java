/*
 * Supplies the pager's thirteen pages, building a fresh fragment for the position asked for: two
 * work pages followed by eleven quote lists. FragmentPagerAdapter keeps fragments it has created
 * and calls getItem only for a position it has no fragment for yet.
 */
package com.drasarel.easywallpaper.changer.dp.picimage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int index) {
        // getCount is 13, one page per tab, so indices 0..12 are requested. Any other index
        // returns null.
        switch (index) {
            case 0:
                return new VideoWork();
            case 1:
                return new PhotoWork();
            case 2:
                return new HindiQuotes();
            case 3:
                return new FriendShipQuotes();
            case 4:
                return new LoveQuotes();
            case 5:
                return new DreamQuotes();
            case 6:
                return new CoolQuotes();
            case 7:
                return new SuccessQuotes();
            case 8:
                return new TravelQuotes();
            case 9:
                return new MorningQuotes();
            case 10:
                return new GodQuotes();
            case 11:
                return new HappinessQuotes();
            case 12:
                return new HurtQuotes();

        }

        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem, since a larger count would reach the null
        // return.
        return 13;

    }


}
