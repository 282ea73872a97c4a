/*
 * Each test builds its own storage with TestStorage.folder and drives the grid screens through the
 * Grids helpers. The cases covered are unmounted storage, download and delete with nothing
 * checked, select-all toggling and closing, selection surviving view recycling, and a saved
 * gallery holding no pictures.
 */
package com.renrotor.statussaver.fragments;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.RecentGrideViewActivity;
import com.renrotor.statussaver.activity.SavedGrideViewActivity;
import com.renrotor.statussaver.activity.SavedImageGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import static com.renrotor.statussaver.TestStorage.SAVED_IMAGES;
import static com.renrotor.statussaver.TestStorage.SAVED_VIDEOS;
import static com.renrotor.statussaver.TestStorage.STATUSES;
import static com.renrotor.statussaver.TestStorage.folder;
import static com.renrotor.statussaver.TestStorage.settle;
import static com.renrotor.statussaver.fragments.Grids.cell;
import static com.renrotor.statussaver.fragments.Grids.checks;
import static com.renrotor.statussaver.fragments.Grids.confirm;
import static com.renrotor.statussaver.fragments.Grids.longPress;
import static com.renrotor.statussaver.fragments.Grids.menu;
import static com.renrotor.statussaver.fragments.Grids.tab;
import static com.renrotor.statussaver.fragments.Grids.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The harmless mistakes that the screens check for, and the selection rules of the grids.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {

    @Test
    public void storageNotMountedShowsTheErrorAndEmptyGrids() {
        // folder is never called, so the storage stays unmounted when both screens start.
        RecentGrideViewActivity recent = Robolectric.setupActivity(RecentGrideViewActivity.class);
        SavedGrideViewActivity saved = Robolectric.setupActivity(SavedGrideViewActivity.class);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        // Expects at least four toasts across the two screens, the latest being the no-SD message,
        // and every grid of both screens to be empty.
        assertTrue(ShadowToast.shownToastCount() >= 4);
        for (android.app.Activity activity : Arrays.asList(recent, saved)) {
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.imgGridRecyclerView)).getAdapter().getItemCount());
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.videoGridRecyclerView)).getAdapter().getItemCount());
        }
    }

    @Test
    public void downloadAndDeleteWithNothingCheckedAskForZeroAndChangeNothing() throws Exception {
        File statuses = folder(STATUSES, "a.jpg");
        File saved = folder(SAVED_IMAGES, "b.jpg");
        RecentGrideViewActivity recent = Robolectric.setupActivity(RecentGrideViewActivity.class);
        // With nothing selected the question reports 0, and answering Yes must not copy a.jpg into
        // the saved folder.
        menu(recent, R.id.action_download);
        confirm("Are you sure to save 0 Images ?");
        assertEquals(Arrays.asList("b.jpg"), Arrays.asList(saved.list()));

        SavedGrideViewActivity savedScreen = Robolectric.setupActivity(SavedGrideViewActivity.class);
        menu(savedScreen, R.id.action_delete);
        confirm("Are you sure to delete 0 Images ?");
        // Deleting zero files must leave both folders untouched.
        assertTrue(new File(saved, "b.jpg").exists());
        assertTrue(new File(statuses, "a.jpg").exists());
    }

    @Test
    public void selectAllTogglesEveryCellAndCloseLeavesSelection() throws Exception {
        folder(STATUSES, "a.jpg", "b.png", "c.mp4", "d.mp4");
        RecentGrideViewActivity activity = Robolectric.setupActivity(RecentGrideViewActivity.class);
        for (int grid : new int[]{R.id.imgGridRecyclerView, R.id.videoGridRecyclerView}) {
            // Pager position 0 holds the image grid and position 1 the video grid.
            RecyclerView cells = tab(activity, grid == R.id.imgGridRecyclerView ? 0 : 1, grid);
            // A long press starts selection mode by checking cell 0; the first select-all then
            // checks both cells, and the second unchecks both.
            longPress(cells, 0);
            menu(activity, R.id.action_select_all);
            assertEquals(Arrays.asList(true, true), checks(cells));
            menu(activity, R.id.action_select_all);
            assertEquals(Arrays.asList(false, false), checks(cells));
            menu(activity, R.id.action_close);
            // Null entries mean the checkboxes are hidden, so closing ends selection mode for
            // every cell.
            assertEquals(Arrays.asList(null, null), checks(cells));
        }
    }

    @Test
    public void scrollingRecycledCellsKeepsDownloadToThePickedFiles() throws Exception {
        // Eighty files alternate between .jpg at even indexes and .mp4 at odd ones, 40 of each,
        // which is enough for cells to scroll off screen and have their views recycled.
        String[] names = new String[80];
        for (int i = 0; i < names.length; i++) {
            names[i] = "f" + i + (i % 2 == 0 ? ".jpg" : ".mp4");
        }
        folder(STATUSES, names);
        RecentGrideViewActivity activity = Robolectric.setupActivity(RecentGrideViewActivity.class);
        for (int grid : new int[]{R.id.imgGridRecyclerView, R.id.videoGridRecyclerView}) {
            boolean images = grid == R.id.imgGridRecyclerView;
            RecyclerView cells = tab(activity, images ? 0 : 1, grid);
            longPress(cells, 0);
            tap(cells, 1);
            tap(cells, 2);
            TreeSet<String> picked = new TreeSet<>();
            for (int i = 0; i < 3; i++) {
                // The checkbox tag holds the cell's file path; it is read while the three picked
                // cells are still bound.
                picked.add(new File((String) cell(cells, i, R.id.chkbox).getTag()).getName());
            }
            // Scrolling to the end and back rebinds recycled views, and the download must still
            // copy exactly the three picked files, compared as a set of names.
            cells.scrollToPosition(cells.getAdapter().getItemCount() - 1);
            settle();
            cells.scrollToPosition(0);
            settle();

            menu(activity, R.id.action_download);
            // The image question says "Images" and the video question says lowercase "videos", and
            // the match is exact.
            confirm(images ? "Are you sure to save 3 Images ?" : "Are you sure to save 3 videos ?");
            File saved = new File(Environment.getExternalStorageDirectory(), images ? SAVED_IMAGES : SAVED_VIDEOS);
            assertEquals(picked, new TreeSet<>(Arrays.asList(saved.list())));
        }
    }

    @Test
    public void anEmptySavedGalleryShowsItsTextInsteadOfTheSlider() throws Exception {
        // The saved pictures folder holds only a video, so the slider is expected to be gone, its
        // text shown, and the activity to stay open even though no intent extras are given.
        folder(SAVED_IMAGES, "a.mp4");
        SavedImageGalleryActivity gallery = Robolectric.setupActivity(SavedImageGalleryActivity.class);
        assertEquals(View.GONE, gallery.findViewById(R.id.slider).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.txtSlider).getVisibility());
        assertFalse(gallery.isFinishing());
    }
}
