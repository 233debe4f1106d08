/*
 * Routes a JumpBean to a screen. jump switches on bean.type, and for type 2 it switches again on
 * the string in bean.value. Each branch either starts an activity, pushes a fragment through
 * FragmentNavigator, or fetches data from RemoteDataApi first and navigates in the callback, and
 * many branches also log an AnalyticsEvents click. Unknown type-2 values fall through to
 * showCloseDialog. Value "213" goes to showShareRedDialog, which picks a fragment from the
 * share-URL response. A bean.type with no case does nothing.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.agent.JudgeListActivity_;
import com.fenterel.totoro.activity.agent.TasksListActivity_;
import com.fenterel.totoro.activity.area.ChannelWebActivity;
import com.fenterel.totoro.activity.area.CheckInCoinActivity_;
import com.fenterel.totoro.activity.area.DiandianActivity_;
import com.fenterel.totoro.activity.area.MoActivity_;
import com.fenterel.totoro.activity.area.TryAppActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.data.net.model.ShareUrl;
import com.fenterel.totoro.data.net.model.TuiaModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.content.ContentBdFragment_;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.fragment.detail.CooperateAreaFragment_;
import com.fenterel.totoro.fragment.red.CountDownFragment_;
import com.fenterel.totoro.fragment.red.GetShareRedFragment_;
import com.fenterel.totoro.fragment.red.NewUserAlipayFragment_;
import com.fenterel.totoro.fragment.red.NewUserQuestionFragment_;
import com.fenterel.totoro.fragment.red.ShareShareRedFragment_;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.ColorDialog;

import rx.functions.Action1;

/**
 * Holds no state; every method is static and takes the Context used for navigation, dialogs and
 * resource lookups.
 */
public class JumpHelper {


