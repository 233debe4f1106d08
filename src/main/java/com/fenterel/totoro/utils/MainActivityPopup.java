/*
 * Runs the main screen's chain of startup popups one step at a time, each remote call's callback
 * choosing the next step: agreement, app update, cached SDK tasks, activity popup, withdraw
 * prompt, recommended tasks, then balance growth. A branch that opens a screen, dialog or view
 * ends the chain there, or resumes it from a dismiss or visibility-gone listener.
 * PushMessageHandler.pushEnabled is cleared when the flow starts and when showMainPopups runs, and
 * is set back to true only inside checkProfitGrowth. Steps share state through AppPrefs,
 * AppConfig, the views passed to the constructor and popupDialog. The update step casts context to
 * Activity.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.BalanceGrowthActivity_;
import com.fenterel.totoro.activity.UpdateAgreementActivity_;
import com.fenterel.totoro.activity.agent.TaskPopActivity_;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.AgreementVersion;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.CacheTask;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.MainActivePop;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.data.net.model.RecommendNormalTask;
import com.fenterel.totoro.data.net.model.RecommendTask;
import com.fenterel.totoro.data.net.model.UpdateBean;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.event.manager.PushMessageHandler;
import com.fenterel.totoro.ui.VisibilityListener;
import com.fenterel.totoro.ui.view.ActiveView;
import com.fenterel.totoro.ui.view.RecommendNormalTaskView;
import com.fenterel.totoro.ui.view.RecommendTaskView;
import com.fenterel.totoro.ui.widget.RedBulletDialog;
import com.vector.update_app.OkGoUpdateHttpUtil;
import com.vector.update_app.UpdateAppBean;

import rx.functions.Action1;

public class MainActivityPopup {
    static String TAG = "MainActivityPopup";
    Context context;
    private AccountInfo accountInfo;
    /**
     * May be null; showRecommendNormalTask then skips the normal-task fetch and goes straight to
     * the agent task.
     */
    private RecommendNormalTaskView normalTaskView;

    public MainActivityPopup(Context context, AccountInfo accountInfo, RecommendNormalTaskView normalTaskView, RecommendTaskView taskView, ActiveView activeView) {
        this.context = context;
        this.normalTaskView = normalTaskView;
        this.taskView = taskView;
        this.accountInfo = accountInfo;
        this.activeView = activeView;
        // One dialog instance is reused; its isShowing state gates both recommended-task steps.
        popupDialog = new RedBulletDialog(context);
    }

    /**
     * checkWithdrawable reads accountInfo only when it runs, so a new value applies from the next
     * pass through the chain.
     */
    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    /**
     * May be null; showRecommendTask then moves straight on to checkProfitGrowth.
     */
    RecommendTaskView taskView;

    /**
     * Not null-checked: checkActivePop calls show on it whenever the activity popup is new.
     */
    ActiveView activeView;

    private RedBulletDialog popupDialog;

    /**
     * Entry point of the whole chain; force is only passed along from step to step.
     */
    public void startPopupFlow() {
        LogUtils.log(TAG, "===============更新弹窗------------------");
        // Push messages stay paused while popups may still appear; checkProfitGrowth re-enables
        // them.
        PushMessageHandler.pushEnabled = false;
        //每日第一次打开app后需要执行的操作
        if (AppPrefs.isFirstOpenToday()) {
            //更新打开app的时间戳
            AppPrefs.markLastOpenApp();
            //清除当天的错误日志次数
            AppPrefs.setErrorLog(0);
            //重置绑定新手机弹窗标识
            AppPrefs.setNewsChangeRule(false);
            //更新通知弹窗剩余次数
            AppPrefs.decrementNotifyPop();
            // After decrementing, a remaining count of 0 is restored with resetNotifyPop, so the
            // counter cycles instead of stopping at zero.
            if(AppPrefs.getNotifyPop() == 0){
                AppPrefs.resetNotifyPop();
            }
        }
        checkAgreement(true);

    }

    /**
     * The local agreement version is sent to the server, which decides through protocolShow
     * whether a new agreement must be shown.
     */
    public void checkAgreement(final boolean force) {
        final String localVersion=AppPrefs.getAgreementVersion();
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAgreementVersion(localVersion),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        BaseResponse<AgreementVersion> response = (BaseResponse<AgreementVersion>) o;
                        if (ResponseUtils.isSuccess(response)) {
                            if (response.result.protocolShow) {
                                // With a saved version the agreement screen opens and the chain
                                // stops here, forced when protocolType is "1"; with no saved
                                // version the new version is only stored and the chain continues.
                                if (!TextUtils.isEmpty(localVersion)) {
                                    UpdateAgreementActivity_.intent(context)
                                            .isForce(response.result.protocolType.equals("1"))
                                            .url(response.result.protocolURL)
                                            .version(String.valueOf(response.result.newProtocolVersion))
                                            .start();
                                } else {
                                    AppPrefs.setAgreementVersion(String.valueOf(response.result.newProtocolVersion));
                                    checkAppUpdate(force);
                                }
                            } else {
                                checkAppUpdate(force);
                            }
                        } else {
                            checkAppUpdate(force);
                        }
                    }
                }
        );
    }

    //检查app更新
    final void checkAppUpdate(final boolean force) {
        // Errors go to the second callback, which moves on to checkCacheTask just like a failed or
        // empty response does.
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchAppUpdate(), new Action1<BaseResponse<UpdateBean>>() {
            @Override
            public void call(BaseResponse<UpdateBean> updateBeanBaseResponse) {
                if (ResponseUtils.isSuccess(updateBeanBaseResponse)) {
                    UpdateBean updateBean = updateBeanBaseResponse.result;
                    if (updateBean.hasUpdate) {
                        String updateMsg = updateBean.updateLog;
                        if(updateMsg != null){
                            // Turns literal backslash-n sequences from the server into real line
                            // breaks for the update log.
                            updateMsg = updateMsg.replace("\\n","\n");
                            updateBean.updateLog = updateMsg;
                        }
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        // Type 2 is an optional update and type 3 a forced one (constraint true);
                        // any other type leaves the bean's constraint at its default.
                        switch (updateBean.type) {
                            case 2:
                                // When isUpdateDue returns true the optional prompt is skipped and
                                // the chain goes on; otherwise the timestamp is recorded before
                                // the prompt is shown.
                                if(AppPrefs.isUpdateDue()) {
                                    checkCacheTask(force);
                                    return;
                                }
                                AppPrefs.setUpdateTimestamp(System.currentTimeMillis());
                                updateAppBean.setConstraint(false);
                                break;
                            case 3:
                                updateAppBean.setConstraint(true);
                                break;
                            default:
                                break;
                        }
                        // The bean is completed and handed to the update library with the
                        // Activity-cast context; this branch starts no further step of the chain.
                        updateAppBean.setUpdate(updateBean.hasUpdate);
                        updateAppBean.setNewMd5(updateBean.new_md5);
                        //设置 apk 的下载地址
                        updateAppBean.setApkFileUrl(updateBean.path);
                        //设置更新日志
                        updateAppBean.setUpdateLog(updateBean.updateLog);
                        //设置大小
                        updateAppBean.setTargetSize(updateBean.target_size);
                        //设置版本号
                        updateAppBean.setNewVersion(updateBean.version);
                        //设置网络请求工具
                        updateAppBean.setHttpManager(new OkGoUpdateHttpUtil());
                        //准备好UpdateAppBean之后调用下面的代码就行
                        new com.vector.update_app.a_2.a_3()
                                .a((Activity) context)
                                .a(false)
                                .k()
                                .j()
                                .a(updateAppBean, new com.vector.update_app.b_2());
                    } else {
                        checkCacheTask(force);
                    }
                } else {
                    checkCacheTask(force);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                checkCacheTask(force);
            }
        });
    }

    //检查SDK缓存任务
    private void checkCacheTask(final boolean force) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchCacheTask(),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        BaseResponse<CacheTask> response = (BaseResponse<CacheTask>) o;
                        // Cached tasks open TaskPopActivity and stop the chain; a failed response
                        // or empty array continues to the activity popup.
                        if (ResponseUtils.isSuccess(response) && !CollectionUtils.isEmpty(response.result.getArray())) {
                            TaskPopActivity_.intent(context)
                                    .cacheTask(response.result)
                                    .start();
                        } else {
                            //从远程获取活动弹窗信息，没有信息，则弹出推荐任务
                            checkActivePop(force);

                        }
                    }
                }
        );
    }

    //检查是否有已经分享过的运营活动弹窗
    final void checkActivePop(final boolean force) {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMainActivePop(),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        BaseResponse<MainActivePop> response = (BaseResponse<MainActivePop>) o;
                        if (ResponseUtils.isSuccess(response)) {
                            // The stored code marks an activity popup already shown, so matching
                            // codes skip straight to showMainPopups.
                            if (AppPrefs.getMainActivePop().equals(response.result.code)) {
                                //已分享过任务，显示推荐任务
                                showMainPopups(force);
                            } else {
                                //展示活动弹窗
                                activeView.show(response.result.active_url, response.result.detail_url,
                                        new VisibilityListener() {
                                            @Override
                                            public void onVisibilityChanged(int visibility) {
                                                // Hiding the view continues the chain.
                                                if (visibility == View.GONE) {
                                                    //显示用户体验任务弹窗
                                                    showMainPopups(force);
                                                }
                                            }
                                        });
                                // The code is stored as soon as the popup is shown, so the same
                                // activity is not offered again on later runs.
                                AppPrefs.setMainActivePop(response.result.code);
                            }
                        } else {
                            showMainPopups(force);
                        }
                    }
                }
        );


    }

    //检查余额增长
    final void checkProfitGrowth() {
        // Last step of the chain and the only place that turns push messages back on.
        LogUtils.log(TAG, "===============余额增长------------------");
        // Failures are routed to ErrorResetCallback, which only re-enables push messages; the
        // saved overview is then left unchanged.
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchProfitOverview(AppPrefs.getUnionId()),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onOverview((ProfitOverview) o);
                    }

                    public void onOverview(ProfitOverview profitOverview) {
                        ProfitOverview oldProfitOverview = AppPrefs.getBalanceInfo();
                        if (oldProfitOverview != null) {
                            // The difference in totalProfit since the saved overview is converted
                            // by ArithmeticUtils.fenToYuan; e.g. saved 1000, new 1250 passes 250,
                            // and a positive result opens BalanceGrowthActivity instead of
                            // re-enabling push.
                            double changeToYuan = ArithmeticUtils.fenToYuan(profitOverview.totalProfit - oldProfitOverview.totalProfit);
                            if (changeToYuan > 0) {
                                BalanceGrowthActivity_.intent(context).amount(changeToYuan).start();
                            } else {
                                PushMessageHandler.pushEnabled = true;
                            }
                        } else {
                            PushMessageHandler.pushEnabled = true;
                        }
                        // The latest overview is always saved, so the next check measures growth
                        // from this point; with no saved overview there is nothing to compare yet.
                        AppPrefs.setBalanceInfo(profitOverview);
                    }
                }, ErrorResetCallback.getInstance());
    }


    private void showRecommendNormalTask() {
        // A visible withdraw dialog stops this step; its dismiss listener calls this method again
        // later.
        if (popupDialog.isShowing()) {
            return;
        }
        //如果需要显示新的推荐任务（普通任务）
        if (AppPrefs.isNormalRecommendTaskDue() && normalTaskView != null) {
            LogUtils.log(TAG, "推荐试玩任务");
            // A result fills normalTaskView and marks the task shown; an empty result or an error
            // falls back to showRecommendTask.
            SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchRecommendNormalTask(),
                    new Action1<BaseResponse<RecommendNormalTask>>() {
                        @Override
                        public void call(BaseResponse<RecommendNormalTask> recommendNormalTaskBaseResponse) {
                            onResponse(recommendNormalTaskBaseResponse);
                        }

                        public void onResponse(BaseResponse<RecommendNormalTask> response) {
                            if (ResponseUtils.hasResult(response)) {
                                normalTaskView.setData(response.result);
                                AppPrefs.markNormalRecommendTask();
                            } else {
                                showRecommendTask();
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            showRecommendTask();
                        }
                    }
            );

        } else {
            showRecommendTask();
        }
    }


    private void showRecommendTask() {
        // Same dialog guard as showRecommendNormalTask.
        if (popupDialog.isShowing()) {
            return;
        }
        //如果需要显示新的推荐任务
        if (AppPrefs.isRecommendTaskDue() && taskView != null) {
            LogUtils.log(TAG, "===============推荐特工任务------------------");
            SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchRecommendTask(AppPrefs.getUnionId()),
                    new Action1<RecommendTask>() {
                        @Override
                        public void call(RecommendTask recommendTask) {
                            onRecommendTask(recommendTask);
                        }

                        public void onRecommendTask(final RecommendTask task) {
                            // Only errCode "0" counts as success; a null task or any other code
                            // goes to checkProfitGrowth.
                            if (task == null || !task.errCode.equals("0")) {
                                checkProfitGrowth();
                                return;
                            }
                            // The picture is loaded first, and the view is bound only with a
                            // decoded bitmap; a load failure moves on to checkProfitGrowth.
                            GlideImageHelper.loadBitmapAsync(context, task.picUrl,
                                    new GlideImageHelper.BitmapCallback() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                // The view's switch to GONE resumes the chain at
                                                // checkProfitGrowth.
                                                taskView.bindData(bitmap, task.taskId, new VisibilityListener() {
                                                    @Override
                                                    public void onVisibilityChanged(final int visibility) {
                                                        //View 位置变化的监听
                                                        if (visibility == View.GONE) {
                                                            checkProfitGrowth();
                                                        }
                                                    }
                                                });
                                                // Marked only after a successful bind, so a failed
                                                // load leaves the task due again.
                                                AppPrefs.markRecommendTaskToday();
                                                LogUtils.log(TAG, "推荐特工任务------------------");
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                            checkProfitGrowth();
                                        }
                                    });

                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            checkProfitGrowth();
                        }
                    }
            );
        } else {
            checkProfitGrowth();
        }
    }

    /**
     * 展示主页面弹窗
     */
    public void showMainPopups(boolean force) {
        //暂停新的通知推送监听
        PushMessageHandler.pushEnabled = false;
        // A new user without the new-user bonus skips the withdraw check and goes to the
        // recommended tasks.
        WxUserInfo wxUserInfo = AppPrefs.getWxUserInfo();
        if (wxUserInfo != null && wxUserInfo.isNewUser && !AppPrefs.isNewUserBonus()) {
            showRecommendNormalTask();
        } else {
            checkWithdrawable(force);
        }

    }

    private void checkWithdrawable(final boolean force) {
        // The withdraw prompt is considered only while totalWithdraw is below 1; otherwise the
        // chain goes to the recommended tasks.
        if (accountInfo.totalWithdraw < 1) {
            if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0) {
                // The first withdraw scope is the threshold: with scopes starting at 500,
                // availableCash 600 qualifies and shows the dialog once, unless the guide was
                // already shown.
                if (accountInfo.availableCash >= AppConfig.withdrawScopes[0]) {
                    if (AppPrefs.isWithdrawGuideShowed()) {
                        showRecommendNormalTask();
                    } else {
                        showWithdrawDialog();
                    }
                } else {
                    showRecommendNormalTask();
                }
            } else {
                // Loads config when scopes are missing, then restarts this step; if config still
                // has no scopes the chain moves on to the recommended tasks.
                SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchConfig(),
                        new Action1<BaseResponse<ConfigModel>>() {
                            @Override
                            public void call(BaseResponse<ConfigModel> configModelBaseResponse) {
                                onResponse(configModelBaseResponse);
                            }

                            public void onResponse(BaseResponse<ConfigModel> response) {
                                AppConfig.update(response.result);
                                if (AppConfig.withdrawScopes != null && AppConfig.withdrawScopes.length > 0) {
                                    showMainPopups(force);
                                } else {
                                    showRecommendNormalTask();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onError(throwable);
                            }

                            // A config fetch error also skips the withdraw prompt and continues
                            // with the recommended tasks.
                            public void onError(Throwable error) {
                                showRecommendNormalTask();
                            }
                        }
                );
            }
        } else {
            showRecommendNormalTask();
        }

    }

    /**
     * Shows the withdraw guide once, then hands control to the recommended tasks through the
     * dismiss listener.
     */
    private void showWithdrawDialog() {
        LogUtils.log(TAG, "可提现------------------");
        popupDialog.setTitle(R.string.dialog_congratulation_title);
        popupDialog.setMessage(context.getString(R.string.dialog_congratulation_msg,
                MoneyFormatter.format(context, AppConfig.withdrawScopes[0])));
        popupDialog.setPositiveButton(R.string.dialog_do_withdraw_button, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing fires the dismiss listener below, so the recommended-task step runs
                // as the withdraw screen opens.
                dialog.dismiss();
                WithdrawActivity_.intent(context).start();
            }
        });

        // Tapping outside also dismisses, which likewise continues the chain.
        popupDialog.setCanceledOnTouchOutside(true);
        popupDialog.show();
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //显示新的推荐任务
                showRecommendNormalTask();
            }
        });
        // Stored at once, so checkWithdrawable will not show this dialog again.
        AppPrefs.setWithdrawGuideShowed(true);
    }

}
