package com.renrotor.statussaver;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The emulated external storage of the tests, mounted, and the main looper.
 */
public final class TestStorage {

    public static final String STATUSES = "Whatsapp/Media/.Statuses";
    public static final String SAVED_IMAGES = "statussaver/Images";
    public static final String SAVED_VIDEOS = "statussaver/Videos";

    /** Mounts the storage and makes the folder, with a file of each name, holding its own name. */
    public static File folder(String path, String... names) throws IOException {
        // Each call mounts the storage again. Tests that never call this see the storage
        // unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        // An existing folder is kept; files with names already present are overwritten.
        folder.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file holds its own name, so the files differ and copies can be compared
                // byte for byte.
                out.write(name.getBytes());
            }
        }
        return folder;
    }

    public static void settle() {
        // Moves the looper clock 100 ms ahead and runs what is due, with no real waiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
