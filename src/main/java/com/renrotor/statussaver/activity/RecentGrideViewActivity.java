/*
 * Hosts a two-tab pager of recent images and videos under a tab strip, and keeps an interstitial
 * ad loading for the screen. Pressing back clears two selection flags in the shared preferences,
 * then the activity finishes.
 */
package com.renrotor.statussaver.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.adapter.GalleryFragmentAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RecentGrideViewActivity extends AppCompatActivity {
    //Admob
    public InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_image_gride_view);
        // The adapter gives the image fragment for the first tab and the video fragment for the
        // second, and it also gives the titles the tab strip shows.
        GalleryFragmentAdapter galleryFragmentAdapter = new GalleryFragmentAdapter(getSupportFragmentManager(), RecentGrideViewActivity.this);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(galleryFragmentAdapter);
        // A limit of 2 keeps both tabs' fragments alive, so switching tabs does not rebuild their
        // grids.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);

        //Admob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // A load starts at once, and the listener below starts another each time a shown ad is
        // closed, so a new ad is loading after every dismissal.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Builds a request that marks the emulator as a test device and starts loading into this
     * screen's interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back is handled here instead of by the default: the checkBox and longClickState flags in
        // PrefData are set to false and written with apply, then the activity finishes.
        SharedPreferences sharedPreference = getSharedPreferences("PrefData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean("checkBox",false);
        editor.putBoolean("longClickState",false);
        editor.apply();
        finish();
    }
}
