package com.renrotor.statussaver.extras;

import android.app.Activity;
import android.app.AlertDialog;

import com.renrotor.statussaver.models.FileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static com.renrotor.statussaver.TestStorage.SAVED_IMAGES;
import static com.renrotor.statussaver.TestStorage.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsVTest {

    @Test
    public void listsTheVideosOfTheSavedPicturesFolderNewestNameFirst() throws Exception {
        // The videos are read from statussaver/Images, not from statussaver/Videos. b.jpg is
        // skipped and the names come in descending order: c, b, a.
        folder(SAVED_IMAGES, "a.mp4", "c.mp4", "b.jpg", "b.mp4");
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> names = new ArrayList<>();
        for (FileModel fileModel : new UtilsV(activity).getFilePaths()) {
            names.add(fileModel.getImageFileName());
        }
        assertEquals(List.of("c.mp4", "b.mp4", "a.mp4"), names);
        // No alert is shown when videos are found.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, new UtilsV(activity).getScreenWidth());
    }

    @Test
    public void anEmptyOrMissingFolderGivesNoFileAndAnAlert() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // No folder call comes first, so the folder is absent and the alert is titled "Error!".
        assertEquals(0, new UtilsV(activity).getFilePaths().size());
        AlertDialog missing = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(missing).getTitle().toString());

        // The folder now exists but holds nothing, which brings the second alert.
        folder(SAVED_IMAGES);
        assertEquals(0, new UtilsV(activity).getFilePaths().size());
        AlertDialog empty = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No videos found !", shadowOf(empty).getTitle().toString());
        assertEquals("Your saved videos will appear here", shadowOf(empty).getMessage().toString());
    }
}
