/*
 * Shows how many mohe trials remain today and sends a tap on the mohe image either to the guide
 * screen or to a tip. The activity registers with MoAppsManager from onCreate to onDestroy. Each
 * onResume picks the image by whether the hard-coded package is installed, then fetches MoheInfo
 * through RemoteDataApi. A good response fills the count text, passes running_time to
 * MoAppsManager and rebinds the image click, so the handler always sees the latest counts. The
 * view fields and surplusTimeFormat are filled by the subclass MoActivity_ before they are read
 * here.
 */
package com.fenterel.totoro.activity.area;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.appmanager.AppManager;
import com.fenterel.appmanager.model.AppInfo;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MoheInfo;
import com.fenterel.totoro.event.manager.MoAppsManager;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

/**
 * 摸盒试玩页面
 */
public class MoActivity extends BaseAnnoActovity {

    CommonActionBar actionBar;

    ImageView moAppsImage;

    TextView todayTimeText;

    /**
     * Format string that is given two ints, the remaining count and then max_install; the subclass
     * assigns it before super.onCreate runs.
     */
    String surplusTimeFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; showMoheInfo may also unregister earlier, once the
        // remaining count reaches zero.
        MoAppsManager.getInstance(this).register();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so an install or uninstall made while the screen was away shows
        // at once. Null means not installed, which selects the high-price image.
        AppInfo info = AppManager.getInstance(getApplicationContext()).getInstalledApp("com.uucun51012856.android.cms");
        if (info == null) {
            moAppsImage.setImageDrawable(getResources().getDrawable(R.drawable.mo_apps_high_price));
        } else {
            moAppsImage.setImageDrawable(getResources().getDrawable(R.drawable.mo_apps_low_price));
        }
        // Fetched on every resume, so the counts refresh each time the screen comes back.
        loadMoheInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MoAppsManager.getInstance(this).unregister();
    }

    private void loadMoheInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMoheInfo(), new Action1<BaseResponse<MoheInfo>>() {
            @Override
            public void call(BaseResponse<MoheInfo> moheInfoResponse) {
                // Only a response that passes checkResponseOk updates the UI and the manager; any
                // other response leaves the previous text and click handler in place.
                if (ResponseUtils.checkResponseOk(moheInfoResponse)) {
                    showMoheInfo(moheInfoResponse.result);
                    MoAppsManager.getInstance(MoActivity.this).setMinRunningTime(moheInfoResponse.result.running_time);
                }
            }
        });
    }

    private void showMoheInfo(final MoheInfo info) {
        // Clamped at zero. For example, max_install 5 and installed 3 gives 2, while installed 7
        // gives 0 rather than -2.
        int surplusTime = info.max_install - info.installed > 0 ? info.max_install - info.installed : 0;
        todayTimeText.setText(String.format(surplusTimeFormat, surplusTime, info.max_install));
        if (surplusTime == 0) {
            MoAppsManager.getInstance(this).unregister();
        }

        // Final copy, so the click handler captures the count from this response.
        final int remaining = surplusTime;
        ClickBinder.bind(moAppsImage, new Action1<View>() {
            @Override
            public void call(View view) {
                // A zero count only shows a tip. Otherwise the guide opens with the APK URL and
                // running time as extras. The analytics event fires on both branches.
                if (remaining == 0) {
                    ToastUtils.show(getString(R.string.mohe_not_available_tip));
                } else {
                    MoGuideActivity_.intentBuilder(MoActivity.this).setDownUrl(info.apk_url)
                            .setRunningTime(info.running_time).start();
                }
                AnalyticsEvents.onClickMoApps(MoActivity.this.getApplicationContext());
            }
        });
    }

}
