/*
 * A card promoting an app-install task. Every constructor inflates its layout. setData slides the
 * card in and fills the award and description from a RecommendNormalTask. A click on the card's
 * area asks for usage-stats permission; only if it is granted does the code build an AppPackage
 * from the task, start the ad observer and the download, show a toast, hide the card and log the
 * click. The exit button slides the card out and hides it. The animations are built in
 * inflateAndBind, so they exist before setAction can run.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.RecommendNormalTask;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.PermissionUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class RecommendNormalTaskView extends RelativeLayout {

    private TextView exitView;
    private TextView awardView;
    private TextView descView;
    private RelativeLayout clickArea;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public RecommendNormalTaskView(Context context) {
        super(context);
        inflateAndBind(context);
    }

    public RecommendNormalTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind(context);
    }

    public RecommendNormalTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBind(context);
    }

    public void setData(final RecommendNormalTask recommendNormalTask) {
        // The slide-in runs on every setData call, including repeat calls while the card is
        // already visible.
        setAction(true);
        setVisibility(VISIBLE);


        // The views are looked up again on every call; they come from the layout inflated in the
        // constructor.
        clickArea = (RelativeLayout) findViewById(R.id.click_rv);
        awardView = (TextView) findViewById(R.id.task_award_tv);
        descView = (TextView) findViewById(R.id.task_desc_tv);
        // The amount goes through ArithmeticUtils.fenToYuan before it is put into the award
        // string.
        awardView.setText(String.format(getContext().getResources().getString(R.string.promote_app_task_award), ArithmeticUtils.fenToYuan(recommendNormalTask.amount)));
        // running_time is divided by 1000 for the description, so 30000 is shown as 30.
        descView.setText(String.format(getContext().getResources().getString(R.string.promote_app_task_desc), recommendNormalTask.title, recommendNormalTask.running_time / 1000));

        // recommendNormalTask is final so the nested callbacks can use the values passed to this
        // setData call.
        ClickBinder.bindClick(clickArea, new Action1<View>() {
            @Override
            public void call(View view) {
                PermissionUtils.requestUsageStatsPermission(getContext(), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(boolean result) {
                        // If permission is denied, nothing happens and the card stays visible.
                        if (result) {
                            // The task's title becomes the package's display name, and the task's
                            // name field becomes packageName.
                            AppPackage appPackage = new AppPackage();
                            appPackage.downloadUrl = recommendNormalTask.download_url;
                            appPackage.name = recommendNormalTask.title;
                            appPackage.packageName = recommendNormalTask.name;
                            appPackage.versionName = recommendNormalTask.version;
                            appPackage.channel = recommendNormalTask.channel;
                            appPackage.runningTime = recommendNormalTask.running_time;
                            // The observer and the download receive the application context rather
                            // than this view's context.
                            AdWallUtil.startAdObserver(getContext().getApplicationContext());
                            AppDownloadManager.getInstance(getContext().getApplicationContext()).startDownload(getContext().getApplicationContext(), appPackage);
                            ToastUtils.show(getContext().getResources().getString(R.string.toast_downloading) + recommendNormalTask.title);
                            // The card is hidden at once, with no exit animation, unlike the exit
                            // button.
                            setVisibility(GONE);
                            AnalyticsEvents.onClickPromoteApp(getContext());
                        }
                    }
                });

            }
        });
    }

    private void inflateAndBind(Context context) {

        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_recommend_normal_task, this, true);
        exitView = (TextView) findViewById(R.id.exit_tv);

        ClickBinder.bindClick(exitView, new Action1<View>() {
            @Override
            public void call(View view) {
                // The exit animation starts and the card is set to GONE straight away, in the same
                // click.
                setAction(false);
                setVisibility(GONE);
            }
        });


        // The card slides in from one full own-height above its place (Y from -1 to 0) over 1000
        // ms; the exit animation runs the same path in reverse.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        enterAnimation.setDuration(1000);
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        exitAnimation.setDuration(1000);
    }

    /**
     * true plays the slide-in, false the slide-out; neither changes visibility.
     */
    public void setAction(boolean enter) {
        if (enter) {
            startAnimation(enterAnimation);
        } else {
            startAnimation(exitAnimation);
        }
    }
}
