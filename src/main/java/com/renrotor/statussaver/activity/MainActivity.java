/*
 * Builds the launcher screen in one pass during onCreate. It scans the status folder on external
 * storage for picture files, wraps each in an ImageFileModel holding its name and absolute path,
 * and hands the list to a horizontal RecyclerView through ImageRecycerAdapter. The two buttons
 * share a single click handler that opens the recent or the saved grid screen. The folder is read
 * once, so files added later appear only when the activity is created again.
 */
package com.renrotor.statussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.adapter.ImageRecycerAdapter;
import com.renrotor.statussaver.models.ImageFileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The start: the status pictures as round thumbnails, listed as the recent gallery lists them, and
 * the ways to the recent and the saved screens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<ImageFileModel> fileModelArrayList = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, hence the null
        // check; the list then stays empty and the adapter gets zero items. Entries come in
        // listFiles order, which is not guaranteed to be sorted.
        File[] listFile = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/").listFiles();
        if (listFile != null) {
            for (File image : listFile) {
                String fileName = image.getName();
                // The suffix test is case-sensitive, so "A.JPG" is skipped. Example: a.jpg, b.png,
                // c.gif, d.mp4, e.txt and f.jpeg yield 4 models, because d.mp4 and e.txt fail the
                // test.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                    ImageFileModel imageFileModel = new ImageFileModel();
                    imageFileModel.setImageFileName(fileName);
                    imageFileModel.setImageFilePath(image.getAbsolutePath());
                    fileModelArrayList.add(imageFileModel);
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.statusRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ImageRecycerAdapter(this, fileModelArrayList));

        findViewById(R.id.btnRecent).setOnClickListener(this);
        findViewById(R.id.btnSaved).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only btnRecent and btnSaved register this listener, so any id other than btnRecent opens
        // the saved screen.
        if (view.getId() == R.id.btnRecent) {
            startActivity(new Intent(this, RecentGrideViewActivity.class));
        } else {
            startActivity(new Intent(this, SavedGrideViewActivity.class));
        }
    }
}
