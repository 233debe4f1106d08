/*
 * Makes a RollPagerView loop endlessly: it reports Integer.MAX_VALUE pages, maps each page to a
 * real item with modulo getRealCount, and caches built item views by real index for reuse. When an
 * observer registers or the data changes, a pager still at page 0 is moved near the middle so
 * swiping works both ways, and the hint delegate shows real indices.
 */
package com.fenterel.totoro.ui.view;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 轮播Adapter
 */
public abstract class RollPagerAdapter extends PagerAdapter {
    private RollPagerView rollPagerView;
    //轮播条目View集合
    private ArrayList<View> itemViews = new ArrayList<>();

    public RollPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
        rollPagerView.setHintViewDelegate(new HintViewDelegate());
    }

    /**
     * 刷新界面需要手动重新计算位置
     */
    @Override
    public void notifyDataSetChanged() {
        //轮播条目View集合置空
        itemViews.clear();
        //重新计算当前位置
        alignCurrentItem();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so new item views are built after itemViews is cleared.
        return POSITION_NONE;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        //重新计算当前位置
        alignCurrentItem();
    }

    private void alignCurrentItem() {
        // Only runs while the pager sits at 0. Example with 4 real items: Integer.MAX_VALUE / 2 is
        // 1073741823, minus 1073741823 % 4 = 3 gives 1073741820, a multiple of 4, so the start
        // page shows real item 0.
        if (rollPagerView.getViewPager().getCurrentItem() == 0 && getRealCount() > 0) {
            setCurItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % getRealCount());
        }
    }

    private void setCurItem(int item) {
        try {
            // Writes ViewPager's private mCurItem by reflection; if that fails the stack trace is
            // printed and the current item stays 0.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(rollPagerView.getViewPager(), item);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = getItemView(container, position % getRealCount());
        if ((ViewGroup) itemView.getParent() == null) {
            container.addView(itemView);
        }
        return itemView;
    }

    /**
     * 获取条目View
     */
    private View getItemView(ViewGroup container, int position) {
        for (View view : itemViews) {
            // A cached view is reused only when its tag matches and it is detached; otherwise a
            // new view is built, tagged with the real index and cached.
            if ((Integer) view.getTag() == position) {
                if(view.getParent() == null)
                return view;
            }
        }
        View view = createItemView(container, position);
        view.setTag(position);
        itemViews.add(view);
        return view;
    }

    @Deprecated
    @Override
    public final int getCount() {
        // Reports 0 pages when there are no real items, so the modulo in instantiateItem never
        // runs with a zero divisor.
        return getRealCount() > 0 ? Integer.MAX_VALUE : getRealCount();
    }

    //真实轮播数量
    public abstract int getRealCount();

    //创建条目View
    public abstract View createItemView(ViewGroup container, int position);

    private class HintViewDelegate implements RollPagerView.HintDelegate {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
            if (hintView != null && getRealCount() > 0) {
                hintView.setCurrent(position % getRealCount());
            }
        }

        @Override
        public void initView(int itemType, int loopPosition, HintView hintView) {
            if (hintView != null) {
                hintView.initView(getRealCount(), loopPosition);
            }
        }

    }
}
