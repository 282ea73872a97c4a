/*
 * Lists the .mp4 files in WhatsApp's hidden status folder on external storage as a three-column
 * grid, and copies the ones the user ticks into the app's own Videos folder. onCreateView inflates
 * the layout, scans the folder into FileModel entries, hands that list to the adapter, and starts
 * banner and interstitial ads. A long press puts the fragment into selection mode, which swaps the
 * visible menu group. The download item gathers checked file names into the static list
 * RecentImagesFragment.savefiles, asks for confirmation, then copies each named file. Every
 * options-menu click also advances a click counter that decides when the interstitial appears.
 */
package com.renrotor.statussaver.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import com.renrotor.statussaver.adapter.VideoGridRecycerAdapter;
import com.renrotor.statussaver.extras.Constants;
import com.renrotor.statussaver.extras.UtilsV;
import com.renrotor.statussaver.models.FileModel;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecentVideosFragment extends Fragment implements VideoGridRecycerAdapter.onItemLongClickListener {

    /**
     * True while the user is picking videos; onCreateOptionsMenu reads it so a rebuilt menu keeps
     * menuGroup1 shown instead of menuGroup2.
     */
    boolean isImageSelecting;
    AlertDialog alertDialogue;
    /**
     * Set only in onCreateOptionsMenu; the long-click, close and save paths call setGroupVisible
     * on it, so they need the menu to have been created first.
     */
    Menu menu;
    View view;
    /**
     * Source folder scanned for statuses and read from when saving.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Destination for saved videos; copyDirectory creates it with mkdirs when it does not exist.
     */
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/statussaver/Videos/");
    VideoGridRecycerAdapter adapter;
    File file;
    File[] listFile;
    /**
     * Grid data, passed by reference to the adapter; SaveFiles reads each model's checked flag
     * from this same list.
     */
    ArrayList<FileModel> FilePathStrings;
    RecyclerView recyclerView;
    InterstitialAd mInterstitialAd;

    /**
     * Creates the fragment with the tab index stored in its argument bundle, which the framework
     * keeps across fragment re-creation.
     */
    public static RecentVideosFragment newInstance(int tabPosition) {
        RecentVideosFragment fragment = new RecentVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public RecentVideosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_saved_video, container, false);
        // The view field must be set before this call, because setRecyclerView and
        // requestForBannerAd look up child views through it.
        setRecyclerView();
        requestForBannerAd();
        requestFullScreenAd();
        return view;
    }

    private void setRecyclerView() {
        // Runs first so FilePathStrings exists before the adapter is built from it.
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.videoGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);

        adapter = new VideoGridRecycerAdapter(getActivity(), FilePathStrings, Constants.RECENT_VIDEO);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);
    }

    public void fetchImageLocationAndName() {
        // When storage is not mounted, only a toast is shown and file keeps whatever value it had,
        // so on a first call it stays null and the list below ends empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();

        } else {
            file = new File(imageRoot
                    + File.separator);
            Log.e("file location", file.toString());
        }

        // A fresh list on each call; the adapter built in setRecyclerView keeps the list it was
        // given.
        FilePathStrings = new ArrayList<>();

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, in which case the list stays empty.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");

                for (int i = 0; i < listFile.length; i++) {

                    // Get the path of the image file
                    String filepath = listFile[i].getAbsolutePath();


                    // Get the name image file
                    String filename = listFile[i].getName();

                    // The test matches .mp4 anywhere in the absolute path, not only as the
                    // extension; other files are logged but not listed. Every listed entry starts
                    // unchecked.
                    if (filepath.contains(".mp4")) {
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageChecked(false);
                        FilePathStrings.add(fileModel);
                    }

                    Log.e("file path string ", filepath);
                }

            }
        }

    }

    @Override
    public void onItemLongClick(int position) {
        // Enters selection mode by showing the selection actions in menuGroup1 and hiding the
        // normal ones in menuGroup2; the position argument is not used.
        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is kept in a field so the long-click, close and save handlers can switch its
        // groups later.
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_video_fragment, menu);
        this.menu = menu;

        // Rebuilding the menu restores whichever group matches the current mode.
        if (isImageSelecting) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, menuInflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every menu click is counted, whatever the item, before dispatching; the interstitial
        // shows only if the counter says so and an ad has finished loading.
        if (showFullScreenAd()) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }

        // Leaves selection mode and clears the checkboxes through the adapter.
        if (id == R.id.action_close) {
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
            return true;
        }
        if (id == R.id.action_download) {
            SaveFiles();
            return true;
        }

        if (id == R.id.action_rate_us) {


            // Tries the store app's market scheme first; if no activity can handle it, the same
            // details page is opened as a web URL.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));

            }

            return true;
        }

        if (id == R.id.action_share_this_app) {
            shareThisApp();
            return true;
        }
        if (id == R.id.action_select_all) {
            adapter.selectAllImages();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a chooser around a plain-text intent holding the share text and store link, then adds
     * one targeted entry per activity that accepts ACTION_SEND with text/plain.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");

        String sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";

        String appLink = sAux + "https://play.google.com/" + "store/apps/details?id=" + getContext().getPackageName() + " \n\n";

        emailIntent.putExtra(Intent.EXTRA_TEXT, appLink);

        // REGION GETTING THE SHARE CHOOSER
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Intent defaultIntent = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));
        // END REGION
        PackageManager pm = getContext().getPackageManager();
        // Finds every activity able to receive a plain-text ACTION_SEND.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;

            // Each entry names its activity through a ComponentName, so choosing it goes straight
            // there. It is wrapped in a LabeledIntent carrying the app's label and icon from the
            // ResolveInfo.
            Intent intentA = new Intent();
            intentA.setComponent(new ComponentName(packageName,
                    ri.activityInfo.name));
            intentA.setAction(Intent.ACTION_SEND);
            intentA.setType("text/plain");
            intentA.putExtra(Intent.EXTRA_SUBJECT, "statussaver");

            sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";

            appLink = sAux + "https://play.google.com/" + "store/apps/details?id=" + getContext().getPackageName() + "\n\n";
            intentA.putExtra(Intent.EXTRA_TEXT, appLink);

            intentList.add(new LabeledIntent(intentA, packageName, ri
                    .loadLabel(pm), ri.icon));

        }

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList
                .toArray(new LabeledIntent[intentList.size()]);

        // The extra intents are shown in the chooser alongside the targets of the wrapped intent.
        defaultIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(defaultIntent);
    }

    /**
     * Gathers the names of checked videos, then asks for confirmation before copying. The dialog
     * appears even when nothing is checked, reading save 0 videos.
     */
    public void SaveFiles() {

        int checkBoxStatuscount = 0;

        // Cleared first so names from an earlier save, by this fragment or any other user of this
        // static list, are not copied again.
        RecentImagesFragment.savefiles.clear();


        for (int j = 0; j < FilePathStrings.size(); j++) {

            if (FilePathStrings.get(j).getImageChecked()) {
                checkBoxStatuscount++;
                // Keeps the text after the last slash:
                // /storage/emulated/0/Whatsapp/Media/.Statuses/abc.mp4 gives abc.mp4. Only the
                // bare name is stored, so copyDirectory rebuilds both paths from its folder
                // arguments.
                String filename = FilePathStrings.get(j).getImageFilePath().substring(FilePathStrings.get(j).getImageFilePath().lastIndexOf("/") + 1);
                RecentImagesFragment.savefiles.add(filename); // array contain checked file name
            }
        }

        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        alertDialogue.setMessage("Are you sure to save " + checkBoxStatuscount + " videos ?");
        alertDialogue.setCancelable(true);
        // Button colours are set when the dialog shows, because getButton returns the buttons only
        // once the dialog has been created.
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialogue.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        alertDialogue.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // On a failed copy the selection stays and a toast says so.
                    copyDirectory(imageRoot, imageRoot1);
                    // Reached only if every copy succeeded; resets the menu and checkboxes the
                    // same way the close action does.
                    isImageSelecting = false;
                    menu.setGroupVisible(R.id.menuGroup1, false);
                    menu.setGroupVisible(R.id.menuGroup2, true);
                    adapter.hideAllCheckbox();
                    Toast.makeText(getContext(), "Selected Vedio has been downloaded.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Error! Selected videos could not be downloaded.", Toast.LENGTH_SHORT).show();
                }
                // Dismisses after either outcome.
                alertDialogue.dismiss();
            }

        });
        alertDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogue.dismiss();
            }
        });
        alertDialogue.show();
        alertDialogue.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * With a directory as source, makes sure the target exists and copies each name in
     * RecentImagesFragment.savefiles from source to target by calling itself on the file pair.
     * With a file as source, copies its bytes to the target path. An IOException, such as a
     * selected file that no longer exists, stops the loop and reaches the caller, so files copied
     * before it stay in place.
     */
    public void copyDirectory(File sourceLocation, File targetLocation) throws IOException {

        if (sourceLocation.isDirectory()) {


            if (!targetLocation.exists()) {
                // mkdirs also creates missing parent folders; its result is not checked, so a
                // failure shows up as an exception when the first file is opened.
                targetLocation.mkdirs();
            }

            // only the selected files are copied
            for (int i = 0; i < RecentImagesFragment.savefiles.size(); i++) {

                File srcfile = new File(sourceLocation, RecentImagesFragment.savefiles.get(i));
                File destfile = new File(targetLocation, RecentImagesFragment.savefiles.get(i));

                copyDirectory(srcfile, destfile);

            }
        } else {
            // Both streams are closed even when an exception is thrown while copying.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                // Copy the bits from in stream to out stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at the end of the stream, and each pass writes only the len
                // bytes read, so a 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }


        }

    }


    private void requestNewInterstitial() {

        // Marks the emulator as a test device and starts loading into mInterstitialAd, which
        // requestFullScreenAd must have created.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    public void requestFullScreenAd() {

        // Creates the interstitial, starts the first load, and reloads after each close so a
        // loaded ad is ready the next time showFullScreenAd returns true.
        mInterstitialAd = new InterstitialAd(getContext());

        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");


        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

    }

    private void requestForBannerAd() {
        // Initialises the Mobile Ads SDK before the banner's first request.
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    // shows the interstitial on every 16th menu click
    public boolean showFullScreenAd() {
        boolean isShow = false;
        // Example: a stored count of 15 is reset to 0 and returns true; a count of 7 is saved as 8
        // and returns false.
        int clickCount = UtilsV.getValue(getActivity(), "clickCount");

        if (clickCount >= 15) {
            UtilsV.putValue(getContext(), "clickCount", 0);
            isShow = true;
        } else {
            clickCount += 1;
            UtilsV.putValue(getActivity(), "clickCount", clickCount);
        }

        return isShow;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
