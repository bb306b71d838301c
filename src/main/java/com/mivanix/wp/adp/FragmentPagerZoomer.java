/*
 * Shows one image, loaded from the URL in the fragment's arguments, in a zoomable view for use as
 * a pager page.
 */
package com.mivanix.wp.adp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivanix.wp.CustomeViews.view.TouchView.HamiTouchImageView;
import com.mivanix.wp.R;
import com.squareup.picasso.Picasso;

/**
 * Holds a Context through a non-default constructor; the system restores the fragment through the
 * no-arg one, and a page loads its image with the context it is attached to.
 */
@SuppressLint("ValidFragment")
public class FragmentPagerZoomer extends Fragment{
    private static final String ARG_SECTION_IMAGE = "section-icon" ;
    private Context context;
    public FragmentPagerZoomer(){
    }
    public FragmentPagerZoomer(Context pcontext){
        context=pcontext;
    }
    /**
     * This is an instance method, so it must be called on an existing FragmentPagerZoomer. The new
     * fragment receives that instance's context, and the URL goes in the arguments so it survives
     * recreation.
     */
    public  FragmentPagerZoomer newInstance(String imageUrl) {
        FragmentPagerZoomer fragment =new FragmentPagerZoomer(context);
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_IMAGE, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_zoom, container, false);

        HamiTouchImageView imageView = rootView.findViewById(R.id.imageView_zoomable);
        // The view is set VISIBLE before loading so that only a request that fails to build hides
        // it.
        imageView.setVisibility(View.VISIBLE);

        try{
            // getArguments must be non-null, so the page has to come from newInstance.
            Picasso.with(getContext())
                    .load(getArguments().getString(ARG_SECTION_IMAGE))
                    .into(imageView);
        }catch (Exception ex){
            imageView.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }
}
