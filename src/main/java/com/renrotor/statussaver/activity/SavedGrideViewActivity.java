/*
 * Shows saved media in a tab pager fed by the saved-gallery adapter. On back it clears the same
 * two selection flags as the recent screen before finishing.
 */
package com.renrotor.statussaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.adapter.SavedGalleryFragmentAdapter;

public class SavedGrideViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gride_view);
        SavedGalleryFragmentAdapter galleryFragmentAdapter = new SavedGalleryFragmentAdapter(getSupportFragmentManager(), SavedGrideViewActivity.this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(galleryFragmentAdapter);
        // With a limit of 2, neighbouring tab fragments stay alive instead of being rebuilt on
        // each swipe.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The checkBox and longClickState flags in PrefData are reset to false with apply before
        // finish, replacing the default back behaviour.
        SharedPreferences sharedPreference = getSharedPreferences("PrefData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean("checkBox",false);
        editor.putBoolean("longClickState",false);
        editor.apply();
        finish();
    }
}
