/*
 * Package-level pager adapter with two pages, VideoFragment and VideoFavFragment, titled "Videos"
 * and "Favorites".
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SectionPagerAdapter extends FragmentPagerAdapter {
    public SectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Index 0 gives the video list; any other index, which with a count of 2 is only 1, gives
        // the favorites.
        switch (i) {
            case 0:
                return new VideoFragment();
            default:
                return new VideoFavFragment();

        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        switch (position) {
            case 0:
                return "Videos";
            default:
                return "Favorites";

        }
    }
}
