// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

/**
 * Endless pager adapter: with more than one real page the pager gets a very large count (the
 * RollPagerView starts it in the middle), and each page shows real page (position %
 * getRealCount()).
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    private static final int LOOP_COUNT = 10000;

    /**
     * The RollPagerView argument is ignored, whereas the library's adapter installs a hint
     * delegate on it; here RollPagerView reduces positions to real pages itself.
     */
    public LoopPagerAdapter(RollPagerView rollPagerView) {
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public final int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOP_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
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
