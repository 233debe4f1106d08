/*
 * Shows a swipeable gallery of income entries, with the avatar, nickname, time and description of
 * the current entry in a panel over the images. onActivityCreated reads the list and start index
 * from the arguments. setupPager then fills the panel for the start entry at once and posts the
 * pager setup, which sets the adapter, jumps to the start index and refreshes the panel on each
 * page selection. Tapping any image slides the description panel out or back in, and descHidden
 * tracks which.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppIncome;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.jude.rollviewpager.RollPagerView;
import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.fenterel.totoro.utils.GlideImageHelper;

import java.util.List;

public class SunRevenueFragment extends BaseDlFragment {

    @Bind(R.id.sun_revenue_pager)
    RollPagerView sunRevenuePager;
    @Bind(R.id.head_icon_sdv)
    ImageView headIconSdv;
    @Bind(R.id.nickname_tv)
    TextView nicknameTv;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.desc_tv)
    TextView descTv;
    @Bind(R.id.desc_rl)
    RelativeLayout descRl;
    /**
     * Read by both the adapter and the page listener; page positions index it directly.
     */
    private List<AppIncome.AppIncomeModel> incomeList;
    /**
     * Must be a valid index, because it is read with get before the pager exists.
     */
    private int incomePosition;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Starts false, so the first tap hides the panel.
     */
    private boolean descHidden = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sun_revenue;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required here; neither read is null-checked.
        incomeList = (List<AppIncome.AppIncomeModel>) getArguments().getSerializable("income_list");
        incomePosition = getArguments().getInt("income_position");
        setupPager();
    }

    private void setupPager() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the enter animation moves the panel in 200 ms
        // from one of its own heights below (y 1.0) to its place (y 0); the exit animation is the
        // reverse.
        enterAnimation = new TranslateAnimation(1, 0F, 1, 0F, 1, 1.0F, 1, 0F);
        enterAnimation.setDuration(200L);
        exitAnimation = new TranslateAnimation(1, 0F, 1, 0F, 1, 0F, 1, 1.0F);
        exitAnimation.setDuration(200L);
        showIncome(incomeList.get(incomePosition));
        // Posted so the adapter is set on a later turn of the main thread, after onActivityCreated
        // has returned.
        sunRevenuePager.post(new Runnable() {
            @Override
            public void run() {
                sunRevenuePager.setAdapter(new IncomePagerAdapter());
                sunRevenuePager.getViewPager().getAdapter().notifyDataSetChanged();
                sunRevenuePager.setHintView(null);
                // The listener is attached after this jump, so the jump itself does not call
                // showIncome; the start entry's panel was already filled above.
                sunRevenuePager.getViewPager().setCurrentItem(incomePosition);
                sunRevenuePager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        showIncome(incomeList.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });
    }

    /**
     * A null entry is skipped, leaving the panel on the previous entry's data.
     */
    private void showIncome(AppIncome.AppIncomeModel incomeModel) {
        if (incomeModel != null) {
            GlideImageHelper.loadCircleImage(getActivity(), incomeModel.avatar, headIconSdv);
            nicknameTv.setText(incomeModel.nick);
            timeTv.setText(DateUtils.formatDate(incomeModel.createdTime, DateUtils.dateTimeFormat));
            descTv.setText(incomeModel.desc);
        }
    }

    class IncomePagerAdapter extends com.jude.rollviewpager.a.a_2 {

        /**
         * Creates a new ScaleImageView for each page and loads the entry's image into it without a
         * fade.
         */
        @Override
        public View a(ViewGroup parent, int position) {
            ScaleImageView scaleImageView = new ScaleImageView(getActivity());
            GlideImageHelper.loadImageWithoutFade(SunRevenueFragment.this, incomeList.get(position).image, scaleImageView);
            scaleImageView.setSingleTap(new ScaleImageView.SingleTapListener() {
                @Override
                public void onSingleTap(int i) {
                    try {
                        // descHidden flips before the view calls, so the state follows the taps
                        // even when the views are already unbound and the calls throw.
                        if (descHidden) {
                            descHidden = false;
                            descRl.setVisibility(View.VISIBLE);
                            descRl.startAnimation(enterAnimation);
                        } else {
                            descHidden = true;
                            descRl.startAnimation(exitAnimation);
                            descRl.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        // views may already be unbound
                    }
                }
            });
            return scaleImageView;
        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return incomeList == null ? 0 : incomeList.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped once the views are unbound and the field is null.
        if (sunRevenuePager != null) {
            sunRevenuePager.getViewPager().getAdapter().notifyDataSetChanged();
        }
    }
}
