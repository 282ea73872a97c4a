/*
 * Drives the image slider activities with intents built the way a grid would build them. The tests
 * check which folder each slider reads, the position it opens at, and the intents sent by its
 * repost, share and delete buttons; they also check that VideoPlayer takes its path from "Vplay".
 * The helpers open a slider, press a button and take the started intent, and read the path of the
 * current slide.
 */
package com.renrotor.statussaver.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.renrotor.statussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import static com.renrotor.statussaver.TestStorage.SAVED_IMAGES;
import static com.renrotor.statussaver.TestStorage.STATUSES;
import static com.renrotor.statussaver.TestStorage.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static SavedImageGalleryActivity open(Class<? extends SavedImageGalleryActivity> gallery, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gallery)
                .putExtra("fileName", "").putExtra("filePosition", position);
        return Robolectric.buildActivity(gallery, intent).setup().get();
    }

    private static Intent pressAndTakeIntent(SavedImageGalleryActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each press is read exactly
        // once; it gives null if nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String current(SavedImageGalleryActivity activity) {
        // Uses the slider's current index into the activity's list, so the two must stay in the
        // same order.
        return activity.fileModelArrayList.get(activity.mDemoSlider.getCurrentPosition()).getImageFilePath();
    }

    @Test
    public void savedGalleryRepostsSharesAndDeletesTheCurrentPicture() throws Exception {
        // d.mp4 is not a picture, so the slider is expected to hold three items, and position 2 is
        // the last of them.
        File saved = folder(SAVED_IMAGES, "a.jpg", "b.png", "c.gif", "d.mp4");
        SavedImageGalleryActivity activity = open(SavedImageGalleryActivity.class, 2);
        assertEquals(3, activity.fileModelArrayList.size());
        assertEquals(2, activity.mDemoSlider.getCurrentPosition());

        Intent repost = pressAndTakeIntent(activity, R.id.action_repost);
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(Uri.fromFile(new File(current(activity))), repost.getParcelableExtra(Intent.EXTRA_STREAM));
        // With checkActivities(true) the shadow refuses intents that no installed activity
        // handles, which drives the repost button into its toast path. The setting is turned off
        // again so that the share chooser is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.action_repost).performClick();
        assertEquals("No app found to repost this image", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Intent chooser = pressAndTakeIntent(activity, R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(current(activity))), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Captured before the click, because afterwards current(activity) points at whichever
        // slide follows.
        File deleted = new File(current(activity));
        activity.findViewById(R.id.action_delete).performClick();
        assertFalse(deleted.exists());
        assertEquals(2, activity.fileModelArrayList.size());
        assertTrue(new File(current(activity)).exists());
        // Three pictures and three deletes: after the second delete one picture remains and the
        // activity stays open; deleting the last one finishes it and leaves only d.mp4 in the
        // folder.
        activity.findViewById(R.id.action_delete).performClick();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.action_delete).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, saved.list().length);
    }

    @Test
    public void recentGalleryShowsTheStatusFolderAtThePosition() throws Exception {
        File statuses = folder(STATUSES, "a.jpg", "b.png", "d.jpeg");
        folder(SAVED_IMAGES, "c.jpg");
        // Only the root folder differs, so c.jpg in the saved folder must not show up: the count
        // of 3 comes from the status folder alone.
        SavedImageGalleryActivity activity = open(RecentImageGalleryActivity.class, 1);
        assertEquals(3, activity.fileModelArrayList.size());
        assertEquals(1, activity.mDemoSlider.getCurrentPosition());
        Intent share = pressAndTakeIntent(activity, R.id.action_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(statuses.getPath(), new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getParent());
    }

    @Test
    public void videoPlayerPlaysTheGivenFile() throws Exception {
        File video = new File(folder(STATUSES, "a.mp4"), "a.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class)
                .putExtra("Vplay", video.getPath()).putExtra("type", 323);
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // The START state records that start() ran on the view.
        assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
        assertEquals(View.VISIBLE, videoView.getVisibility());
    }
}
