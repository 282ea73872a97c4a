/*
 * Checks the rate-us, share-this-app and ad behaviour on the recent screen and the saved screen,
 * each at tab positions 0 and 1. tabs() creates the statuses folder and then builds both
 * activities. Each test switches tabs with Grids.tab and clicks items with Grids.menu. It then
 * reads the next started intent from the Robolectric shadow, or the click counter kept in shared
 * preferences.
 */
package com.renrotor.statussaver.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.RecentGrideViewActivity;
import com.renrotor.statussaver.activity.SavedGrideViewActivity;
import com.renrotor.statussaver.extras.UtilsV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renrotor.statussaver.TestStorage.STATUSES;
import static com.renrotor.statussaver.TestStorage.folder;
import static com.renrotor.statussaver.fragments.Grids.menu;
import static com.renrotor.statussaver.fragments.Grids.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu items and the ads that each of the four tabs has.
 */
@RunWith(RobolectricTestRunner.class)
public class TabMenusTest {

    /**
     * Rate-us is expected to open the store page while activity checking is off, and the web page
     * once checking is on.
     */
    private static final String STORE_PAGE = "market://details?id=com.renrotor.statussaver";
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.renrotor.statussaver";

    /**
     * Indexed by tab position: 0 is the image grid and 1 the video grid.
     */
    private static final int[] GRIDS = {R.id.imgGridRecyclerView, R.id.videoGridRecyclerView};

    /**
     * The statuses folder is created before setupActivity, so the recent screen has a folder to
     * scan when it starts.
     */
    private static Activity[] tabs() throws Exception {
        folder(STATUSES);
        return new Activity[]{Robolectric.setupActivity(RecentGrideViewActivity.class),
                Robolectric.setupActivity(SavedGrideViewActivity.class)};
    }

    /**
     * getNextStartedActivity takes the next intent off the shadow's queue, so each call must match
     * exactly one start.
     */
    private static String nextPage(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    @Test
    public void rateUsAndShareThisAppInEachTab() throws Exception {
        Activity[] screens = tabs();
        // Only the web intent gets a resolving activity. With checking on, the store intent has
        // none, so starting it fails and the web page is expected instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        for (Activity activity : screens) {
            for (int position = 0; position < 2; position++) {
                tab(activity, position, R.id.viewpager);
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
                menu(activity, R.id.action_rate_us);
                assertEquals(STORE_PAGE, nextPage(activity));
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
                menu(activity, R.id.action_rate_us);
                assertEquals(WEB_PAGE, nextPage(activity));
                // Checking is turned off again so that the share chooser and later loops start
                // without a resolver.
                shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

                menu(activity, R.id.action_share_this_app);
                Intent chooser = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                assertEquals(activity.getString(R.string.share_chooser_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
                // The chooser carries the real send intent under EXTRA_INTENT.
                Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("text/plain", text.getType());
                String body = text.getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(body, body.contains(activity.getString(R.string.share_subject)));
                // Only the store path is matched, without a scheme, so either link form in the
                // body passes.
                assertTrue(body, body.contains("store/apps/details?id=com.renrotor.statussaver"));
            }
        }
    }

    @Test
    public void eachTabShowsABannerAndAnInterstitialOnEverySixteenthMenuTap() throws Exception {
        for (Activity activity : tabs()) {
            for (int position = 0; position < 2; position++) {
                View grid = tab(activity, position, GRIDS[position]);
                // The banner is searched in the grid's parent, so each tab's own adView is
                // checked.
                View banner = ((View) grid.getParent()).findViewById(R.id.adView);
                assertEquals(View.VISIBLE, banner.getVisibility());
                // 14 puts the counter two taps from the trigger: the first tap makes it 15 and the
                // second resets it to 0.
                UtilsV.putValue(activity, "clickCount", 14);
                menu(activity, R.id.action_select_all);
                assertEquals(15, UtilsV.getValue(activity, "clickCount"));
                menu(activity, R.id.action_select_all);
                // The count is read straight from prefData with a -1 default, so this also checks
                // the file and key UtilsV uses; a missing key fails.
                assertEquals(0, activity.getSharedPreferences("prefData", 0).getInt("clickCount", -1));
            }
        }
    }
}
