/*
 * Lists the images saved in a statussaver/Images folder on external storage as a three-column
 * grid, and lets the user long-press to enter a selection mode in which checked images can be
 * shared or deleted; it also offers rate-app and share-app menu items, a banner ad and an
 * interstitial ad. onCreateView and onResume both call setRecyclerView, which rescans the folder
 * into FilePathStrings and builds a new adapter over that list. Share and delete read the checked
 * flag on each FileModel in that list. isImageSelecting and the stored menu decide which of two
 * menu groups is visible, and onCreateOptionsMenu must run before onItemLongClick uses menu. Every
 * options-item tap counts toward showing the interstitial.
 */
package com.renrotor.statussaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renrotor.statussaver.R;
import com.renrotor.statussaver.adapter.ImageGridRecycerAdapter;
import com.renrotor.statussaver.extras.Constants;
import com.renrotor.statussaver.extras.UtilsV;
import com.renrotor.statussaver.models.FileModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's long-click callback so a long press on a grid cell can switch this
 * fragment into selection mode.
 */
public class SavedImagesFragment extends Fragment implements ImageGridRecycerAdapter.onItemLongClickListener {
    public static final String TAB_POSITION = "tab_position";
    File file;
    File[] listFile;
    /**
     * Fixed folder under the external storage root, built once when the fragment object is
     * constructed.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory()
            + "/statussaver/Images/");
    /**
     * Rebuilt on every scan; list indices match grid positions, which deleteFiles relies on when
     * it passes an index to notifyItemRemoved.
     */
    ArrayList<FileModel> FilePathStrings;
    RecyclerView recyclerView;
    Context mContext;
    ImageGridRecycerAdapter adapter;
    /**
     * True from a long press until close or a successful delete; onCreateOptionsMenu reads it so a
     * menu rebuild keeps the current mode.
     */
    boolean isImageSelecting;
    /**
     * The Menu from the latest onCreateOptionsMenu call; null before that call.
     */
    Menu menu;
    AlertDialog alertDialogue;
    View view;
    private OnFragmentInteractionListener mListener;
    InterstitialAd mInterstitialAd;
    boolean doubleBackToExitPressedOnce = false;

