/*
 * Shows a list of image path strings as image rows, turning each path into a URL with
 * Post2.toImageUrl and loading it with Picasso. getView recycles rows through a holder stored in
 * the row's tag. getCount follows the size of the path list.
 */
package com.mivanix.wp.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivanix.wp.R;
import com.squareup.picasso.Picasso;

import data.Post2;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imagePaths;

    GalleryViewHolder holder;

    public GalleryAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the path, so a caller that needs the path must index the
        // list it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_gallery, null);
            holder = new GalleryViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.gallery_img);
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }
        // Reset on each bind because a recycled row may have been hidden by an earlier failed
        // load.
        holder.imageView.setVisibility(View.VISIBLE);
        // Only exceptions thrown synchronously, such as from the URL conversion or while building
        // the request, reach the catch. Picasso reports download failures asynchronously, not by
        // throwing here.
        try {
            Picasso.with(context)
                    .load(Post2.toImageUrl(imagePaths.get(position)))
                    .into(holder.imageView);
        } catch (Exception ex) {
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class GalleryViewHolder {
        ImageView imageView;
    }
}
