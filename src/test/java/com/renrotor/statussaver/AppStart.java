/*
 * Prepares mounted emulated storage holding copies of the given pictures, creates MainActivity,
 * and drains the main looper for about five seconds. It then walks the view tree printing visible
 * text, prints the thumbnail count, and renders the decor view into a PNG using native graphics.
 */
package com.renrotor.statussaver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrotor.statussaver.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on its host here, Robolectric (run by the README's start command, not by the
 * test run): mounts the external storage, copies the pictures of the folder named by -Dstatuses
 * into the status folder, starts the launcher, prints what it shows and draws it to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set before the activity is created, because MainActivity scans the status folder only
        // once, in onCreate.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");
        statuses.mkdirs();
        String given = System.getProperty("statuses");
        // Without the -Dstatuses property the loop gets an empty array, so the launcher starts
        // with no thumbnails.
        File[] files = given == null ? new File[0] : new File(given).listFiles();
        for (File file : files) {
            // Subfolders are skipped; only plain files are copied, each keeping its own name.
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath());
            }
        }

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Fifty rounds of sleeping 100 ms and then idling give work on other threads about five
        // seconds in total to post its results to the main thread before the screen is read.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        RecyclerView thumbnails = activity.findViewById(R.id.statusRecyclerView);
        System.out.println("thumbnails: " + thumbnails.getAdapter().getItemCount());

        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk that prints the text of every visible TextView, buttons included since
     * Button extends TextView. A view that is invisible or gone hides its whole subtree, because
     * the method returns before visiting its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
