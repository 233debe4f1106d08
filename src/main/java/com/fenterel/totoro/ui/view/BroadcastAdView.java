/*
 * Shows a looping pager of banner images, one per ad item; tapping a page runs that item's action
 * and logs the banner click. The pager and its adapter are only set up in onFinishInflate, so
 * setItems must be called after that, because adapter is null before it. setItems copies the
 * caller's list into a private list, and the adapter reads that list by position both to load each
 * image and to handle each click. It then tells the adapter to refresh.
 */
package com.fenterel.totoro.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BroadcastAdItem;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.ui.util.ClickBinder;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BroadcastAdView extends RelativeLayout {

    private AdPagerAdapter adapter;
    public RollPagerView rollPager;
    /**
     * This list belongs to the view and is cleared and refilled in place, never replaced. The
     * adapter reads it by index, so the adapter always sees the current contents.
     */
    private final List<BroadcastAdItem> items = new ArrayList<BroadcastAdItem>();

    public BroadcastAdView(Context context) {
        super(context);
    }

    public BroadcastAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BroadcastAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BroadcastAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a RollPagerView with id view_pager. Otherwise the cast
        // fails, or the adapter call fails on null.
        rollPager = (RollPagerView) findViewById(R.id.view_pager);
        adapter = new AdPagerAdapter(rollPager);
        rollPager.setAdapter(adapter);
    }

    /**
     * Replaces the shown ads. A null list shows none.
     */
    public void setItems(List<BroadcastAdItem> newItems) {
        // Because the list is cleared first, a null argument leaves the pager with zero pages.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        adapter.notifyDataSetChanged();
    }

    private class AdPagerAdapter extends RollPagerAdapter {
        public AdPagerAdapter(RollPagerView rollView) {
            super(rollView);
        }

        @Override
        public View createItemView(ViewGroup container, final int position) {
            // A new image view is built for every page. It is added to the container here and also
            // returned, so the caller gets a view that is already attached.
            SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(draweeView);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.a(getResources().getDimension(R.dimen.dp_6));//圆角半径
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .a(300)
                    .a(getResources().getDrawable(R.drawable.shape_bg_corners_6dp_grey))
                    .a(ScalingUtils.ScaleType.FIT_XY)
                    .setRoundingParams(roundingParams)
                    .build();
            draweeView.setHierarchy(hierarchy);
            // position indexes straight into items, so it must be below getRealCount or get
            // throws. The image field is parsed as the URI to load.
            draweeView.setImageURI(Uri.parse(items.get(position).image), getContext());
            ClickBinder.bind(draweeView, new Action1() {
                @Override
                public void call(Object o) {
                    onItemClick((View) o);
                }

                public void onItemClick(View view) {
                    // The item is looked up when the tap happens, not when the page is built.
                    // After a setItems call, a tap therefore uses whatever item is now at that
                    // position.
                    BroadcastAdItem item = items.get(position);
                    item.invokeAction(getContext());
                    AnalyticsEvents.onBannerClick(getContext(), position, item.getDisplayAction());
                }
            });
            return draweeView;
        }

        @Override
        public int getRealCount() {
            // The adapter uses this as the real page count, which is zero when there are no items.
            return items == null ? 0 : items.size();
        }
    }
}
