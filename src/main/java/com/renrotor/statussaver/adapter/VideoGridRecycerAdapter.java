/*
 * Shows a list of video files as a grid of Glide thumbnails and adds a selection mode on top of
 * it. A long press on a thumbnail turns on the checkboxes for every cell and checks that item. In
 * that mode a tap toggles the checkbox, and the checkbox listener writes the checked state back
 * into the list. Outside that mode a tap opens VideoPlayer. The bulk methods (select-all toggle,
 * delete, hide, reset) rewrite the list's checked flags and then call notifyDataSetChanged, and
 * binding requires the context to be an Activity.
 */
package com.renrotor.statussaver.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.VideoPlayer;
import com.renrotor.statussaver.extras.SmoothCheckBox;
import com.renrotor.statussaver.models.FileModel;

import java.io.File;
import java.util.ArrayList;

public class VideoGridRecycerAdapter extends RecyclerView.Adapter<VideoGridRecycerAdapter.ViewHolderImages> {

    //creating Array for storing data of image
    ArrayList<FileModel> fileModelArrayList;
    /**
     * Called after a long press has already switched on selection mode; if it was never set, the
     * resulting exception is caught and only logged in onBindViewHolder.
     */
    onItemLongClickListener onItemLongClickListener;
    private Context context;

    /**
     * Applied to every cell's checkbox on each bind; VISIBLE means selection mode, which changes
     * what a tap does and whether checkbox changes are written back to the list.
     */
    int checkBoxVisibility = View.GONE;
    boolean isAllSelected;
    int selectedImageCount;
    /**
     * Passed unchanged to VideoPlayer as the "type" extra.
     */
    int activity_type;

    //constructor of Adapter Class
    public VideoGridRecycerAdapter(Context ctx) {
        this.context = ctx ;
    }
    //constructor of Adapter Class

    public VideoGridRecycerAdapter(Context ctx ,ArrayList<FileModel> array,int TYPE) {
        this.context = ctx ;
        this.activity_type=TYPE;
        // The list is kept by reference, so the set and remove calls below also change the
        // caller's list.
        this.fileModelArrayList = array ;
    }

