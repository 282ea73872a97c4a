package com.renrotor.statussaver.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.renrotor.statussaver.R;
import com.renrotor.statussaver.activity.RecentImageGalleryActivity;
import com.renrotor.statussaver.models.ImageFileModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Binds each ImageFileModel to a circular thumbnail row; a tap opens RecentImageGalleryActivity
 * with the item's name and position.
 */
public class ImageRecycerAdapter extends RecyclerView.Adapter<ImageRecycerAdapter.ViewHolderImages> {

    //creating Array for storing data of image
    ArrayList<ImageFileModel> fileModelArrayList;
    String filePath ;

    private Context context;

    //constructor of Adapter Class
    public ImageRecycerAdapter(Context ctx) {
        this.context = ctx ;
    }

    //constructor of Adapter Class
    public ImageRecycerAdapter(Context ctx ,ArrayList<ImageFileModel> array) {
        // The list is kept by reference, so changes made by the caller show up here once it
        // notifies the adapter.
        this.context = ctx ;
        this.fileModelArrayList = array ;
    }

    // allows clicks events to be caught
    private ClickListener clickListener;
    /**
     * The listener is stored but onBindViewHolder never calls it; taps go straight to the gallery
     * activity.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolderImages onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_image_recyler_view , parent , false);
        return new ViewHolderImages(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderImages holder, final int position) {

        //fetching Array Model class and getting elements in in model class object
        ImageFileModel fileModel = fileModelArrayList.get(position) ;
        // filePath is passed to Glide and to Log.e, so the model is expected to hold a non-null
        // path.
        final String filePath = fileModel.getImageFilePath(); //getting image path
        final String fileName = fileModel.getImageFileName(); //getting image name

        Log.e("position of recycler view", filePath);
        //loading image
        Glide.with(context).load(filePath).into(holder.circleImageView);//loading images

        //reciving on click listerner
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //making intent object and passing it image name and position
                Intent intent = new Intent(context, RecentImageGalleryActivity.class);
                intent.putExtra("fileName", fileName);
                // position is the bound position captured when the row was bound, so the gallery
                // receives the index the row had at that time.
                intent.putExtra("filePosition", position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The adapter built with only a context has no list; it reports zero rows rather than
        // throwing.
        return fileModelArrayList != null ? fileModelArrayList.size() : 0;
    }


    class ViewHolderImages extends RecyclerView.ViewHolder{

        //initlizing circle image view
        CircleImageView circleImageView;

        //creating viewholderImages class around out items
        public ViewHolderImages(View itemView) {
            super(itemView);

            //linking cicular imageView with class variable circular image view
            circleImageView = itemView.findViewById(R.id.imgProfile);

        }

    }

    // parent activity will implement this method to respond to click events
    public interface ClickListener {
        void itemClicked(View view, int position);
    }


}