    /**
     * 按 JumpBean 的 type 与 value 跳转到对应页面
     */
    public static void jump(final Context context, JumpBean bean) {

        // Dispatches on the numeric type; the large 100999x codes are matched directly, and any
        // type not listed here leaves the method without doing anything.
        switch (bean.type) {

            case 1:
                String url = bean.value;
                // Only URLs holding the "=%s&" placeholder get the union id substituted. Only that
                // placeholder is replaced; any other % sequence in the URL is left as it is.
                if (url.contains("=%s&")) {
                    // Example: for "a?u=%s&b=1", at is 3, substring(0, 4) keeps "a?u=", and
                    // substring(6) resumes at "&b=1", giving "a?u=<unionId>&b=1"; because of
                    // indexOf, only the first occurrence is replaced.
                    int at = url.indexOf("=%s&");
                    url = url.substring(0, at + 1) + AppPrefs.getUnionId() + url.substring(at + 3);
                }
                WebActivity.start(context, bean.title, url);
                break;


            case 2:
                // Type 2 carries a string code in value and the match is exact, so any value not
                // listed below reaches default.
                switch (bean.value) {
                    case "1":
                        // Casts context to Activity, so this code needs an Activity context; any
                        // other Context throws ClassCastException here.
                        ActivityUtils.launchWall((Activity) context);
                        AnalyticsEvents.onClickEntryWdj(context);
                        break;
                    case "201":
                        // Navigation waits for the asynchronous banner fetch; only a response that
                        // passes checkResponseOk opens ChannelWebActivity, with the channel id
                        // parsed from value (201) and the URL taken from response.result.
                        SubscriptionHelper.subscribeWithContext(context,
                                RemoteDataApi.fetchTuiaBanner(), new Action1<BaseResponse<TuiaModel>>() {
                                    @Override
                                    public void call(final BaseResponse<TuiaModel> response) {
                                        if (ResponseUtils.checkResponseOk(response)) {
                                            ChannelWebActivity.start(context, Integer.parseInt(bean.value), response.result, response.result.url, context.getResources().getString(R.string.according_to_explain));
                                        }
                                    }
                                });

                        // Logged right away, before the fetch above has finished, so the click is
                        // counted whatever the request returns.
                        AnalyticsEvents.onClickEntryGg(context);

                        break;
                    case "204":
                        // Same fetch-then-open flow as 201, but with fetchTuiaDetail and channel
                        // id 204.
                        SubscriptionHelper.subscribeWithContext(context,
                                RemoteDataApi.fetchTuiaDetail(), new Action1<BaseResponse<TuiaModel>>() {
                                    @Override
                                    public void call(final BaseResponse<TuiaModel> response) {
                                        if (ResponseUtils.checkResponseOk(response)) {
                                            ChannelWebActivity.start(context, Integer.parseInt(bean.value), response.result, response.result.url, context.getResources().getString(R.string.according_to_explain));
                                        }
                                    }
                                });
                        AnalyticsEvents.onClickEntryBxm(context);
                        break;
                    case "205"://点点赚
                        DiandianActivity_.intentBuilder(context)
                                .title(context.getResources().getString(R.string.diandian_title_string)).start();
                        AnalyticsEvents.onClickEntryDd(context);
                        break;

                    case "203"://MO
                        MoActivity_.intentBuilder(context).start();
                        AnalyticsEvents.onClickEntryMo(context);
                        break;
                    case "2001":
                        FragmentNavigator.startFragment(context, new CooperateAreaFragment_());
                        AnalyticsEvents.onClickEntryCooperate(context);
                        break;
                    case "206":
                        // Same flow with fetchTuiaList and channel id 206; unlike 201 and 204, no
                        // click event is logged.
                        SubscriptionHelper.subscribeWithContext(context,
                                RemoteDataApi.fetchTuiaList(), new Action1<BaseResponse<TuiaModel>>() {
                                    @Override
                                    public void call(final BaseResponse<TuiaModel> response) {

                                        if (ResponseUtils.checkResponseOk(response)) {
                                            ChannelWebActivity.start(context, Integer.parseInt(bean.value), response.result, response.result.url, context.getResources().getString(R.string.according_to_explain));
                                        }
                                    }
                                });
                        break;


                    case "300"://资讯
                        FragmentNavigator.startFragment(context, new ContentBdFragment_());
                        AnalyticsEvents.onClickEntryContent(context);
                        break;

                    case "301":
                        ContentEastFragment_ fragmentEast = new ContentEastFragment_();
                        // Pushes the content fragment built with the quick-make-money title; type
                        // 1009994 below opens the same screen the same way.
                        FragmentNavigator.startContentFragment(
                                context, ContentEastFragment_.builder().title(context.getResources().getString(R.string.quick_make_money)).build());

                        AnalyticsEvents.onEnterEastContent(context);
                        break;
                    case "302":

                        // Starts the check-in screen with no extras and no analytics event.
                        CheckInCoinActivity_.intentBuilder(context)
                                .start();
                        break;

                    case "2000":
                        // Android 10 及以上不支持试玩
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Shows a toast instead of opening TryAppActivity_; type 1009995 below
                            // starts that activity without this version check.
                            ToastUtils.show("您的设备暂不支持试玩应用");
                        } else {
                            TryAppActivity_.intentBuilder(context)
                                    .start();
                        }
                        break;
                    case "210"://新用户红包
                        FragmentNavigator.startDetailFragment(context, new NewUserQuestionFragment_());
                        AnalyticsEvents.onClickNewUserRedPackage2Entry(context);
                        break;
                    case "211"://新用户红包
                        NewUserAlipayFragment_ fragment = new NewUserAlipayFragment_();
                        // Passes redNumber "1" to the fragment builder; code 210 opens the
                        // question fragment instead.
                        FragmentNavigator.startDetailFragment(context, NewUserAlipayFragment_.builder().redNumber("1").build());
                        AnalyticsEvents.onClickNewUserRedPackage1Entry(context);
                        break;
                    case "212"://倒计时
                        // Uses the tracked start variant, unlike the other detail fragments in
                        // this switch.
                        FragmentNavigator.startDetailFragmentTracked(context, new CountDownFragment_());
                        break;
                    case "213"://分享红包
                        showShareRedDialog(context);
                        break;
                    default:
                        // Any unlisted value ends here, showing the downloading dialog instead of
                        // navigating.
                        showCloseDialog(context);
                        break;

                }

                break;

            case 1009994://快速赚钱
                ContentEastFragment_ fragmentQuic = new ContentEastFragment_();
                FragmentNavigator.startContentFragment(
                        context, ContentEastFragment_.builder().title(context.getString(R.string.quick_make_money)).build());


                AnalyticsEvents.onEnterEastContent(context);
                break;
            case 1009996://点评
                JudgeListActivity_.intentBuilder(context).start();

                break;
            case 1009995:

                TryAppActivity_.intentBuilder(context).start();

                break;
            // Both codes share one path; it differs from 1009999 only by setType(1).
            case 1009992:
            case 1009993:

                // A zero s_id, tag_id or task_basic is passed as null, so 0 is treated as "not
                // set" rather than as a real id.
                TasksListActivity_.intent(context)
                        .title(bean.title)
                        .setSId(0 == bean.s_id ? null : bean.s_id)
                        .setTagId(0 == bean.tag_id ? null : bean.tag_id)
                        .setTaskBasic(0 == bean.task_basic ? null : bean.task_basic)
                        .setType(1)
                        .start();

                break;
            case 1009999:

                // Same builder as above but without setType.
                TasksListActivity_.intent(context)
                        .title(bean.title)
                        .setSId(0 == bean.s_id ? null : bean.s_id)
                        .setTagId(0 == bean.tag_id ? null : bean.tag_id)
                        .setTaskBasic(0 == bean.task_basic ? null : bean.task_basic)
                        .start();

                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putLong("id", Integer.parseInt(bean.value));
                // value must be a decimal integer; a non-numeric value throws
                // NumberFormatException from parseInt.
                TaskDetailActivity_.intentBuilder(context).taskId(Integer.parseInt(bean.value))
                        .setSource(context.getResources().getString(R.string.quick_make_money)).start();
                break;

        }
    }

    /**
     * Shows the downloading dialog; pressing its button only posts MainActivityEvent.CLOSE_DIALOG
     * on the app EventBus, and this helper navigates nowhere.
     */
    private static void showCloseDialog(final Context context) {
        DownloadingDialogs.showDownloadingDialog(context, new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick4(ColorDialog colorDialog) {
                EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
            }
        });
    }

    /**
     * Logs the click before fetching, then chooses the fragment by ResponseUtils.isSuccess:
     * success opens GetShareRedFragment_, otherwise ShareShareRedFragment_ with setSuccess(false).
     * Both receive response.result.picUrl as the poster and shareUrl as the QR code.
     */
    private static void showShareRedDialog(final Context context) {
        AnalyticsEvents.onClickEntryRedPackage(context);
        SubscriptionHelper.subscribeWithContext(context,
                RemoteDataApi.fetchShareUrl(), new Action1<BaseResponse<ShareUrl>>() {
                    @Override
                    public void call(BaseResponse<ShareUrl> response) {
                        if (ResponseUtils.isSuccess(response)) {
                            new GetShareRedFragment_();
                            FragmentNavigator.startFragment(context,
                                    GetShareRedFragment_.builder()
                                            .posterUrl(response.result.picUrl)
                                            .qrCodeUrl(response.result.shareUrl)
                                            .build());
                        } else {
                            new ShareShareRedFragment_();
                            FragmentNavigator.startFragment(context,
                                    ShareShareRedFragment_.builder()
                                            .posterUrl(response.result.picUrl)
                                            .qrCodeUrl(response.result.shareUrl)
                                            .setSuccess(false)
                                            .build());
                        }
                    }
                });
    }
}