    // allows clicks events to be caught
    private ClickListener clickListener;
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_for_image_recycler , parent , false);
        return new ViewHolderImages(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {

        // The cast throws unless the context is an Activity, because the window manager is reached
        // through it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Thumbnails are requested at a third of the width less 10 px, by 180 px; on a 1080 px
        // wide screen that gives (1080-10)/3 = 356 by 180.
        int width = displaymetrics.widthPixels;

        //fetching Array Model class and getting elements in in model class object
        FileModel fileModel = fileModelArrayList.get(position);
        final String filePath = fileModel.getImageFilePath(); //getting image path

        Log.e("file path in adapter " + position+"  ", filePath);
        Boolean isImageFileChecked = fileModel.getImageChecked();

        Log.e("file image is visiblity or not",""+isImageFileChecked);

        // Rows whose path is null get no image, checkbox state or listeners from this bind.
        if(filePath!=null) {
            //loading image
            Glide.with(context)
                    .load(new File(filePath))
                    .override((width-10)/3, 180)
                    .fitCenter()
                    .centerCrop()
                    .into(holder.img);

            holder.smChkbx.setVisibility( checkBoxVisibility);
            holder.smChkbx.setTag(filePath);

            holder.img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {

                        // Enters selection mode for all cells and marks this item checked before
                        // the host is told.
                        setVisible(position,View.VISIBLE);
                        onItemLongClickListener.onItemLongClick(position);
                    } catch (Exception e) {

                        Log.e("Exception in filemodel arrat list","");

                    }
                    // Returning true consumes the long press, so the tap listener below does not
                    // also fire for it.
                    return true;

                }
            });


            // The write-back listener is attached only in selection mode; outside it, checkbox
            // changes are not recorded by this bind.
            if(checkBoxVisibility==View.VISIBLE) {
                holder.smChkbx.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                        // Each change replaces the list entry with a new FileModel holding only
                        // the path and the new flag, instead of editing the existing object.
                        FileModel fileModel = new FileModel();
                        fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
                        if (isChecked) {
                            //changing array list values with new true value
                            fileModel.setImageChecked(true);
                            fileModelArrayList.set(position, fileModel);
                            Log.e("checkbox change listener if", "called");
                        } else {
                            fileModel.setImageChecked(false);
                            //changing array list values with new false value
                            fileModelArrayList.set(position, fileModel);
                            Log.e("checkbox change listener else", "called");
                        }
                    }
                });


            }





            // Restores the checked state stored in the model, since the holder may be reused from
            // another row.
            holder.smChkbx.setChecked(isImageFileChecked);
            //reciving on click listerner
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap only flips the checkbox, and the listener above
                    // records the flip; otherwise the video at this position is played.
                    if(checkBoxVisibility==View.VISIBLE){

                        if(holder.smChkbx.isChecked()){

                            holder.smChkbx.setChecked(false);

                        }else{
                            holder.smChkbx.setChecked(true);
                        }
                    }else {

                        Intent i = new Intent(context, VideoPlayer.class);
                        i.putExtra("type", activity_type);
                        i.putExtra("Vplay", fileModelArrayList.get(position).getImageFilePath());
                        context.startActivity(i);
                    }



                }
            });

            Log.e("position of recycler view", "" + position);
        }

    }

    @Override
    public int getItemCount() {
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }

    public void refreshadapter(){
        notifyDataSetChanged();
    }

    //storing total array list count in shared preferences
    public void putArrayCountInSharedPref(int ArrayCount){
        // apply writes the value to disk asynchronously.
        SharedPreferences shared = context.getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("arrayListCount",ArrayCount);
        editor.apply();
    }

    /**
     * Unlike the other bulk methods, this clears the flag on the existing FileModel objects in
     * place, then leaves selection mode and zeroes the counters.
     */
    public void resetAdapter(){

        for (FileModel app : fileModelArrayList) {
            app.isImageChecked = false;
        }
        isAllSelected=false;
        checkBoxVisibility = View.GONE;
        selectedImageCount=0;
        notifyDataSetChanged();
    }


    public class ViewHolderImages extends RecyclerView.ViewHolder{

        //initializing elements in custom row for recycler view layout
        ImageView img ;
        SmoothCheckBox smChkbx;
        //creating viewholderImages class around out items
        public ViewHolderImages(View itemView) {
            super(itemView);

            //linking image view and checkbox with class variables
            img = itemView.findViewById(R.id.img);
            smChkbx = itemView.findViewById(R.id.chkbox);

        }

    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }


    /**
     * The host receives the adapter position of the long-pressed cell.
     */
    public interface onItemLongClickListener{
        void onItemLongClick(int position);
    }

    public void setOnItemLongClickListener(onItemLongClickListener onItemLongClickListener){

        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Marks every entry checked but leaves checkBoxVisibility as it is, so the ticks only show if
     * selection mode is already on.
     */
    public void setAsAllSelected(){
        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            //changing array list values with new true value
            fileModel.setImageChecked(true);
            fileModelArrayList.set(i, fileModel);

        }
        notifyDataSetChanged();
    }

    /**
     * The visibility value applies to all cells, not just this one, and the item at position is
     * marked checked whatever value is passed, including GONE.
     */
    public void setVisible(int position,int value){

        checkBoxVisibility = value;
            FileModel fileModel = new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(position).getImageFilePath());
            //changing array list values with new true value
            fileModel.setImageChecked(true);
            fileModelArrayList.set(position, fileModel);


        notifyDataSetChanged();
    }

    /**
     * Works as a toggle: first count the checked entries, then uncheck all if every entry was
     * checked, else check all. With 5 entries and 3 checked, all 5 become checked; with 5 of 5
     * checked, all become unchecked.
     */
    public void selectAllImages(){


        int checkBoxStatuscount=0;

        for (int j = 0; j < fileModelArrayList.size(); j++) {
            Boolean checkBoxStatus = fileModelArrayList.get(j).getImageChecked();

            if(checkBoxStatus){
                checkBoxStatuscount = checkBoxStatuscount+1;
            }
        }

        // An empty list gives 0 == 0 and takes this branch, which then loops over nothing.
        if(checkBoxStatuscount==fileModelArrayList.size()){
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                //changing array list values with new false value
                fileModel.setImageChecked(false);
                fileModelArrayList.set(i, fileModel);

            }
        }else{
            for (int i = 0; i < fileModelArrayList.size(); i++) {
                FileModel fileModel = new FileModel();
                fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
                //changing array list values with new true value
                fileModel.setImageChecked(true);
                fileModelArrayList.set(i, fileModel);

            }
        }

        notifyDataSetChanged();
    }

    public void deleteFiles(){

        // The count is taken when the dialog opens and is shown only in its message; the Ok
        // handler re-reads the flags itself.
        int checkBoxStatuscount=0;

        for (int j = 0; j < fileModelArrayList.size(); j++) {
            Boolean checkBoxStatus = fileModelArrayList.get(j).getImageChecked();

            if(checkBoxStatus){
                checkBoxStatuscount = checkBoxStatuscount+1;
            }
        }


        new AlertDialog.Builder(context)
                .setTitle("Confirm")
                .setMessage("Are you sure to delete "+checkBoxStatuscount+" Videos ?")
                .setCancelable(true)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String filePath ;

                        // Only entries whose file was actually deleted from disk are removed from
                        // the list; a failed delete leaves the entry in place and still checked.
                        for(int i=0;i<fileModelArrayList.size();i++){

                            filePath = fileModelArrayList.get(i).getImageFilePath();

                            if(fileModelArrayList.get(i).getImageChecked()){
                                File deleteFile = new File(filePath);
                                // After a removal, the next entry shifts into index i, so i is
                                // stepped back to examine it. For [A checked, B checked, C],
                                // deleting A moves B to 0, and i goes to -1 and then back to 0 to
                                // check B.
                                if (deleteFile.delete()) {
                                    fileModelArrayList.remove(i);
                                    notifyItemRemoved(i);
                                    // the next item has moved into this index
                                    i--;
                                }
                            }
                        }

                        // A full refresh follows the per-item removal notices, so each remaining
                        // cell rebinds with its new position.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog, and setCancelable lets the back key do the
                    // same; in both cases no flag is changed.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * Like resetAdapter this leaves selection mode, but it replaces each entry with a new
     * unchecked FileModel and does not touch isAllSelected or selectedImageCount.
     */
    public void hideAllCheckbox(){


        checkBoxVisibility = View.GONE;

        for (int i = 0; i < fileModelArrayList.size(); i++) {
            FileModel fileModel = new FileModel();
            fileModel.setImageFilePath(fileModelArrayList.get(i).getImageFilePath());
            //changing array list values with new false value
            fileModel.setImageChecked(false);
            fileModelArrayList.set(i, fileModel);

        }

        notifyDataSetChanged();
    }




}
