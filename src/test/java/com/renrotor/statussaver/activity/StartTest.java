/*
 * Checks the launcher and the two grid screens. The launcher should list status pictures only, and
 * its thumbnails and buttons should open the matching activities. Each grid screen should show an
 * Images tab and a Videos tab, and pressing back should reset two stored flags and finish the
 * screen.
 */
package com.renrotor.statussaver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrotor.statussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renrotor.statussaver.TestStorage.STATUSES;
import static com.renrotor.statussaver.TestStorage.folder;
import static com.renrotor.statussaver.TestStorage.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsStatusPicturesAndOpensTheScreens() throws Exception {
        // Of the six files, d.mp4 and e.txt fail the suffix test, leaving 4 thumbnails.
        folder(STATUSES, "a.jpg", "b.png", "c.gif", "d.mp4", "e.txt", "f.jpeg");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Settling lets the RecyclerView lay out, so view holders exist for
        // findViewHolderForAdapterPosition.
        settle();
        RecyclerView thumbnails = main.findViewById(R.id.statusRecyclerView);
        assertEquals(4, thumbnails.getAdapter().getItemCount());

        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(RecentImageGalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("filePosition", -1));
        // Building the gallery from that very intent checks that the launcher's list and the
        // gallery's list agree at index 1, both in position and in file name.
        SavedImageGalleryActivity gallery = Robolectric.buildActivity(RecentImageGalleryActivity.class, opened).setup().get();
        assertEquals(1, gallery.mDemoSlider.getCurrentPosition());
        assertEquals(opened.getStringExtra("fileName"), gallery.fileModelArrayList.get(1).getImageFileName());

        main.findViewById(R.id.btnRecent).performClick();
        assertEquals(RecentGrideViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnSaved).performClick();
        assertEquals(SavedGrideViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentScreenHasTwoTabsAnAdAndBackClearsTheSelectionFlags() throws Exception {
        // Called with no names, folder only mounts the storage and creates an empty status folder,
        // so the screen starts without the no-SD error.
        folder(STATUSES);
        RecentGrideViewActivity activity = Robolectric.setupActivity(RecentGrideViewActivity.class);
        assertTabsAndBack(activity);
        // Expects the screen's interstitial ad to report loaded right after setup.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void savedScreenHasTwoTabsAndBackClearsTheSelectionFlags() throws Exception {
        folder(STATUSES);
        assertTabsAndBack(Robolectric.setupActivity(SavedGrideViewActivity.class));
    }

    private static void assertTabsAndBack(android.app.Activity activity) {
        settle();
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewpager).getVisibility());

        // Mode 0 is MODE_PRIVATE. Both flags are set to true first, and true is also the default
        // passed to getBoolean, so the false reads can only come from onBackPressed writing false.
        SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("PrefData", 0);
        flags.edit().putBoolean("checkBox", true).putBoolean("longClickState", true).apply();
        activity.onBackPressed();
        assertFalse(flags.getBoolean("checkBox", true));
        assertFalse(flags.getBoolean("longClickState", true));
        assertTrue(activity.isFinishing());
    }
}
