package com.renrotor.statussaver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renrotor.statussaver.fragments.SavedImagesFragment;
import com.renrotor.statussaver.fragments.SavedVideosFragment;

/**
 * Pager with two fixed tabs: index 0 holds saved images and every other index holds saved videos.
 */
public class SavedGalleryFragmentAdapter extends FragmentPagerAdapter {

    String [] tabTitle = {"Images","Videos"};
    Context contexts;

    //creating constructor of adapter class
    public SavedGalleryFragmentAdapter(FragmentManager fm, Context ctx) {
        super(fm);
        this.contexts = ctx;
    }

    @Override
    public Fragment getItem(int position) { //it sends Fragment according too item position

        // getCount returns 2, so only positions 0 and 1 reach here; position is also passed on to
        // newInstance.
        if(position==0){ //if position is 0 then it will send ImagesFragment Class
            return SavedImagesFragment.newInstance(position);
        }else {//else it will send VideosFragment Class
            return SavedVideosFragment.newInstance(position);
        }

    }

    @Override
    public int getCount() {
        // This must stay equal to the length of tabTitle, or getPageTitle indexes past the array.
        return 2; //count of Fragments in Adapter
    }

    @Override
    public CharSequence getPageTitle(int position) { // getting tab title
        return tabTitle[position];
    }
}
