/*
 * End-to-end checks of the recent screen's two grids against emulated storage. They cover
 * selection by long press and taps, the menu switching between rate and download, sharing and
 * downloading the checked files byte for byte, and opening the gallery or player with a tap
 * outside selection. They also check that a failed download keeps the selection.
 */
package com.renrotor.statussaver.fragments;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.RecentGrideViewActivity;
import com.renrotor.statussaver.activity.RecentImageGalleryActivity;
import com.renrotor.statussaver.activity.VideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.renrotor.statussaver.TestStorage.SAVED_IMAGES;
import static com.renrotor.statussaver.TestStorage.SAVED_VIDEOS;
import static com.renrotor.statussaver.TestStorage.STATUSES;
import static com.renrotor.statussaver.TestStorage.folder;
import static com.renrotor.statussaver.fragments.Grids.checks;
import static com.renrotor.statussaver.fragments.Grids.confirm;
import static com.renrotor.statussaver.fragments.Grids.longPress;
import static com.renrotor.statussaver.fragments.Grids.menu;
import static com.renrotor.statussaver.fragments.Grids.menuShows;
import static com.renrotor.statussaver.fragments.Grids.shared;
import static com.renrotor.statussaver.fragments.Grids.tab;
import static com.renrotor.statussaver.fragments.Grids.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecentFragmentsTest {

    @Test
    public void recentPicturesAreSelectedSharedAndDownloaded() throws Exception {
        // Only the four picture files count; e.mp4 and f.txt are left out.
        File statuses = folder(STATUSES, "a.jpg", "b.jpeg", "c.png", "d.gif", "e.mp4", "f.txt");
        RecentGrideViewActivity activity = Robolectric.setupActivity(RecentGrideViewActivity.class);
        RecyclerView grid = tab(activity, 0, R.id.imgGridRecyclerView);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Outside selection mode the menu shows rate and hides download; inside selection mode
        // this is reversed.
        assertTrue(menuShows(activity, R.id.action_rate_us));
        assertFalse(menuShows(activity, R.id.action_download));

        // The long press checks cell 0, the taps check cells 2 and 3, and the second tap on 3
        // unchecks it, giving true, false, true, false with two files checked.
        longPress(grid, 0);
        tap(grid, 2);
        tap(grid, 3);
        tap(grid, 3);
        assertEquals(Arrays.asList(true, false, true, false), checks(grid));
        assertTrue(menuShows(activity, R.id.action_download));
        assertFalse(menuShows(activity, R.id.action_rate_us));

        menu(activity, R.id.action_share);
        List<String> sharedNames = shared(activity, "image/jpeg");
        assertEquals(2, sharedNames.size());

        menu(activity, R.id.action_download);
        confirm("Are you sure to save 2 Images ?");
        File saved = new File(Environment.getExternalStorageDirectory(), SAVED_IMAGES);
        assertEquals(sharedNames.size(), saved.list().length);
        for (String name : sharedNames) {
            // folder writes each file's own name as its content, so a copy saved under a different
            // name would differ in bytes.
            assertArrayEquals(Files.readAllBytes(new File(statuses, name).toPath()), Files.readAllBytes(new File(saved, name).toPath()));
        }
        // A finished download ends selection mode and hides every checkbox.
        assertEquals(Arrays.asList(null, null, null, null), checks(grid));
        assertTrue(menuShows(activity, R.id.action_rate_us));

        // Outside selection mode a tap opens the recent gallery at the tapped position.
        tap(grid, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecentImageGalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("filePosition", -1));
    }

    @Test
    public void recentVideosAreDownloadedAndPlayed() throws Exception {
        File statuses = folder(STATUSES, "a.mp4", "b.mp4", "c.jpg");
        RecentGrideViewActivity activity = Robolectric.setupActivity(RecentGrideViewActivity.class);
        RecyclerView grid = tab(activity, 1, R.id.videoGridRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Outside selection mode a tap on a video starts VideoPlayer with that file's path.
        tap(grid, 0);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        File first = new File(played.getStringExtra("Vplay"));
        assertEquals(statuses, first.getParentFile());

        // The long press selects the other video, so the single copy must carry a different name
        // from the played one.
        longPress(grid, 1);
        menu(activity, R.id.action_download);
        confirm("Are you sure to save 1 videos ?");
        File saved = new File(Environment.getExternalStorageDirectory(), SAVED_VIDEOS);
        String[] copied = saved.list();
        assertEquals(1, copied.length);
        assertFalse(first.getName().equals(copied[0]));
        assertArrayEquals(Files.readAllBytes(new File(statuses, copied[0]).toPath()), Files.readAllBytes(new File(saved, copied[0]).toPath()));
        assertEquals(Arrays.asList(null, null), checks(grid));

        longPress(grid, 0);
        // Deleting the source before downloading makes the copy fail, which should give the error
        // toast and leave cell 0 checked.
        first.delete();
        menu(activity, R.id.action_download);
        confirm("Are you sure to save 1 videos ?");
        assertEquals("Error! Selected videos could not be downloaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(true, false), checks(grid));
    }
}
