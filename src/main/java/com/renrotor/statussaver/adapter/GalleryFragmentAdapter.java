/*
 * Maps the two pager positions to fragments and tab titles: position 0 gives a
 * RecentImagesFragment, and every other position gives a RecentVideosFragment.
 */
package com.renrotor.statussaver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrotor.statussaver.fragments.RecentImagesFragment;
import com.renrotor.statussaver.fragments.RecentVideosFragment;

public class GalleryFragmentAdapter extends FragmentPagerAdapter {
    String[] tabTitle = {"Images", "Videos"};
    Context contexts;

    public GalleryFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.contexts = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return RecentImagesFragment.newInstance(position);
        else
            return RecentVideosFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count comes from tabTitle, so it is 2, and the pager asks getItem and getPageTitle
        // only for positions 0 and 1.
        return tabTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }
}
