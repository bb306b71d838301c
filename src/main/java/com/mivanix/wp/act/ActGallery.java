/*
 * Builds one pager page per image URL passed in the intent, each made by FragmentPagerZoomer, and
 * hands them to the ViewPager in the same order.
 */
package com.mivanix.wp.act;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mivanix.wp.R;
import com.mivanix.wp.adp.AdpGalleryPager;
import com.mivanix.wp.adp.FragmentPagerZoomer;

import java.util.ArrayList;

/**
 * The images of a post (extra "images") full screen, one zoomable page each, under the post's
 * title (extra "title").
 */
public class ActGallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gallery);
        ((TextView) findViewById(R.id.gallery_title)).setText(getIntent().getStringExtra("title"));

        // Null when the extra is absent; the pager is then set with no pages.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        AdpGalleryPager adapter = new AdpGalleryPager(getSupportFragmentManager());
        FragmentPagerZoomer zoomer = new FragmentPagerZoomer(this);
        if (images != null) {
            // One zoomer serves every page; each newInstance call yields a separate fragment for
            // one URL.
            for (String url : images) adapter.addFragment(zoomer.newInstance(url));
        }
        ((ViewPager) findViewById(R.id.gallery_pager)).setAdapter(adapter);
    }
}
