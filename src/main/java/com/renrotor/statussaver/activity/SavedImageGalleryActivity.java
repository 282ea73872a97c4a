package com.renrotor.statussaver.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.renrotor.statussaver.R;
import com.renrotor.statussaver.models.ImageFileModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen slider over the saved images in imageRoot, with repost, share and delete for the
 * current slide.
 */
public class SavedImageGalleryActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener, View.OnClickListener {

    SliderLayout mDemoSlider;
    /**
     * Only files directly inside this folder are listed; subfolders are not searched.
     */
    File file, imageRoot = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");
    File listFile[];
    ArrayList<ImageFileModel> fileModelArrayList;
    Button btn_delete,btn_share,btn_repost;
    TextView txtSlider;
    String intentFileName;
    int intentfFilePosition;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);

        //Get Data From Intent
        Bundle bundle = getIntent().getExtras();
        // Without extras, the position stays 0 and the slider opens on the first image.
        if (bundle != null) {
            intentFileName = (String) bundle.get("fileName");
            intentfFilePosition = (int) bundle.get("filePosition");
        }

        btn_delete = findViewById(R.id.action_delete);
        btn_share = findViewById(R.id.action_share);
        btn_repost = findViewById(R.id.action_repost);
        btn_delete.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_repost.setOnClickListener(this);

        mDemoSlider = findViewById(R.id.slider);
        txtSlider = findViewById(R.id.txtSlider);
        //Get the folder that holds the saved images.
        file = new File(imageRoot + File.separator);
        //Create an ArrayList of File Model Class
        fileModelArrayList = new ArrayList<>();
        //If it is a Directory
        if (file.isDirectory()) {
            //Get All the Files in the Directory
            listFile = file.listFiles();
            // listFiles() can return null on an I/O error even for a directory; that counts as
            // empty.
            if (listFile == null) {
                listFile = new File[0];
            }
            Log.e("file length", "" + listFile.length);
            for (int i = 0; i < listFile.length; i++) {
                //Get File Path
                String filepath = listFile[i].getAbsolutePath();
                //Get File Name
                String fileName = listFile[i].getName();
                // Only .jpg, .jpeg, .png and .gif are shown, as in the grids, and the match is
                // case-sensitive, so ".JPG" is skipped.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png") || fileName.endsWith(".gif")) {
                    //Create an Object of Image File Model
                    ImageFileModel imageFileModel = new ImageFileModel();
                    //Set File Name in the imageModel
                    imageFileModel.setImageFileName(fileName);
                    //Set File Path in the Image Model
                    imageFileModel.setImageFilePath(filepath);
                    //Add this model to the Array List
                    fileModelArrayList.add(imageFileModel);
                }
            }
        }
        Log.e("filModelArrayLis Size 1", "" + fileModelArrayList.size());
        // Slide indexes match list indexes because every list entry is added as a slide in the
        // same order.
        if(fileModelArrayList.size()!=0) {
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                Log.e("filModelArrayList Size", "" + fileModelArrayList.size());
                TextSliderView textSliderView = new TextSliderView(this);
                //get the model for this slide
                ImageFileModel imageFileModel = fileModelArrayList.get(i);
                //get a file from slide
                File imageFile = new File(imageFileModel.getImageFilePath());

                textSliderView
                        .description(imageFileModel.getImageFileName())
                        .image(imageFile)
                        .setScaleType(BaseSliderView.ScaleType.CenterInside)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // Stores the file name with the slide so a click handler can tell which image it
                // was.
                textSliderView.getBundle()
                        .putString("extra", imageFileModel.getImageFileName());
                mDemoSlider.addSlider(textSliderView);
            }
            //set the default transition animation
            mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            //set the duration
            mDemoSlider.setDuration(4000);
            //add the OnpageChangeListener
            mDemoSlider.addOnPageChangeListener(this);
            //set current position
            mDemoSlider.setCurrentPosition(intentfFilePosition);
        }
        else {
            // When no images are found, the slider is hidden and the empty-state text is shown
            // instead.
            mDemoSlider.setVisibility(View.GONE);
            txtSlider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Stop the slider's auto cycle before the activity stops.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Every action reads the file through the slider's current position, so slider and list
        // must stay in step.
        switch (view.getId()){
            case R.id.action_repost:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileModelArrayList.get(mDemoSlider.getCurrentPosition()).getImageFilePath())));
                // Pinning the package sends the image straight to that app; if it is not
                // installed, a toast says so.
                shareIntent.setPackage("com.whatsapp");
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No app found to repost this image", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_delete:
                File deletefile= new File(fileModelArrayList.get(mDemoSlider.getCurrentPosition()).getImageFilePath());
                // With one image left, the slide and list are cleared and the screen closes, but
                // only if the delete worked.
                if(fileModelArrayList.size()==1) {
                    if (deletefile.delete()) {
                        Toast.makeText(getApplicationContext(), "Successfully Deleted", Toast.LENGTH_SHORT).show();
                        mDemoSlider.removeAllSliders();
                        fileModelArrayList.clear();
                        finish();
                    }
                }
                else {
                    // The slide and entry are removed only when the file was deleted.
                    if (!deletefile.delete()) {
                        break;
                    }
                    // remember the index before the slider moves to another page
                    int currentPosition = mDemoSlider.getCurrentPosition();
                    mDemoSlider.removeSliderAt(currentPosition);
                    // Removing at the same index in both keeps slider positions and list indexes
                    // aligned.
                    fileModelArrayList.remove(currentPosition);
                }
                break;
            case R.id.action_share:
                Intent shareIntent1 = new Intent();
                shareIntent1.setAction(Intent.ACTION_SEND);
                shareIntent1.setType("image/jpeg");
                shareIntent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileModelArrayList.get(mDemoSlider.getCurrentPosition()).getImageFilePath())));
                // The chooser lets the user pick any app that accepts an image.
                startActivity(Intent.createChooser(shareIntent1, "Share images..."));
                break;
            default:
                break;
        }
    }
}
