/*
 * Lists the .mp4 files in the statussaver/Videos folder on external storage as a three-column
 * grid, and lets the user select, share or delete them through the options menu. onCreateView
 * inflates the layout and calls setRecyclerView, which scans the folder into FilePathStrings and
 * hands that list to the adapter. A long press puts the fragment into selection mode. The
 * isImageSelecting flag and the cached Menu are shared by the long-press callback, menu creation
 * and item handling, which keeps the two menu groups in step. Every options click also advances a
 * persisted counter that decides when a loaded interstitial ad is shown.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the adapter in setRecyclerView, so onItemLongClick runs when a grid item is
 * long-pressed.
 */
public class SavedVideosFragment extends Fragment implements VideoGridRecycerAdapter.onItemLongClickListener {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    RecyclerView recyclerView;
    VideoGridRecycerAdapter adapter;
    Menu menu;
    /**
     * True while in selection mode. A long press sets it, and close or a successful delete clears
     * it. onCreateOptionsMenu reads it so that a recreated menu shows the matching group.
     */
    boolean isImageSelecting;
    /**
     * Built once, when the fragment object is constructed. Only files directly inside this folder
     * are scanned.
     */
    File imageRoot = new File(Environment.getExternalStorageDirectory()
            + "/statussaver/Videos/");
    /**
     * Assigned only when external storage is mounted. Otherwise it keeps its earlier value, which
     * is null on the first call, and the scan is skipped.
     */
    File file;
    File[] listFile;
    /**
     * The adapter receives this same list instance, so removing entries here and then notifying
     * the adapter keeps the grid and the data aligned. Each rescan replaces it with a new list.
     */
    ArrayList<FileModel> FilePathStrings;
    AlertDialog alertDialogue;
    private ArrayList<FileModel> fileModelArrayList;
    /**
     * Root view from onCreateView. setRecyclerView and requestForBannerAd look up children in it,
     * so it must be assigned before either of them runs.
     */
    View view;
    InterstitialAd mInterstitialAd;

