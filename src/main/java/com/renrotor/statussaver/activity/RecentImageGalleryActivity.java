package com.renrotor.statussaver.activity;

import android.os.Environment;

import java.io.File;

/**
 * The saved gallery's slider over the status folder instead of statussaver/Images.
 */
public class RecentImageGalleryActivity extends SavedImageGalleryActivity {

    {
        // This runs after the superclass's field initializers, so its value replaces theirs.
        imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    }
}
