// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager.a;

import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

/**
 * StaticPagerAdapter under its obfuscated name: each page view is built once by a(ViewGroup, int)
 * and reused until notifyDataSetChanged.
 */
public abstract class c extends StaticPagerAdapter {

    /**
     * getView
     */
    public abstract View a(ViewGroup container, int position);

    @Override
    public View getView(ViewGroup container, int position) {
        return a(container, position);
    }
}
