/*
 * Shows one image page over a background color, and a tap on the image opens ActGallery with a
 * list of image URLs and a title. All state travels in the arguments bundle that newInstance
 * fills, so a fragment the system recreates through the empty constructor keeps it. The title is
 * set on its view but kept hidden.
 */
package com.mivanix.wp.adp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mivanix.wp.R;
import com.mivanix.wp.act.ActGallery;
import com.mivanix.wp.api.AppSettings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentCreator extends Fragment {
    private static final String ARG_SECTION_IMAGE = "section-icon";
    private static final String ARG_SECTION_TITLE = "title";
    private static final String ARG_SECTION_COLOR = "section-color";
    private static final String ARG_SECTION_IMAGES = "imgs";

    /**
     * colorRes must be a color resource ID, because it is resolved through
     * ContextCompat.getColor. imgs must actually be an ArrayList, or the cast throws
     * ClassCastException.
     */
    public static FragmentCreator newInstance(int colorRes, String imageUrl, List<String> imgs, String gallery_title) {
        FragmentCreator fragment = new FragmentCreator();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_IMAGE, imageUrl);
        args.putString(ARG_SECTION_TITLE, gallery_title);
        args.putInt(ARG_SECTION_COLOR, colorRes);
        // The list is stored as a string array list, so ActGallery receives it in the same form
        // through the intent extra.
        args.putStringArrayList(ARG_SECTION_IMAGES, (ArrayList<String>) imgs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The system recreates fragments through this public no-arg constructor, so no state may
     * depend on constructor arguments.
     */
    public FragmentCreator() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        rootView.setBackgroundColor(ContextCompat.getColor(getContext(), getArguments().getInt(ARG_SECTION_COLOR)));
        ImageView imageView = rootView.findViewById(R.id.iv_icon);
        TextView titleView = rootView.findViewById(R.id.iv_txt);
        AppSettings settings = new AppSettings(getContext());
        titleView.setTypeface(settings.getFontTypeface());
        titleView.setText(getArguments().getString(ARG_SECTION_TITLE));
        // The title is set but always hidden on this page; it is still passed to the gallery on
        // tap.
        titleView.setVisibility(View.GONE);

        // Only errors thrown while the request is built reach the catch; a failed download leaves
        // the image view empty.
        try {
            Picasso.with(rootView.getContext())
                    .load(getArguments().getString(ARG_SECTION_IMAGE))
                    .into(imageView);
        } catch (Exception ex) {
            //nothing
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(rootView.getContext(), ActGallery.class);
                // The arguments are read at tap time, so the gallery gets the same list and title
                // the fragment was created with.
                intent.putStringArrayListExtra("images", getArguments().getStringArrayList(ARG_SECTION_IMAGES));
                intent.putExtra("title", getArguments().getString(ARG_SECTION_TITLE));
                startActivity(intent);
            }
        });
        return rootView;
    }

}
