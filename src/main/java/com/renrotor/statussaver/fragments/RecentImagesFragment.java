/*
 * Fragment that lists status images from the .Statuses folder in a 3-column grid and lets the user
 * select, share, or save them. onCreateView loads the file list, builds the adapter, and starts
 * banner and interstitial ads. A long-press switches the options menu from menuGroup2 to
 * menuGroup1 (selection mode), and the close, save, and share actions act on FileModel objects
 * whose checked flag is set. Saving copies the selected file names from imageRoot into imageRoot1.
 * Every options-menu selection also advances a persisted counter that decides when the
 * interstitial ad is shown.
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
import com.renrotor.statussaver.extras.Shkeys;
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

public class RecentImagesFragment extends Fragment implements ImageGridRecycerAdapter.onItemLongClickListener{


    private OnFragmentInteractionListener mListener;

    public static final String TAB_POSITION = "tab_position";

    /**
     * Holds every listed image; share and save both read the checked flag from these FileModel
     * objects.
     */
    ArrayList<FileModel> FilePathStrings;
    Context mContext;
    RecyclerView recyclerView;
    /**
     * True while in selection mode; onCreateOptionsMenu reads it to decide which menu group to
     * show.
     */
    boolean isImageSelecting;
    ImageGridRecycerAdapter adapter;

    View view;
    /**
     * Set in onCreateOptionsMenu; onItemLongClick and the save handler use it, so the menu must be
     * created before they run.
     */
    Menu menu;
    InterstitialAd mInterstitialAd;


    public RecentImagesFragment() {
        // Required empty public constructor
    }

    /**
     * The tab position is stored in the arguments under TAB_POSITION.
     */
    public static RecentImagesFragment newInstance(int tabPositionId) {
        RecentImagesFragment fragment = new RecentImagesFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_POSITION, tabPositionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // The application context is kept for the package name and package manager lookups in the
        // rate and share actions.
        mContext = getActivity().getApplicationContext();
        FilePathStrings = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_saved_images, container, false);

        setRecyclerView();
        requestForBannerAd();
        requestFullScreenAd();

        return view;
    }

    /**
     * The listener requests a new ad after each close, so a loaded ad is ready the next time
     * showFullScreenAd allows one.
     */
    public void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        requestNewInterstitial();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    /**
     * The folder is read before the adapter is built, so the adapter receives the already-filled
     * list.
     */
    public void setRecyclerView() {
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.imgGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        adapter = new ImageGridRecycerAdapter(getActivity(), FilePathStrings, Constants.RECENT_IMAGE);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);

    }

    /**
     * If storage is not mounted, only a toast is shown and file keeps its previous value; on the
     * first call it is still null, so nothing is listed.
     */
    public void fetchImageLocationAndName() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        }

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null when the folder cannot be read; that case is logged as length
            // 0 and adds nothing.
            Log.e("file length", (listFile != null ? listFile.length : 0) + "");
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Get the path of the image file
                    filepath = listFile[i].getAbsolutePath();
                    fileNames = listFile[i].getName();

                    // The suffix match is case-sensitive, so "A.JPG" is skipped; the order follows
                    // listFiles and is not sorted.
                    if (fileNames.endsWith(".jpg") || fileNames.endsWith(".jpeg") || fileNames.endsWith(".png") || fileNames.endsWith(".gif")) {

                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(filepath);
                        fileModel.setImageFileName(fileNames);
                        fileModel.setImageChecked(false);
                        FilePathStrings.add(fileModel);

                    }
                }
            }

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater paramMenuInflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_recent_images_fragment, menu);

        this.menu = menu;

        // When selection mode is active, the selection group is shown and the default group
        // hidden; otherwise the reverse.
        if (isImageSelecting) {
            this.menu.setGroupVisible(R.id.menuGroup1, true);
            this.menu.setGroupVisible(R.id.menuGroup2, false);
        } else {
            super.onCreateOptionsMenu(menu, paramMenuInflater);
            this.menu.setGroupVisible(R.id.menuGroup1, false);
            this.menu.setGroupVisible(R.id.menuGroup2, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The counter advances on every menu selection, including unhandled ones; the ad is
        // skipped if it has not finished loading.
        if (showFullScreenAd()){
            if (mInterstitialAd.isLoaded()) {
                 mInterstitialAd.show();
            }
        }

        if (id == R.id.action_close) {
            // Leaving selection mode restores the default menu group and hides the grid
            // checkboxes.
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
            return true;
        } else if (id == R.id.action_download){

            SaveFiles();
            return true;

        }else if (id == R.id.action_rate_us) {


            // The market: URI opens the store app; if no activity handles it, the same listing
            // opens by web URL.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                startActivity(i);
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
            }
            return true;

        } else if (id == R.id.action_share) {

            //sharing implementation here

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            sharingIntent.setType("image/jpeg");
            ArrayList<Uri> imageUriArray = new ArrayList<Uri>();
            // Only checked items are sent as file URIs; with none checked, the share intent
            // carries an empty list.
            for (int i = 0; i < FilePathStrings.size(); i++) {
                if (FilePathStrings.get(i).getImageChecked()) {
                    Log.e("image is checked or not", "" + FilePathStrings.get(i).getImageChecked());
                    Log.e("imag file path for shar", FilePathStrings.get(i).getImageFilePath());
                    imageUriArray.add(Uri.fromFile(new File(FilePathStrings.get(i).getImageFilePath())));
                }
            }
            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(sharingIntent, "Share images..."));
            return true;

        } else if (id == R.id.action_share_this_app) {

            shareThisApp();
            return true;

        } else if (id == R.id.action_select_all) {

            //select all feature implementation

            adapter.selectAllImages();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemLongClick(int position) {

        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id. menuGroup2, false);
    }


    /**
     * Builds a chooser over a plain-text intent with the store link. It also adds one
     * LabeledIntent per activity that handles ACTION_SEND text/plain, so each target appears with
     * its own label and icon. sendIntent is used only to query those activities.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
        String sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + " \n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, sAux);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));

        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent with its label
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
            sAux = "\n" + resources.getString(R.string.share_subject) + "\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + mContext.getPackageName() + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, sAux);
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }



    /**
     * Scratch fields reused by fetchImageLocationAndName across calls.
     */
    File file;
    String fileNames;
    String filepath;

    /**
     * Source folder that the grid lists and that copyDirectory reads from.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.Statuses/");
    /**
     * Destination of saved images; it is the same folder that UtilsV.getFilePaths lists.
     */
    File imageRoot1 = new File(Environment.getExternalStorageDirectory() + "/statussaver/Images/");

    File[] listFile;

    /**
     * Counts checked items and records their bare file names in savefiles, then asks for
     * confirmation; e.g. 3 checked items give "Are you sure to save 3 Images ?". The copy runs
     * only when Yes is pressed.
     */
    public void SaveFiles() {

        int checkBoxStatuscount = 0;
        // Cleared first so that only the current selection is copied, since the static list
        // persists between calls and across instances.
        savefiles.clear();
        for (int j = 0; j < FilePathStrings.size(); j++) {
            if (FilePathStrings.get(j).getImageChecked()) {
                checkBoxStatuscount++;
                // The text after the last "/" is kept, e.g. ".../.Statuses/abc.jpg" gives
                // "abc.jpg"; copyDirectory later resolves that name against imageRoot.
                String filename = FilePathStrings.get(j).getImageFilePath().substring(FilePathStrings.get(j).getImageFilePath().lastIndexOf("/") + 1);
                savefiles.add(filename);
            }
        }

        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle(Constants.titleConfirm);
        alertDialogue.setMessage("Are you sure to save " + checkBoxStatuscount + " Images ?");
        alertDialogue.setCancelable(true);

        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // Dialog buttons exist only once the dialog is shown, which is why their colors
                // are set in the show listener.
                alertDialogue.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));

            }
        });


        alertDialogue.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {

                    // Selection mode is exited only when the copy succeeds; on IOException the
                    // selection stays and an error toast appears.
                    copyDirectory(imageRoot, imageRoot1);
                    isImageSelecting = false;
                    menu.setGroupVisible(R.id.menuGroup1, false);
                    menu.setGroupVisible(R.id.menuGroup2, true);
                    adapter.hideAllCheckbox();
                    Toast.makeText(getContext(), "Selected Images has been downloaded.", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Error! Selected Images could not be downloaded.", Toast.LENGTH_SHORT).show();
                }
                alertDialogue.dismiss();
            }
        });

        alertDialogue.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogue.dismiss();
            }
        });
        alertDialogue.show();
        alertDialogue.getWindow().setGravity(Gravity.CENTER);

    }

    static ArrayList<String> savefiles = new ArrayList<>();
    AlertDialog alertDialogue;

    private static final int COPY_BUFFER_SIZE = 32 * 1024;

    /**
     * Given a directory, it creates the target if needed and recurses once per name in savefiles,
     * copying only the selected files and not the whole folder. Given a file, it copies the bytes
     * and replaces any existing target file. A missing source name makes FileInputStream throw,
     * which aborts the remaining copies.
     */
    public void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {


        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            for (int i = 0; i < savefiles.size(); i++) {
                copyDirectory(new File(sourceLocation, savefiles.get(i)), new File(targetLocation, savefiles.get(i)));
            }
        } else {

            // Both streams are closed even when an exception is thrown during the copy.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {

                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read reports the end of the stream.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }



    /**
     * Registers the emulator as a test device, then starts loading the interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void requestForBannerAd() {

        // Needs view to be inflated already, which is why onCreateView calls this after inflating
        // the layout.
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");

        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

    }


    /**
     * Uses a click count that persists across launches. Starting from 0, calls 1 to 15 raise it to
     * 15 and return false; call 16 sees 15, returns true and resets it to 0. So an ad is allowed
     * on every 16th menu selection.
     */
    public boolean showFullScreenAd() {

        boolean show = false;

        int clickCount = UtilsV.getValue(getActivity(), Shkeys.clickCount);

        if (clickCount >= 15) {
            show = true;
            UtilsV.putValue(getActivity(), Shkeys.clickCount, 0);
        } else {
            clickCount++;
            UtilsV.putValue(getActivity(), Shkeys.clickCount, clickCount);
        }

        return show;
    }






    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
