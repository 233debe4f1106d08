/*
 * Video screen with a horizontal row of labels above a pager, one page per label. init fetches the
 * label list remotely, and a successful response rebuilds both the label list and the page
 * fragments. Selection is kept in sync both ways: swiping the pager marks the matching label and
 * scrolls to it, while tapping a label or receiving a matching event bus label moves the pager. A
 * rules panel is shown or hidden on demand.
 */
package com.fenterel.totoro.fragment.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BdVideoIndicator;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BdVideoFragment extends BaseFragment {

    /**
     * Bound by the subclass when the view is created and set to null when it is destroyed, so they
     * are null outside that span.
     */
    RecyclerView indicatorView;
    ViewPager contentPager;
    RelativeLayout ruleLayout;

    /**
     * Kept in step: page i of pageFragments belongs to indicators[i], which lets positions be
     * shared between the label row and the pager.
     */
    private List<BdVideoIndicator> indicators = new ArrayList<>();
    private List<Fragment> pageFragments = new ArrayList<>();

    void init() {
        requestIndicators();
    }

    /**
     * The label list is redrawn after the flags change so the selected style moves to the new
     * label.
     */
    void onPageChanged(ViewPager viewPager, int position) {
        selectIndicator(position);
        indicatorView.getAdapter().notifyDataSetChanged();
    }

    void showRule() {
        ruleLayout.setVisibility(View.VISIBLE);
    }

    void hideRule() {
        ruleLayout.setVisibility(View.GONE);
    }

    private void requestIndicators() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchBdVideoIndicators(), VideoLoadAction.of(this));
    }

    private void setupIndicators(List<BdVideoIndicator> indicatorList) {
        // Replaces any earlier indicators and pages, so calling this again rebuilds them once.
        indicators.clear();
        indicators.addAll(indicatorList);
        pageFragments.clear();

        for (BdVideoIndicator indicator : indicators) {
            // One list page per label, each built with its own label.
            pageFragments.add(new BdVideoListFragment_().builder().indicator(indicator).build());
        }

        indicatorView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        indicatorView.setAdapter(new BdVideoIndicatorAdapter());

        contentPager.setAdapter(new BdVideoPagerAdapter(getChildFragmentManager()));
        // Starts with the first label selected, matching the pager's initial page.
        selectIndicator(0);
    }

    /**
     * Sets isSelect only on the given index: for three labels and position 1 the flags become
     * false, true, false. An empty list is left alone and nothing scrolls.
     */
    private void selectIndicator(int position) {
        if (!CollectionUtils.isEmpty(indicators)) {
            for (int i = 0; i < indicators.size(); i++) {
                if (i == position) {
                    indicators.get(i).isSelect = true;
                } else {
                    indicators.get(i).isSelect = false;
                }
            }
            indicatorView.smoothScrollToPosition(position);
        }
    }

    /**
     * Moves the pager to the first label whose text equals the posted one; with no match the pager
     * stays where it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BdVideoIndicator indicator) {
        for (int i = 0; i < indicators.size(); i++) {
            if (indicators.get(i).basics_label.equals(indicator.basics_label)) {
                contentPager.setCurrentItem(i);
                break;
            }
        }
    }

    class BdVideoPagerAdapter extends FragmentPagerAdapter {
        public BdVideoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments == null ? 0 : pageFragments.size();
        }
    }

    class BdVideoIndicatorHolder extends RecyclerView.ViewHolder {

        public BdVideoIndicatorHolder(View itemView) {
            super(itemView);
        }

        public void bind(final BdVideoIndicator indicator, final int position) {
            TextView lable = (TextView) itemView;
            int paddingH = getResources().getDimensionPixelOffset(R.dimen.dp_24);
            int paddingV = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            // Left padding only on the first label, so labels are separated by their right padding
            // alone.
            lable.setPadding(position == 0 ? paddingH : 0, paddingV, paddingH, paddingV);
            if (indicator.isSelect) {
                lable.setTextAppearance(getActivity(), R.style.Text_Small_Red);
            } else {
                lable.setTextAppearance(getActivity(), R.style.Text_Small_Black);
            }
            lable.setGravity(Gravity.CENTER_VERTICAL);
            lable.setText(indicator.basics_label);
            lable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a label index past the pager's page count.
                    if (position < contentPager.getAdapter().getCount()) {
                        contentPager.setCurrentItem(position);
                    }
                }
            });
        }
    }

    class BdVideoIndicatorAdapter extends RecyclerView.Adapter {

        @Override
        public BdVideoIndicatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BdVideoIndicatorHolder(new TextView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((BdVideoIndicatorHolder) holder).bind(indicators.get(position), position);
        }

        @Override
        public int getItemCount() {
            return indicators != null ? indicators.size() : 0;
        }
    }

    /**
     * A failed response changes nothing, so earlier labels and pages stay.
     */
    void handleResponse(BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            setupIndicators((List) response.result);
        }
    }
}
