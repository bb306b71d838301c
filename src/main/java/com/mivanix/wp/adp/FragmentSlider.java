/*
 * All slide data travels in the arguments bundle that newInstance fills, so a recreated fragment
 * keeps it. onCreateView fills the title and image from those arguments. On tap, the arguments are
 * rebuilt into a GalleryItem and then into a Banner2 for the open call. Nothing opens while the
 * device is offline; a toast is shown instead.
 */
package com.mivanix.wp.adp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivanix.wp.R;
import com.mivanix.wp.act.ActMain;
import com.mivanix.wp.api.AppSettings;
import com.mivanix.wp.api.NetworkUtils;

import data.Post2;
import mainpage.Banner2;
import mainpage.GalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider page fragment. It shows a banner image and an optional title, and a tap opens the target
 * described by type and value through ActMain.openBanner.
 */
public class FragmentSlider extends Fragment {


    /**
     * imgs must actually be an ArrayList, or the cast throws ClassCastException. sl_title must not
     * be null, because onCreateView trims it.
     */
    public static FragmentSlider newInstance(String sl_title,String sl_pic,int sl_type,String sl_value, List<String> imgs) {
        FragmentSlider fragment = new FragmentSlider();
        Bundle args = new Bundle();
        args.putString("sl_title", sl_title);
        args.putString("sl_pic", sl_pic);
        args.putInt("sl_type", sl_type);
        args.putString("sl_value", sl_value);
        args.putStringArrayList("imgs", (ArrayList<String>) imgs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        ImageView imageView =  rootView.findViewById(R.id.iv_icon);
        TextView titleView =  rootView.findViewById(R.id.iv_txt);

        AppSettings settings=new AppSettings(getContext());
        titleView.setTypeface(settings.getFontTypeface());
        titleView.setText(getArguments().getString("sl_title"));
        // A title that is empty or only whitespace hides the title view, so it takes no space.
        if (getArguments().getString("sl_title").trim().length()>0){
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }

        try{
            String picLink=getArguments().getString("sl_pic");
            // Glide ties the load to the activity; only exceptions thrown while the request is
            // built are swallowed here.
            Glide.with(getActivity())
                    .load(Post2.toImageUrl(picLink))
                    .into(imageView);
        }catch (Exception ex){/*nothing*/}

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked at tap time, not when the page is created.
                if (!NetworkUtils.isNetworkAvailable(getContext())){
                    Toast.makeText(getContext(),getResources().getString(R.string.offline_mode),Toast.LENGTH_SHORT).show();
                }else{
                    // The GalleryItem takes title, picture, type and value in that order and is
                    // used only for its getters.
                    final GalleryItem gi = new GalleryItem(getArguments().getString("sl_title"),
                            getArguments().getString("sl_pic"),
                            getArguments().getInt("sl_type"),
                            getArguments().getString("sl_value"));
                    // Banner2 takes the title, a fixed string, the type, the value, the image URL
                    // and a fixed number, in that order; the image URL goes fifth here, not second
                    // as in GalleryItem.
                    ActMain.openBanner(getActivity(), new Banner2(gi.getTitle(), String.valueOf(4), gi.getType(),
                            gi.getValue(), gi.getImageUrl(),0));
                }
            }
        });

        return rootView;
    }

}
