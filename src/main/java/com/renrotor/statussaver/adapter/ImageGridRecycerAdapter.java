/*
 * Binds a list of image file models to grid cells that load each file with Glide and can switch
 * into a multi-select mode. A long press on any cell shows the checkboxes on every cell and checks
 * that one. While they are shown, a tap toggles the box; otherwise a tap opens the recent or saved
 * full-screen gallery at that position. The list passed in is stored, not copied, and the
 * selection helpers replace entries in it and then rebind all rows. deleteFiles asks for
 * confirmation, then removes each checked file from disk and from the list.
 */
package com.renrotor.statussaver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.RecentImageGalleryActivity;
import com.renrotor.statussaver.activity.SavedImageGalleryActivity;
import com.renrotor.statussaver.extras.Constants;
import com.renrotor.statussaver.extras.SmoothCheckBox;
import com.renrotor.statussaver.models.FileModel;

import java.io.File;
import java.util.ArrayList;

public class ImageGridRecycerAdapter extends RecyclerView.Adapter<ImageGridRecycerAdapter.ViewHolderImages> {
    private ClickListener clickListener;
    onItemLongClickListener onItemLongClickListener;
    ArrayList<FileModel> fileModelArrayList;
    private Context context;
    boolean isAllSelected;
    /**
     * activity_type picks the screen a tap opens: Constants.RECENT_IMAGE or Constants.SAVED_IMAGE.
     */
    int checkBoxVisibility = View.GONE, selectedImageCount,activity_type;
    File imageRoot = new File(Environment.getExternalStorageDirectory() + "/InstaSave For Images/");
    File imageRoot1= new File(Environment.getExternalStorageDirectory() + "/InstaSave For Saved Images/");

    /**
     * Leaves the list null, so getItemCount reports 0.
     */
    public ImageGridRecycerAdapter(Context context) {
        this.context = context;
    }

