// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager.a;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * DynamicPagerAdapter: each page view is built by a(ViewGroup, int) whenever the pager needs it,
 * and every page is rebuilt after notifyDataSetChanged.
 */
public abstract class a_2 extends PagerAdapter {

    /**
     * getView
     */
    public abstract View a(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a(container, position);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