    /**
     * Stores the tab position in the arguments under "tab_position"; this class never reads it
     * back.
     */
    public static SavedVideosFragment newInstance(int tabPosition) {
        SavedVideosFragment fragment = new SavedVideosFragment();
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_saved_video, container, false);
        // Runs after view is assigned, because both calls below find widgets inside it.
        setRecyclerView();
        requestFullScreenAd();
        requestForBannerAd();
        return view;
    }

    /**
     * Loads a first interstitial now and reloads after each close, so one is usually ready when
     * showFullScreenAd next returns true.
     */
    private void requestFullScreenAd() {
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
    }

    private void setRecyclerView() {
        // Scans first so that FilePathStrings is filled before the adapter is built from it.
        fetchImageLocationAndName();
        recyclerView = view.findViewById(R.id.videoGridRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(true);
        adapter = new VideoGridRecycerAdapter(getActivity(), FilePathStrings, Constants.SAVED_VIDEO);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(this);

    }

    /**
     * Matches with contains on the full path, so "clip.mp4" and also "clip.mp4.bak" are listed.
     * The scan does not descend into subfolders.
     */
    public void fetchImageLocationAndName() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            file = new File(imageRoot + File.separator);
            Log.e("file location", file.toString());
        }
        // Always a new, empty list, so if the folder is missing or unreadable the grid shows
        // nothing rather than stale entries.
        FilePathStrings = new ArrayList<>();

        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // listFiles returns null on an I/O error, which this check turns into an empty result.
            if (listFile != null) {
                Log.e("file length", listFile.length + "");
                for (int i = 0; i < listFile.length; i++) {
                    String filepath = listFile[i].getAbsolutePath();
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


    /**
     * The position is not used here; checked state lives in the FileModel items. This assumes
     * onCreateOptionsMenu has already stored menu.
     */
    @Override
    public void onItemLongClick(int position) {
        isImageSelecting = true;
        menu.setGroupVisible(R.id.menuGroup1, true);
        menu.setGroupVisible(R.id.menuGroup2, false);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates into the menu passed in and caches it, so that long-press and delete callbacks
        // can toggle its groups later.
        getActivity().getMenuInflater().inflate(R.menu.menu_saved_video_fragment, menu);

        this.menu = menu;
        // Restores the group matching the current mode whenever the menu is rebuilt, for example
        // while a selection is active.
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
        // The counter is advanced before any item is handled, so close, share and every other
        // click all count. If the ad is not loaded yet, the counter has still been reset and this
        // turn is skipped.
        if (showFullScreenAd()) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        int id = item.getItemId();

        // Leaves selection mode and asks the adapter to hide its checkboxes; checked flags are
        // left as they are.
        if (id == R.id.action_close) {
            isImageSelecting = false;
            menu.setGroupVisible(R.id.menuGroup1, false);
            menu.setGroupVisible(R.id.menuGroup2, true);
            adapter.hideAllCheckbox();
            return true;
        }
        if (id == R.id.action_delete) {
            deleteFiles();
            return true;
        }

        // Tries the Play Store app scheme first. If no activity handles it,
        // ActivityNotFoundException falls back to the web page.
        if (id == R.id.action_rate_us) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            }
            return true;
        }
        // Collects only checked items as file URIs. With none checked, the chooser still opens
        // with an empty stream list.
        if (id == R.id.action_share) {
            ArrayList<Uri> imageUriArray = new ArrayList<>();
            for (int i = 0; i < FilePathStrings.size(); i++) {
                if (FilePathStrings.get(i).getImageChecked()) {
                    Log.e("image is checked or not", FilePathStrings.get(i).getImageChecked() + "");
                    Log.e("imag file path for shar", FilePathStrings.get(i).getImageFilePath());
                    imageUriArray.add(Uri.fromFile(new File(FilePathStrings.get(i).getImageFilePath())));
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("video/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
            // Lets the receiving app read the streamed URIs.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share images..."));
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
     * Builds a chooser from a base intent carrying the subject and link. It adds one explicitly
     * targeted LabeledIntent for every activity that answers a text/plain ACTION_SEND, each with
     * that app's own label and icon.
     */
    public void shareThisApp() {
        Resources resources = getResources();

        Intent emailIntent = new Intent();
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
        String body = "\n" + resources.getString(R.string.share_subject) + "\n\n";
        String appLink = body + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + " \n\n";
        emailIntent.putExtra(Intent.EXTRA_TEXT, appLink);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_chooser_text));
        PackageManager pm = getActivity().getPackageManager();
        // sendIntent is used only for this query and is never started itself.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each share target in a LabeledIntent with its label and icon
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "statussaver");
            // Rebuilds the same subject-and-link text for each target, so every LabeledIntent
            // carries a full copy.
            String body1 = "\n" + resources.getString(R.string.share_subject) + "\n\n";
            String appLink1 = body1 + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";

            intent.putExtra(Intent.EXTRA_TEXT, appLink1);
            intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
        }

        // EXTRA_INITIAL_INTENTS makes the chooser list these entries first, ahead of the targets
        // resolved from the base intent.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }


    /**
     * Counts checked items for the prompt; three checked gives "Are you sure to delete 3 Videos
     * ?". With none checked, the dialog still appears and says 0.
     */
    public void deleteFiles() {
        int checkBoxStatuscount = 0;
        for (int j = 0; j < FilePathStrings.size(); j++) {
            if (FilePathStrings.get(j).getImageChecked()) {
                checkBoxStatuscount++;
            }
        }
        alertDialogue = new AlertDialog.Builder(getActivity()).create();
        alertDialogue.setTitle("Confirm");
        alertDialogue.setMessage("Are you sure to delete " + checkBoxStatuscount + " Videos ?");
        alertDialogue.setCancelable(true);


        // Button colours are set on show because getButton returns the buttons only once the
        // dialog has been shown.
        alertDialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alertDialogue.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                alertDialogue.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        alertDialogue.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                boolean deleted = true;
                // Removing an item shifts later ones left, so i-- makes the loop look at the same
                // index again. If items 0 and 1 are checked, deleting 0 moves old item 1 to index
                // 0, and i-- then i++ returns to 0. A failed delete keeps its item and clears
                // deleted.
                for (int i = 0; i < FilePathStrings.size(); i++) {
                    String imageFilePath = FilePathStrings.get(i).getImageFilePath();
                    if (FilePathStrings.get(i).getImageChecked()) {
                        File deleteFile = new File(imageFilePath);
                        Log.e("file  no ", i + " is delete ");
                        if (deleteFile.delete()) {
                            FilePathStrings.remove(i);
                            isImageSelecting = false;
                            menu.setGroupVisible(R.id.menuGroup1, false);
                            menu.setGroupVisible(R.id.menuGroup2, true);
                            adapter.notifyItemRemoved(i);
                            i--;
                        } else {
                            deleted = false;
                        }
                    }
                }
                // Rescans the folder and builds a fresh adapter, so the grid matches what is
                // actually on disk and no checkboxes remain shown.
                setRecyclerView();
                Toast.makeText(getContext(), deleted ? "Sucessfully deleted" : "Error! Some files could not be deleted.", Toast.LENGTH_SHORT).show();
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
        // Gravity is applied after show, once the dialog window exists.
        alertDialogue.getWindow().setGravity(Gravity.CENTER);
    }

    private void requestNewInterstitial() {
        // Registers the emulator as a test device for interstitial requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

    private void requestForBannerAd() {
        // Initializes the Mobile Ads SDK before loading the banner into the layout's adView.
        MobileAds.initialize(getActivity(), " ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }


    // Counts menu clicks and signals an interstitial once the stored count reaches 15, then resets it
    public boolean showFullScreenAd() {
        // Starting from 0, calls one to fifteen store 1 to 15 and return false. The sixteenth call
        // reads 15, stores 0 and returns true, so an ad is due on every sixteenth menu click.
        boolean isTime = false;
        int count = UtilsV.getValue(getActivity(), "clickCount");
        if (count >= 15) {
            isTime = true;
            UtilsV.putValue(getActivity(), "clickCount", 0);
        } else {
            UtilsV.putValue(getActivity(), "clickCount", ++count);
        }
        return isTime;
    }

}
