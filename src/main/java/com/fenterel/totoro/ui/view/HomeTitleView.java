/*
 * Builds the home page header from one IndexListBean: an auto-playing banner pager, a pager of
 * category grids and a horizontal row of quick entries. bindData stores the three lists and then
 * sets up each section. The pager and recycler fields must already be bound by a subclass, so
 * bindData may only be called after that. Categories are filtered by the app channel and split
 * into pages of eight, each shown as a four-column grid with a custom bar-shaped page indicator.
 * The page list lives in a field that the pager adapter reads for its size and pages.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.hintview.ShapeHintView;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.ui.BannerAdapter;
import com.fenterel.totoro.ui.ClassifyAdapter;
import com.fenterel.totoro.ui.QuickAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleView extends LinearLayout {


    RollPagerView bannerPager;

    RollPagerView classifyPager;

    RecyclerView quickRecycler;


    private List<IndexListBean.Banners> banners;
    private List<IndexListBean.Catgegories> categories;
    private List<IndexListBean.Quicks> quicks;

    /**
     * Rebuilt by setupClassify on every bindData call; GridPageAdapter reads it directly.
     */
    private List<List<IndexListBean.Catgegories>> categoryPages = new ArrayList<List<IndexListBean.Catgegories>>();

    private LinearLayoutManager layoutManager;

    public HomeTitleView(Context context) {
        super(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(IndexListBean bean) {
        banners = bean.banners;
        categories = bean.catgegories;
        quicks = bean.quicks;

        // Slows down horizontal scrolling of the quick entries
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // Scrolls only 70% of the requested distance, reporting the full dx if all of that
                // was consumed and the partial amount otherwise. For dx = 100 the list moves 70
                // and 100 is returned; at an edge where only 20 fits, 20 is returned. The cast
                // truncates toward zero, so dx = -10 asks for -7.
                int result = super.scrollHorizontallyBy((int) (dx * 0.7), recycler, state);
                return result == (int) (dx * 0.7) ? dx : result;
            }
        };

        // Each bindData call builds a new layout manager above, which setupQuicks hands to the
        // recycler.
        setupBanners();
        setupClassify();
        setupQuicks();
    }

    private void setupQuicks() {
        // Hides the row when there are no quick entries; otherwise shows it and gives it a fresh
        // adapter.
        if (CollectionUtils.isEmpty(quicks)) {
            quickRecycler.setVisibility(GONE);
        } else {
            quickRecycler.setVisibility(VISIBLE);
            quickRecycler.setLayoutManager(layoutManager);

            quickRecycler.setAdapter(new QuickAdapter(getContext(), quicks));
        }
    }

    private void setupClassify() {
        // Clearing first keeps a second bindData call from appending pages after the old ones.
        categoryPages.clear();
        List<IndexListBean.Catgegories> shownCategories = new ArrayList<>();
        for (IndexListBean.Catgegories category : this.categories) {
            // The subType 2000 check comes first, so such a category is filtered by it even if its
            // type is 3; it is dropped on either of two channel names. A type 3 category with
            // subType 13689 is dropped on only one of those channels. Every other category is
            // kept.
            if (category.subType == 2000) {
                if (!AnalyticsConfig.getChannel(getContext()).equals("vivo") && !AnalyticsConfig.getChannel(getContext()).equals("oppo")) {
                    shownCategories.add(category);
                }
            } else if (category.type == 3) {
                if (category.subType == 13689) {
                    if (!AnalyticsConfig.getChannel(getContext()).equals("vivo")) {
                        shownCategories.add(category);
                    }
                } else {
                    shownCategories.add(category);
                }
            } else {
                shownCategories.add(category);
            }
        }
        // Split the categories into pages of eight
        for (int i = 0; i < shownCategories.size(); i++) {
            // A new page starts at every index divisible by eight, and i / 8 picks the page. So 10
            // categories give a page of 8 and a page of 2, with index 8 going to page 1; no
            // categories give no pages.
            if (i % 8 == 0 || i == 0) {
                categoryPages.add(new ArrayList<>());
            }
            categoryPages.get(i / 8).add(shownCategories.get(i));
        }

        classifyPager.setAdapter(new GridPageAdapter());
        classifyPager.setHintView(new CustomHintView(getContext()));
    }

    /**
     * Pager adapter with one page per entry of categoryPages.
     */
    class GridPageAdapter extends com.jude.rollviewpager.a.a_2 {

        @Override
        public View a(ViewGroup container, int position) {
            // Builds a fresh four-column grid for the page at position, so a full page of eight
            // fills two rows.
            NoScrollGridView gridView = new NoScrollGridView(getContext());
            gridView.setNumColumns(4);
            // Blocks focus on the cells so the grid itself takes focus as a single item.
            gridView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            gridView.setFocusable(true);
            gridView.setAdapter(new ClassifyAdapter(getContext(), categoryPages.get(position)));
            return gridView;
        }

        @Override
        public int getCount() {
            return categoryPages.size();
        }

    }

    private void setupBanners() {
        bannerPager.setPlayDelay(5000);
        bannerPager.setAdapter(new BannerAdapter(banners, getContext()));
        bannerPager.setHintView(new BannerHintView(getContext()));
    }

    /**
     * Banner indicator made of two rounded bars of the same size that differ only in color, one
     * returned by a() and the other by b().
     */
    class BannerHintView extends ShapeHintView {
        public BannerHintView(Context context) {
            super(context);
        }


        @Override
        public Drawable a() {
            GradientDrawable dotNormal = new GradientDrawable();
            dotNormal.setColor(Color.parseColor("#FFFFFFFF"));
            dotNormal.setCornerRadius(com.jude.rollviewpager.c.a(getContext(), 2));
            dotNormal.setSize(com.jude.rollviewpager.c.a(getContext(), 12), com.jude.rollviewpager.c.a(getContext(), 4));
            return dotNormal;
        }

        @Override
        public Drawable b() {
            GradientDrawable dotFocus = new GradientDrawable();
            dotFocus.setColor(Color.parseColor("#80FFFFFF"));
            dotFocus.setCornerRadius(com.jude.rollviewpager.c.a(getContext(), 2));
            dotFocus.setSize(com.jude.rollviewpager.c.a(getContext(), 12), com.jude.rollviewpager.c.a(getContext(), 4));
            return dotFocus;
        }

    }


    /**
     * Indicator for the category pager: a row of rounded bars inside one background container, one
     * bar per page, with the current page drawn using a different drawable.
     */
    class CustomHintView extends RelativeLayout implements HintView {
        private ImageView[] dots;
        private Drawable selectedDot;
        private Drawable normalDot;

        /**
         * pageCount bounds setCurrent; currentPage is the dot that the next move resets.
         */
        private int pageCount = 0;
        private int currentPage = 0;


        public CustomHintView(Context context) {
            super(context);
        }

        private Drawable createSelectedDrawable() {
            GradientDrawable dotFocus = new GradientDrawable();
            dotFocus.setColor(Color.parseColor("#FFFFB236"));
            dotFocus.setCornerRadius(com.jude.rollviewpager.c.a(getContext(), 2));
            dotFocus.setSize(com.jude.rollviewpager.c.a(getContext(), 12), com.jude.rollviewpager.c.a(getContext(), 4));
            return dotFocus;
        }

        private Drawable createNormalDrawable() {
            GradientDrawable dotNormal = new GradientDrawable();
            dotNormal.setColor(Color.parseColor("#FFE9E9E9"));
            dotNormal.setCornerRadius(com.jude.rollviewpager.c.a(getContext(), 2));
            // Built with 16 as its width argument, against 12 for the selected drawable, and in a
            // different color.
            dotNormal.setSize(com.jude.rollviewpager.c.a(getContext(), 16), com.jude.rollviewpager.c.a(getContext(), 4));
            return dotNormal;
        }

        @Override
        public void initView(int count, int gravity) {
            // Removing old children first keeps a repeat call from stacking a second row of dots.
            removeAllViews();
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_home_classify_normal));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(linearLayout);

            // Reset before the new array is built so that setCurrent(0) below never indexes past
            // its end.
            currentPage = 0;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Gravity codes 0, 1 and 2 place the row left, centered or right; any other value
            // leaves gravity as it was.
            switch (gravity) {
                case 0:
                    setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case 1:
                    setGravity(Gravity.CENTER);
                    break;
                case 2:
                    setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
                    break;
            }
            pageCount = count;
            dots = new ImageView[count];

            selectedDot = createSelectedDrawable();
            normalDot = createNormalDrawable();

            for (int i = 0; i < count; i++) {
                dots[i] = new ImageView(getContext());
                RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                dots[i].setLayoutParams(layoutParams);
                // Every dot starts with the normal drawable, and setCurrent(0) then marks the
                // first.
                dots[i].setBackgroundDrawable(normalDot);
                linearLayout.addView(dots[i]);
            }
            setCurrent(0);
        }

        @Override
        public void setCurrent(int current) {
            // Out-of-range indices are ignored; with a count of 0, even setCurrent(0) returns here
            // because 0 > -1.
            if (current < 0 || current > pageCount - 1) return;
            // Resets the previous dot before marking the new one, so only the current dot uses the
            // selected drawable.
            dots[currentPage].setBackgroundDrawable(normalDot);
            dots[current].setBackgroundDrawable(selectedDot);
            currentPage = current;
        }
    }

}