    public SavedImagesFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the tab index in the arguments bundle, because a recreated fragment gets only its
     * arguments through the empty constructor.
     */
    public static SavedImagesFragment newInstance(int tabPostion) {
        SavedImagesFragment fragment = new SavedImagesFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPostion);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        // The application context is kept for the package name and PackageManager lookups, so
        // those lookups don't hold on to the activity.
        mContext = getActivity().getApplicationContext();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_saved_images, container, false);
        // view must be assigned first, because both setRecyclerView and requestForBannerAd look up
        // child views on it.
        setRecyclerView();
        requestForBannerAd();
        requestFullScreenAd();

        return view;
    }

    /**
     * Creates the interstitial, loads the first ad, and registers a listener that loads the next
     * ad after each one is closed, so one is usually ready when showFullScreenAd allows it.
     */
    public void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * Rebuilds FilePathStrings from the folder contents. When storage is not mounted, it only
     * shows a toast, and file keeps any value set by an earlier call, so on a first call the list
     * stays empty.
     */
    public void fetchImageLocationAndName() {
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        } else
            Toast.makeText(getActivity(), "Error! No SDCARD Found!",
                    Toast.LENGTH_LONG).show();


        // A new list object on each call, which is why setRecyclerView then builds a new adapter
        // over it.
        FilePathStrings = new ArrayList<FileModel>();
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null if the directory cannot be read; the list then stays empty.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");

                for (int i = 0; i < listFile.length; i++) {
                    // Get the path of the image file
                    String filepath = listFile[i].getAbsolutePath();
                    // Get the name image file
                    String fileName = listFile[i].getName();
                    // Keep only jpg, jpeg, png and gif files
                    if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")
                            || fileName.endsWith(".gif")) {
                        // The suffix test is case-sensitive: "a.png" is kept but "a.PNG" is
                        // skipped. Each kept file starts out unchecked.
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageFileName(fileName);
                        fileModel.setImageChecked(false);
                        FilePathStrings.add(fileModel);
                    }
                    // Logged for every directory entry, including those the filter skipped.
                    Log.e("file path string ", filepath);
                }
            }
        }
    }


    /**
     * Does nothing while mListener is null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates with the activity's MenuInflater rather than the inflater parameter.
        getActivity().getMenuInflater().inflate(R.menu.menu_saved_images_fragment, menu);
        this.menu = menu;
        // Selection mode shows menuGroup1 and hides menuGroup2; normal mode does the reverse.
        if (isImageSelecting) {

            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);

        } else {
            super.onCreateOptionsMenu(menu, inflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // showFullScreenAd is called first and updates the stored counter on every tap, even when
        // no ad has loaded, so taps still count toward the next display.
        if (showFullScreenAd() == true && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        if (id == R.id.action_close) {

            // Leaves selection mode, so a later menu rebuild shows the normal items.
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();

            // Returning true marks the item as handled, so the superclass is not consulted.
            return true;

        } else if (id == R.id.action_delete) {
            deleteFiles();

            return true;
        } else if (id == R.id.action_rate_us) {

            try {
                // The market: URI opens the store app; if no activity handles it, the catch block
                // falls back to the web page for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }
            return true;

        } else if (id == R.id.action_share) {

            // Collects a file URI for each checked entry; with nothing checked, an empty list is
            // still sent to the chooser.
            ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
            for (int i = 0; i < FilePathStrings.size(); i++) {
                if (FilePathStrings.get(i).getImageChecked()) {
                    Log.e("image is checked or not", FilePathStrings.get(i).getImageChecked() + "");

                    Log.e("imag file path for shar", FilePathStrings.get(i).getImageFilePath());
                    imageUriArray.add(Uri.fromFile(new File(FilePathStrings.get(i).getImageFilePath())));
                }

            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // Declares image/jpeg for every file, including png and gif entries.
            shareIntent.setType("image/jpeg");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
            // Lets the receiving app read the file URIs it is handed.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
            return true;
        } else if (id == R.id.action_share_this_app) {

            shareThisApp();
            return true;
        } else if (id == R.id.action_select_all) {
            adapter.selectAllImages();
            return true;
        } else if (id == android.R.id.home) {
            // Finishes the host activity, then falls through to the superclass call below.
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The position is ignored, and menu must already be set by onCreateOptionsMenu or the calls
     * below fail.
     */
    @Override
    public void onItemLongClick(int position) {
        // Switch the menu into selection mode

        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);

    }

    /**
     * Builds a chooser over a plain-text share of the store link, then adds one explicit
     * LabeledIntent for each activity that answers ACTION_SEND with text/plain, passed through
     * EXTRA_INITIAL_INTENTS.
     */
    public void shareThisApp() {

        String sAux;
        Resources resources = getResources();
        // Set the share message
        Intent shareIntent = new Intent();
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
        sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + " \n\n";
        shareIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        // Used only as the query template for PackageManager, never started.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Create intent to show the app chooser
        Intent openInChooser = Intent.createChooser(shareIntent, resources.getString(R.string.share_chooser_text));

        // One labeled intent for every app that can handle text sharing
        final PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            ResolveInfo ri = resInfo.get(i);
            // Get the packagename
            String packageName = ri.activityInfo.packageName;
            Intent targetIntent = new Intent();
            targetIntent
                    .setComponent(new ComponentName(packageName, ri.activityInfo.name));
            targetIntent.setAction(Intent.ACTION_SEND);
            targetIntent.setType("text/plain");
            targetIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
            sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n";
            targetIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            // Each entry uses the activity's own label and its resolve icon.
            intentList.add(new LabeledIntent(targetIntent, packageName, ri
                    .loadLabel(pm), ri.icon));
        }

        // Add to the chooser
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList
                .size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);

    }


    /**
     * Counts the checked entries for the confirmation text, and does the actual deletion only in
     * the Yes handler.
     */
    public void deleteFiles() {
        int j;
        int checkBoxStatuscount = 0;


        for (j = 0; j < FilePathStrings.size(); j++) {
            if (FilePathStrings.get(j).getImageChecked()) {
                checkBoxStatuscount += 1;

            }
        }

        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        // With three entries checked, the message reads "Are you sure to delete 3 Images ?".
        alertDialogue.setMessage("Are you sure to delete "
                + checkBoxStatuscount + " Images ?");
        alertDialogue.setCancelable(true);
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The buttons are recolored in onShow because getButton returns them only once the
                // dialog has been shown.
                alertDialogue.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialogue.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Stays true unless a delete fails, so an empty selection still reports
                        // success.
                        boolean deleted = true;
                        for (int i = 0; i < FilePathStrings
                                .size(); i++) {
                            String imageFilePath = FilePathStrings
                                    .get(i).getImageFilePath();
                            if (FilePathStrings.get(i).getImageChecked()) {
                                File deleteFile = new File(imageFilePath);
                                Log.e("file  no ", i + " is delete ");
                                // An entry is removed from the list only when the file is really
                                // deleted. For example, with indices 1 and 2 checked, removing 1
                                // shifts the old index 2 down to 1, and the i-- below makes the
                                // next pass look at index 1 again.
                                if (deleteFile.delete()) {
                                    FilePathStrings
                                            .remove(i);

                                    isImageSelecting = false;
                                    menu.setGroupVisible(R.id.menuGroup1, false);
                                    menu.setGroupVisible(R.id.menuGroup2, true);
                                    adapter.notifyItemRemoved(i);
                                    // Step back so the item shifted into this index is checked too
                                    i--;
                                } else {
                                    // A file that could not be deleted stays in the list with its
                                    // checked flag.
                                    deleted = false;
                                }
                            }
                        }

                        // Rescans the folder and replaces the adapter, so the grid matches what is
                        // actually on disk after the deletes.
                        setRecyclerView();
                        Toast.makeText(getContext(), deleted ? "Sucessfully deleted" : "Error! Some files could not be deleted.", Toast.LENGTH_SHORT).show();
                        alertDialogue.dismiss();
                    }
                });
        alertDialogue.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        alertDialogue.dismiss();

                    }
                });
        alertDialogue.show();
        alertDialogue.getWindow().setGravity(Gravity.CENTER);

    }


    /**
     * Needs view from onCreateView. Each call rescans the folder, creates a new adapter over the
     * new list and registers this fragment again as its long-click listener.
     */
    public void setRecyclerView() {
        fetchImageLocationAndName();

        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        adapter = new ImageGridRecycerAdapter(getActivity(), FilePathStrings, Constants.SAVED_IMAGE);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(this);
    }


    @Override
    public void onResume() {
        // Rescans on every resume, so images saved while the fragment was hidden appear.
        setRecyclerView();
        super.onResume();

    }

    /**
     * Builds the request with the emulator registered as a test device, then loads it into the
     * existing interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void requestForBannerAd() {
        //Code for Ad Part
        MobileAds.initialize(getActivity(), "ca-app-pub-0000000000000000/2222222222");

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Keeps a tap counter under "clickCount" through UtilsV. Below 15 it stores the count plus one
     * and returns false; at 15 or more it resets to 0 and returns true. For example, a stored 14
     * becomes 15 and returns false, and the next call reads 15, stores 0 and returns true;
     * starting from 0, the sixteenth call is the first to return true.
     */
    public boolean showFullScreenAd() {
        boolean showAdBoolean = true;
        int clickCounts = UtilsV.getValue(getActivity(), "clickCount");

        if (clickCounts < 15) {
            clickCounts++;
            UtilsV.putValue(getActivity(), "clickCount", clickCounts);
            showAdBoolean = false;

        } else if (clickCounts >= 15) {
            UtilsV.putValue(getActivity(), "clickCount", 0);
            showAdBoolean = true;

        }
        return showAdBoolean;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
