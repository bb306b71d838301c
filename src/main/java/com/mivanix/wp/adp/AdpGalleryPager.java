/*
 * Pages are the fragments in the order addFragment received them; getItem and getCount read that
 * list directly.
 */
package com.mivanix.wp.adp;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over the fragments added to it, in the order added.
 */
public class AdpGalleryPager extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public AdpGalleryPager(FragmentManager fm) {
        // Only the visible page is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Add every fragment before the adapter is set on a ViewPager, since nothing here calls
     * notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