    public ImageGridRecycerAdapter(Context context, ArrayList<FileModel> fileModelArrayList, int TYPE) {
        this.context =context;
        // The caller's list is kept as given, so changes made here are seen by the caller and
        // changes made by the caller are seen here.
        this.fileModelArrayList = fileModelArrayList;
        this.activity_type=TYPE;
    }
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_for_image_recycler, parent, false);
        // Each cell inflates the row layout without attaching it to the parent, because
        // RecyclerView attaches it itself.
        return new ViewHolderImages(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {
        //get the screen hight
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The context must be an Activity, since the metrics come from its window. The cell width
        // is a third of the screen width after 10 pixels are taken off: on a 1080-pixel-wide
        // screen Glide asks for (1080 - 10) / 3 = 356 by 180 pixels.
        final int width = displaymetrics.widthPixels;

        FileModel model = fileModelArrayList.get(position);
        final String imageFilepath = model.getImageFilePath();
        final String imageFileName = model.getImageFileName();
        Log.e("file path in adapter " + position + "  ", imageFilepath);
        // The checked flag comes from the model and is pushed into the box at bind time, so a
        // recycled cell shows this row's state.
        final Boolean isImageFileChecked = model.getImageChecked();
        Log.e("file image is visiblity or not", "" + isImageFileChecked);

        // A row with a null path is skipped: no image is loaded and no listeners are set.
        if (imageFilepath != null) {

            final File image = new File(imageFilepath);

            //code to set images in imageveiw in custom layout using glide library.
            Glide.with(context).load(image)
                    .override((width - 10) / 3, 180).fitCenter().centerCrop().into(holder.img);

            // checkBoxVisibility is one field for the whole adapter, so every bound cell shows or
            // hides its box together.
            holder.smChkbx.setVisibility(checkBoxVisibility);
            holder.smChkbx.setTag(imageFilepath);

            //long click to enable the checkbox
            holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // setVisible shows every box and checks this row, then the listener is told;
                    // any exception here is only logged.
                    try {
                        setVisible(position, View.VISIBLE);
                        onItemLongClickListener.onItemLongClick(position);
                    } catch (Exception e) {
                        Log.e("Exception in filemodel arrat list", "");
                    }
                    // Returning true consumes the long press, so the cell's click handler does not
                    // also fire.
                    return true;
                }
            });

            //checkbox change listener
            if (checkBoxVisibility == View.VISIBLE) {

                // The listener is attached only while boxes are visible. Each change stores a new
                // model with this row's path and the new flag at the same position, which is what
                // selectAllImages and deleteFiles later read.
                holder.smChkbx.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {

                        FileModel fileModelVisibility = new FileModel();
                        fileModelVisibility.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());

                        if (isChecked) {
                            fileModelVisibility.setImageChecked(true);

                            fileModelArrayList.set(position, fileModelVisibility);
                            Log.e("checkbox change listener if", "called");

                        } else {
                            fileModelVisibility.setImageChecked(false);
                            fileModelArrayList.set(position, fileModelVisibility);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });
            }

            holder.smChkbx.setChecked(isImageFileChecked);
            //click to set click listner on items
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In select mode a tap only flips this cell's checkbox. Outside it, the tap
                    // opens the screen that matches activity_type, and a type that matches neither
                    // constant does nothing.
                    if(checkBoxVisibility == View.VISIBLE) {

                        if(holder.smChkbx.isChecked()){
                            holder.smChkbx.setChecked(false);
                        }
                        else {
                            holder.smChkbx.setChecked(true);
                        }

                    }

                    else if (activity_type==Constants.RECENT_IMAGE){
                        Intent intent = new Intent(context, RecentImageGalleryActivity.class);
                        intent.putExtra("fileName", imageFileName);
                        intent.putExtra("filePosition", position);
                        context.startActivity(intent);
                    }
                    else if(activity_type==Constants.SAVED_IMAGE){
                        // SavedImageGalleryActivity reads fileName and filePosition from these
                        // extras and opens its slider at index filePosition of the list it builds
                        // from its folder.
                        Intent intent = new Intent(context, SavedImageGalleryActivity.class);
                        intent.putExtra("fileName",imageFileName);
                        intent.putExtra("filePosition",position);
                        context.startActivity(intent);
                    }
                }
            });
            Log.e("position of recycler view",""+position);
        }
    }

    @Override
    public int getItemCount() {

        // A null list, as left by the one-argument constructor, counts as empty.
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }


    /**
     * Rebinds every row after the caller has changed the shared list.
     */
    public void refreshadapter() {
        notifyDataSetChanged();
    }

    //put the arrayCount in the sharedPreference
    public void putArrayCountInSharedPref(int count) {
        // Stores the count under arrayListCount in PrefData, the same preference file the grid
        // activities write their selection flags to.
        SharedPreferences sharedPreference = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt("arrayListCount", count);
        editor.apply();
    }

    public void resetAdapter(){
        // Unlike the other helpers, this clears the flag on the existing models in place. It then
        // leaves select mode with the boxes hidden and the counters zeroed.
        for (FileModel fm: fileModelArrayList){
            fm.setImageChecked(false);
        }
        isAllSelected=false;
        checkBoxVisibility=View.GONE;
        selectedImageCount=0;
        notifyDataSetChanged();
    }


    /**
     * Called with the pressed position after a long press has already switched the grid into
     * select mode.
     */
    public interface onItemLongClickListener {
         void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;

    }

    public void setAsAllSelected() {

        // Every row is replaced by a copy with the same name and path and the flag set, whatever
        // its earlier state.
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setImageFileName(fileModelArrayList.get(i).getImageFileName());
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageChecked(true);
            fileModelArrayList.set(i, fileModel);
        }
        notifyDataSetChanged();
    }

    public void setVisible(int position,int visibility) {

        // Turns select mode on or off for all cells and marks only the given position as checked
        // by replacing its model; the rebind applies the new visibility.
        checkBoxVisibility = visibility;
        FileModel fileModel = new FileModel();
        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
        fileModel.setImageChecked(true);
        fileModelArrayList.set(position,fileModel);
        notifyDataSetChanged();
    }


    public void selectAllImages() {
        int i, j, checkBoxStatuscount = 0;
        Boolean checkBoxStatus;

        // First counts checked rows, then toggles: if all are checked, every row is unchecked, and
        // otherwise every row is checked. With 3 rows and 2 checked, 2 differs from 3, so all 3
        // become checked; an empty list gives 0 = 0 and nothing changes.
        for (j = 0; j < fileModelArrayList.size(); j++) {
            checkBoxStatus = fileModelArrayList.get(j).getImageChecked();
            if (checkBoxStatus == true) {
                checkBoxStatuscount++;
            }
        }

        if (checkBoxStatuscount == fileModelArrayList.size()) {
            for (i = 0; i < fileModelArrayList.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                fileModel.setImageChecked(false);
                fileModelArrayList.set(i, fileModel);
            }
        } else {
            for (i = 0; i < fileModelArrayList.size(); i++) {

                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                fileModel.setImageChecked(true);
                fileModelArrayList.set(i, fileModel);

            }
        }

        notifyDataSetChanged();
    }

    public void deleteFiles() {

        int j, checkBoxStatuscount = 0;
        Boolean checkBoxStatus;
        // The checked rows are counted up front only for the dialog message.
        for (j = 0;j < fileModelArrayList.size();j++) {

            checkBoxStatus = fileModelArrayList.get(j).getImageChecked();
            if (checkBoxStatus == true) {
                checkBoxStatuscount++;
            }
        }

        //alert dialogue to confirm deleting the file
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to delete " + checkBoxStatuscount + " Images ?")
                .setCancelable(true)
                //buiding ok button
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // Deletion runs only after Ok; Cancel just dismisses the dialog and leaves
                        // files and checks as they were.
                        String imageFilePath = null;
                        for (int i = 0;i < fileModelArrayList.size();i++) {
                            imageFilePath = fileModelArrayList.get(i).getImageFilePath();
                            if (fileModelArrayList.get(i).getImageChecked())
                                //converting the file path into file object
                            {
                                File file = new File(imageFilePath);
                                Log.e("file  no ", i + " is delete ");
                                if (file.delete() == true) {
                                    // After a removal the next row slides into index i, so i is
                                    // stepped back to examine it. For [A checked, B checked, C], A
                                    // is deleted at i = 0, i returns to 0, and B is deleted there,
                                    // leaving [C]. A file that fails to delete stays in the list
                                    // and stays checked.
                                    fileModelArrayList.remove(i);
                                    notifyItemRemoved(i);
                                    // the next item has moved into this index
                                    i--;
                                }
                            }
                        }
                        // The full rebind follows the per-item removal notices and refreshes the
                        // positions that the cells' click handlers captured at bind time.
                        notifyDataSetChanged();
                    }
                })
                //calling the cancel button
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    public void hideAllCheckbox() {
        // Leaves select mode: boxes hide on every cell, and every row is replaced by an unchecked
        // copy that keeps its path.
        checkBoxVisibility = View.GONE;
        for(int i=0;i<fileModelArrayList.size();i++){
            FileModel fileModel=new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            fileModel.setImageChecked(false);
            fileModelArrayList.set(i,fileModel);
        }
        notifyDataSetChanged();
    }

    //for recycler view click
    public interface ClickListener {
        /**
         * Callback shape for a tap on a cell with its position; setClickListener stores it.
         */
        void itemClicked(View view, int position);

    }

    /**
     * Holds a cell's image view and its SmoothCheckBox, looked up once when the cell is inflated.
     */
    public class ViewHolderImages extends RecyclerView.ViewHolder {

        ImageView img;
        SmoothCheckBox smChkbx;

        public ViewHolderImages(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.img);
            smChkbx = itemView.findViewById(R.id.chkbox);
        }
    }
}
