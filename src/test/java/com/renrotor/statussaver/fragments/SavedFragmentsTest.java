/*
 * Drives the saved-status screen through Robolectric on its images tab and its videos tab. Each
 * test seeds a storage folder, then selects items by long press and tap, shares them, deletes them
 * after confirming, and opens the item that is left. The image test also adds a file and checks
 * that pausing and resuming the screen rescans the folder. After each delete the test checks both
 * the folder on disk and the grid's adapter count. The Grids helpers perform the gestures, menu
 * clicks and dialog confirmation.
 */
package com.renrotor.statussaver.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.SavedGrideViewActivity;
import com.renrotor.statussaver.activity.SavedImageGalleryActivity;
import com.renrotor.statussaver.activity.VideoPlayer;
import com.renrotor.statussaver.adapter.VideoGridRecycerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.renrotor.statussaver.TestStorage.SAVED_IMAGES;
import static com.renrotor.statussaver.TestStorage.SAVED_VIDEOS;
import static com.renrotor.statussaver.TestStorage.folder;
import static com.renrotor.statussaver.fragments.Grids.checks;
import static com.renrotor.statussaver.fragments.Grids.confirm;
import static com.renrotor.statussaver.fragments.Grids.longPress;
import static com.renrotor.statussaver.fragments.Grids.menu;
import static com.renrotor.statussaver.fragments.Grids.shared;
import static com.renrotor.statussaver.fragments.Grids.tab;
import static com.renrotor.statussaver.fragments.Grids.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedFragmentsTest {

    @Test
    public void savedPicturesAreSharedDeletedOpenedAndRescanned() throws Exception {
        // Four files are seeded but the image grid is expected to hold three, so only the .mp4 is
        // left out; the jpg, png and gif each count as a picture.
        File saved = folder(SAVED_IMAGES, "a.jpg", "b.png", "c.gif", "d.mp4");
        ActivityController<SavedGrideViewActivity> controller = Robolectric.buildActivity(SavedGrideViewActivity.class).setup();
        SavedGrideViewActivity activity = controller.get();
        RecyclerView grid = tab(activity, 0, R.id.imgGridRecyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The long press at 0 starts selection with the first item checked, and the tap at 2 adds
        // the third, which gives true, false, true.
        longPress(grid, 0);
        tap(grid, 2);
        assertEquals(Arrays.asList(true, false, true), checks(grid));
        menu(activity, R.id.action_share);
        // Two names come back for the two checked items, and they are reused below to prove that
        // exactly those files were deleted.
        List<String> sharedNames = shared(activity, "image/jpeg");
        assertEquals(2, sharedNames.size());

        menu(activity, R.id.action_delete);
        // The dialog text carries the selection count, so a wrong count fails here before any file
        // is removed.
        confirm("Are you sure to delete 2 Images ?");
        for (String name : sharedNames) {
            assertFalse(new File(saved, name).exists());
        }
        // Four seeded files minus two deleted leaves two on disk: one picture and the .mp4, which
        // the grid hides, so the grid shows one.
        assertEquals(2, saved.list().length);
        // The grid is fetched again so that the count comes from the view the screen shows after
        // the delete.
        grid = activity.findViewById(R.id.imgGridRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Outside selection a tap opens the picture, and its position travels under filePosition;
        // the -1 default makes a missing extra fail.
        tap(grid, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedImageGalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("filePosition", -1));

        // The new file only appears after pause and resume, so a count going from 1 to 2 shows
        // that resuming rescans the folder.
        folder(SAVED_IMAGES, "e.png");
        controller.pause().resume();
        grid = activity.findViewById(R.id.imgGridRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void savedVideosAreSharedDeletedAndPlayed() throws Exception {
        File saved = folder(SAVED_VIDEOS, "a.mp4", "b.mp4");
        SavedGrideViewActivity activity = Robolectric.setupActivity(SavedGrideViewActivity.class);
        RecyclerView grid = tab(activity, 1, R.id.videoGridRecyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Long pressing the second video selects only that one, so the share returns a single
        // name.
        longPress(grid, 1);
        menu(activity, R.id.action_share);
        List<String> sharedNames = shared(activity, "video/*");
        assertEquals(1, sharedNames.size());

        menu(activity, R.id.action_delete);
        confirm("Are you sure to delete 1 Videos ?");
        assertFalse(new File(saved, sharedNames.get(0)).exists());
        assertEquals(1, saved.list().length);
        grid = activity.findViewById(R.id.videoGridRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());

        tap(grid, 0);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), played.getComponent().getClassName());
        // The expected path comes from saved.list()[0], which names the right file only because
        // exactly one file remains.
        assertEquals(new File(saved, saved.list()[0]).getPath(), played.getStringExtra("Vplay"));

        // Here the adapter's deleteFiles is called directly instead of the menu. The grid is not
        // fetched again, so the empty count comes from this same adapter.
        longPress(grid, 0);
        ((VideoGridRecycerAdapter) grid.getAdapter()).deleteFiles();
        confirm("Are you sure to delete 1 Videos ?");
        assertEquals(0, saved.list().length);
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
