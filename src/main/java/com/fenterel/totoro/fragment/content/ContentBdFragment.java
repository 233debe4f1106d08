/*
 * Hosts two tabs, NewsFragment_ and VideoFragment_, in a ViewPager under an action bar whose right
 * title opens a rules web page. setUp first requests the news integral. A successful response
 * decides whether the double-integral banner shows, fills rulesText, and arms a click on the
 * progress view that shows that text for three seconds. The view fields and strings are assigned
 * from outside before setUp runs, and the fragments list is shared with the pager adapter.
 */
package com.fenterel.totoro.fragment.content;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsIntegral;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ContentBdFragment extends BaseFragment {

    ViewPager pager;

    WhiteActionBar actionBar;

    IntegralPbView progressView;

    TextView rulesText;

    RelativeLayout doubleIntegralLayout;

    String addIntegralText;

    String integralFormat;

    String ruleTitle;

    String doubleTitle;

    /**
     * Backs ContentPagerAdapter, holding the tab fragments in page order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    void openDoubleIntegralPage() {
        // Opens a web page titled with doubleTitle, which must already be loaded.
        WebActivity.start(getActivity(), doubleTitle, "http://promo.example/lmsw-2/mssp.html");
    }

    void hideDoubleIntegral() {
        doubleIntegralLayout.setVisibility(View.GONE);
    }

    void setUp() {
        // The integral request is only started here, so its callback may reach the views after
        // initTabs has already run.
        loadIntegral();
        initTabs();
    }

    private void loadIntegral() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchNewsIntegral(), new Action1() {
            @Override
            public void call(Object o) {
                handleIntegral((BaseResponse<NewsIntegral>) o);
            }

            public void handleIntegral(BaseResponse<NewsIntegral> response) {
                if (ResponseUtils.checkResponseOk(response)) {
                    // A force of 1 shows the banner, and any other value hides it.
                    if (response.result.force == 1) {
                        doubleIntegralLayout.setVisibility(View.VISIBLE);
                    } else {
                        doubleIntegralLayout.setVisibility(View.GONE);
                    }

                    // integralFormat is a format string with a slot for the integral value.
                    rulesText.setText(String.format(integralFormat, response.result.integral));
                    // The click on the progress view is only bound here, after a successful
                    // response.
                    ClickBinder.bind(progressView, new Action1() {
                        @Override
                        public void call(Object view) {
                            showRulesTemporarily((View) view);
                        }

                        public void showRulesTemporarily(View view) {
                            rulesText.setVisibility(View.VISIBLE);
                            // Each tap schedules its own hide on the text view 3000 ms later.
                            rulesText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // rulesText is set to null when the view is destroyed, so the
                                    // delayed hide checks for that first.
                                    if (rulesText != null) {
                                        rulesText.setVisibility(View.GONE);
                                    }
                                }
                            }, 3000L);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // progressView is null before the view is bound and after it is destroyed, so the reset is
        // skipped then.
        if(progressView != null) {
            progressView.resetProgress();
        }
    }

    private void initTabs() {
        actionBar.setTitleRight(ruleTitle);
        actionBar.setRightTitlePressed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getActivity(), ruleTitle, "http://rules.example/h5/13ba73af-98c3-4c0e-dcec-e55e8a49aae9.html");
            }
        });
        actionBar.setTitleRightTvStyle(R.style.Text_Small_White);

        // Clearing first keeps the list at two tabs if setUp runs again for a recreated view.
        fragments.clear();
        fragments.add(new NewsFragment_());
        fragments.add(new VideoFragment_());
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        pager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the progress view only when the page index is 2 and shows it for every
                // other index.
                if (position == 2) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class ContentPagerAdapter extends FragmentStatePagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same prebuilt instances each time rather than creating new ones.
            return fragments.get(position);
        }

    }
}
