/*
 * Context-bound helpers for scanning one storage folder, storing ints in SharedPreferences, and
 * reading the screen width. getFilePaths lists statussaver/Images (the folder RecentImagesFragment
 * saves into), keeps names containing ".mp4", wraps each in an unchecked FileModel, and shows an
 * alert dialog when the folder is empty or missing. The static putValue and getValue share the
 * "prefData" file; a value written with one is read back by the other under the same key.
 */
package com.renrotor.statussaver.extras;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.renrotor.statussaver.models.FileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class UtilsV {

    /**
     * Reassigned on every putValue or getValue call, so it only ever holds the preferences object
     * from the latest call.
     */
    private static SharedPreferences sp;
    private Context _context;

    public UtilsV(Context context) {
        this._context = context;
    }

    /**
     * Returns an empty list, not null, both when the folder is missing and when it is empty; the
     * alert dialogs are the only other signal.
     */
    public ArrayList<FileModel> getFilePaths() {
        ArrayList<FileModel> filePaths = new ArrayList<FileModel>();

        File Directory = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
        if (Directory.isDirectory()) {

            File[] listFiles = Directory.listFiles();
            // listFiles() returns null when the folder can't be read; that counts as empty.
            if (listFiles == null) {
                listFiles = new File[0];
            }
            // File compares by path, so reverse order lists names descending, e.g. "b.mp4" before
            // "a.mp4".
            Arrays.sort(listFiles, Collections.<File>reverseOrder());
            // if there are no videos/images in the folder show this alert
            if (listFiles.length > 0) {

                for (File file : listFiles) {

                    String filePath = file.getAbsolutePath();
                    String fileName = file.getName();

                    // Files that fail the check are skipped silently, so a folder with only
                    // non-matching files returns an empty list and shows no dialog.
                    if (IsSupportedFile(filePath)) {
                        FileModel fileModel = new FileModel();

                        fileModel.setImageChecked(false);
                        fileModel.setImageFilePath(filePath);
                        fileModel.setImageFileName(fileName);
                        filePaths.add(fileModel);
                    }

                }
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(_context);
                alert.setTitle("No videos found !");
                alert.setMessage("Your saved videos will appear here");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(_context);
            alert.setTitle("Error!");
            alert.setMessage("Sorry, this is embarrasing!!\nLet us know about this via email");
            alert.setPositiveButton("OK", null);
            alert.show();
        }
        return filePaths;
    }

    private boolean IsSupportedFile(String filePath) {
        // Matches ".mp4" anywhere in the absolute path, not just at the end, e.g. "/x/clip.mp4"
        // and "/x/a.mp4.bak" both pass.
        return filePath.contains(".mp4");
    }


    /**
     * apply() writes asynchronously, but getValue in the same process sees the new value right
     * away.
     */
    public static void putValue(Context context, String propertyName, int value) {
        sp = context.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(propertyName, value);
        editor.apply();
    }

    public static int getValue(Context context, String propertyName) {
        sp = context.getSharedPreferences(Shkeys.prefData, Context.MODE_PRIVATE);
        // Returns 0 when the key has never been written, which is the starting count for the
        // fragment's ad counter.
        return sp.getInt(propertyName, 0);
    }

    public int getScreenWidth() {
        int columnWidth;
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Point point = new Point();
        // getSize is tried first; if the runtime lacks it, the older getWidth and getHeight fill
        // the point instead.
        try {
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        // Only the width is returned; the height is read but not used.
        columnWidth = point.x;
        return columnWidth;
    }
}
