/*
 * Walks the user through three guide pages, with one button that downloads or launches the mohe
 * app once usage-stats permission is granted. The subclass fills the view fields, string arrays
 * and intent extras, then calls init to build the pager. currentPage is kept in step by
 * onPageSelected and read by the prev and next handlers. imageIds drives both the page count and
 * those range checks. onResume records the install state that the option click reads, and onPause
 * finishes the screen, so every visit starts again at page 0.
 */
package com.fenterel.totoro.activity.area;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.a.a_2;
import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.PermissionUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MoGuideActivity extends BaseAnnoActovity implements ViewPager.OnPageChangeListener {

    ImageView prevButton;

    ImageView nextButton;

    RollPagerView pager;

    TextView stepText;

    TextView optionText;

    /**
     * Taken from the downUrl extra; it becomes the download URL of the package built when the
     * option is tapped.
     */
    String downloadUrl;

    int runningTime;

    /**
     * This array and stepDescs are indexed by page position, so each must hold at least as many
     * entries as imageIds, which is three.
     */
    String[] stepTitles;

    String[] stepDescs;

    /**
     * Null when the package is not installed. It is refreshed each onResume and read by the option
     * click to choose between download and launch.
     */
    private AppInfo installedInfo;

    // 页面资源
    private List<Integer> imageIds = new ArrayList<>();

    // 当前页面
    private int currentPage = 0;

    /**
     * Bound to the back view by the subclass.
     */
    void finishActivity() {
        finish();
    }

    /**
     * The subclass calls this after the view fields are bound; calling it earlier would reach null
     * views.
     */
    void init() {
        setupPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        installedInfo = AppManager.getInstance(getApplicationContext()).getInstalledApp("com.uucun51012856.android.cms");
        // The button label follows the same installed check as installedInfo.
        optionText.setText(installedInfo == null ? R.string.uninstalled_mohe_string : R.string.installed_mohe_string);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends this screen, so it is never resumed with old page state or
        // an old installedInfo.
        finish();
    }

    private void setupPager() {
        // Cleared first, so a second call does not append duplicate pages.
        imageIds.clear();
        imageIds.add(R.drawable.mo_guide_image_one);
        imageIds.add(R.drawable.mo_guide_image_two);
        imageIds.add(R.drawable.mo_guide_image_three);

        // 添加mohe
        ClickBinder.bind(optionText, new Action1<View>() {
            @Override
            public void call(View view) {
                PermissionUtils.requestUsageStatsPermission(MoGuideActivity.this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean isGranted) {
                        // A denied permission does nothing, and the button can be tapped again.
                        if (isGranted) {
                            if (installedInfo == null) {
                                // Builds the package description from fixed values plus the
                                // downUrl extra; only the display name comes from resources.
                                AppPackage mohe = new AppPackage();
                                mohe.downloadUrl = downloadUrl;
                                mohe.name = getResources().getString(R.string.mohe_name_string);
                                mohe.versionName = "1.0.0";
                                mohe.packageName = "com.uucun51012856.android.cms";
                                mohe.channel = 203L;
                                mohe.runningTime = 60 * 1000l; // 默认一分钟
                                // The ad observer is started before the download is queued.
                                AdWallUtil.startAdObserver(getApplicationContext());
                                AppDownloadManager.getInstance(getApplicationContext()).startDownload(getApplicationContext(), mohe);
                                ToastUtils.show(getResources().getString(R.string.mohe_downloading_toast_string));
                            } else {
                                AppManager.getInstance(getApplicationContext()).launchApp("com.uucun51012856.android.cms");
                            }
                            AnalyticsEvents.onClickDownloadOrOpenMo(getApplicationContext());
                        }
                    }
                });
            }
        });

        // The first title is set by hand because ViewPager does not call onPageSelected for the
        // starting page.
        stepText.setText(stepTitles[0]);
        pager.getViewPager().addOnPageChangeListener(this);
        pager.setAdapter(new GuideAdapter());
        pager.setHintView(null);

        // 点击上一页
        ClickBinder.bind(prevButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // Stops at page 0.
                if (currentPage > 0) {
                    pager.getViewPager().setCurrentItem(currentPage - 1);
                }
            }
        });

        // 点击下一页
        ClickBinder.bind(nextButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // With three pages, currentPage 2 passes this check and asks for item 3. ViewPager
                // clamps an out-of-range item to the last page, so the view stays put.
                if (currentPage < imageIds.size()) {
                    pager.getViewPager().setCurrentItem(currentPage + 1);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        stepText.setText(stepTitles[position]);
        currentPage = position;

        // Both arrows are reset to visible and then the edge one is hidden: page 0 hides prev, and
        // page 2 of three hides next. With a single page only prev would hide, because the first
        // branch wins.
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else if (position + 1 == imageIds.size()) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 引导页适配器
     */
    class GuideAdapter extends a_2 {

        @Override
        public View a(ViewGroup container, int position) {
            // Each page is built fresh as a vertical layout, with the step image above its
            // description; both are picked by position.
            LinearLayout layout = new LinearLayout(getApplicationContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setImageResource(imageIds.get(position));
            layout.addView(imageView);

            TextView descView = new TextView(getApplicationContext());
            descView.setText(stepDescs[position]);
            descView.setTextAppearance(getApplicationContext(), R.style.Text_Normal_Black);
            layout.addView(descView);
            return layout;
        }

        @Override
        public int getCount() {
            // The page count comes from imageIds, the same list the next-button check uses.
            return imageIds.size();
        }

    }

}
