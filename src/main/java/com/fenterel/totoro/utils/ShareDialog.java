/*
 * Bottom-sheet dialog that shares one image file to WeChat, QQ, QQ Zone or Weibo, or saves it
 * locally. A constructor fixes the activity and an optional shareType, then setupDialog builds the
 * window and binds each button to a share method followed by an analytics call and dismiss.
 * setImageFile stores the file and shows the dialog, and every share method reads that file.
 * shareType selects per-campaign analytics events and the key passed to ShareHelper.share. QQ and
 * Weibo results arrive only through onActivityResult and onWeiboResponse, which the host activity
 * has to call.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.service2.ShareHelper;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.sina.weibo.sdk.share.b;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ShareDialog {

    private Activity activity;
    private Dialog shareDialog;
    private File imageFile;
    private IUiListener qqUiListener;
    /**
     * Analytics label for every button click, set in setupDialog from shareType; an empty or
     * unknown type gets the invite default.
     */
    String title;
    /**
     * Empty means the plain invite share: the save button stays visible, and qqUiListener and the
     * Zone callback award "qq_space_share". Must not be null, since setupDialog switches on it.
     */
    String shareType = "";
    /**
     * Set by shareToWeibo and read by onWeiboResponse; stays null until a Weibo share has started.
     */
    private b weiboShareHandler;//新浪api

    /**
     * 无分享类型
     */
    public ShareDialog(Activity activity) {
        this.activity = activity;
        setupDialog(activity);
    }

    /**
     * 指定分享类型
     *
     * @param shareType treasure 签到开宝箱
     *                  show_integral 金币奖励明细
     *                  flaunt_integral 幸运大转盘
     */
    public ShareDialog(Activity activity, String shareType) {
        // Assigned before setupDialog because that method reads shareType for the title and the
        // save button; a null value would throw NullPointerException at its switch.
        this.shareType = shareType;
        this.activity = activity;
        setupDialog(activity);
    }

    /**
     * The share methods read imageFile, so it must be set before a button is clicked; setting it
     * also opens the dialog.
     */
    public void setImageFile(File file) {
        this.imageFile = file;
        show();
    }

    private void setupDialog(final Activity activity) {

        // Listener passed to Tencent in onActivityResult; on completion it awards shareType, or
        // "qq_space_share" when no type was given, and it ignores errors and cancels.
        qqUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                if (TextUtils.isEmpty(shareType)) {
                    ShareHelper.share("qq_space_share");
                } else {
                    ShareHelper.share(shareType);
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        };

        // Built once per instance; show and dismiss reuse this same Dialog.
        shareDialog = new Dialog(activity, R.style.Translucent_NoTitle_Dialog);
        shareDialog.setContentView(R.layout.dialog_invite_share);
        Window window = shareDialog.getWindow();
        shareDialog.setCancelable(true);

        TextView shareWechatFriendTGV = shareDialog.findViewById(R.id.share_wf_tv);
        TextView shareWeChatMomentsTGV = shareDialog.findViewById(R.id.share_wm_tv);

        TextView shareToQQTGV = shareDialog.findViewById(R.id.share_qq_tv);
        TextView save_local_tv = shareDialog.findViewById(R.id.save_local_tv);
        TextView share_wb_tv = shareDialog.findViewById(R.id.share_wb_tv);//微博

        TextView share_qz_tv = shareDialog.findViewById(R.id.share_qz_tv);//qq空间
        // With a campaign type the save option is hidden, so saveToAlbum is reachable only in
        // plain invite mode.
        if (!TextUtils.isEmpty(shareType)) {
            save_local_tv.setVisibility(View.GONE);
        }
        // The input-method animation, bottom gravity and full display width together make the
        // dialog slide up along the bottom edge.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);

        switch (shareType) {
            case "treasure":
                title = "签到开宝箱";
                break;
            case "flaunt_integral":
                title = "幸运大转盘";
                break;
            case "show_integral":
                title = "金币奖励明细";
                break;
            default:
                title = "邀请TAB";
                break;
        }

        // A click here runs the timeline path: shareToWechatMoments, or
        // shareToWechatMomentsWithReward when a type is set. Both end in
        // ShareHelper2.shareBitmapToTimeline, while the analytics label is 微信好友. Every handler
        // below shares, logs with title, then dismisses.
        ClickBinder.bind(shareWechatFriendTGV,
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (TextUtils.isEmpty(shareType)) {
                            shareToWechatMoments();
                        } else {
                            shareToWechatMomentsWithReward(shareType);
                        }

                        AnalyticsUtils.trackShareInvitation(title, "", "微信好友");
                        dismiss();
                    }
                });

        // This button runs the other WeChat path, shareToWechatFriend (shareImageToWeChatScreen)
        // or shareToWechatWithReward (shareBitmapToSession), and is logged as 朋友圈.
        ClickBinder.bind(shareWeChatMomentsTGV,
                new Action1<Object>() {

                    @Override
                    public void call(Object o) {
                        if (TextUtils.isEmpty(shareType)) {
                            shareToWechatFriend();
                        } else {
                            shareToWechatWithReward(shareType);
                        }
                        AnalyticsUtils.trackShareInvitation(title, "", "朋友圈");
                        dismiss();
                    }
                });

        ClickBinder.bind(shareToQQTGV,
                new Action1<Object>() {

                    @Override
                    public void call(Object o) {
                        shareToQq();
                        AnalyticsUtils.trackShareInvitation(title, "", "QQ");
                        dismiss();
                    }
                });

        ClickBinder.bind(save_local_tv, new Action1<Object>() {
            @Override
            public void call(Object o) {
                saveToAlbum();
                AnalyticsUtils.trackShareInvitation(title, "", "存到相册");
                dismiss();
            }
        });

        ClickBinder.bind(share_wb_tv, new Action1<Object>() {
            @Override
            public void call(Object o) {
                shareToWeibo();
                AnalyticsUtils.trackShareInvitation(title, "", "微博");
                dismiss();
            }
        });

        ClickBinder.bind(share_qz_tv, new Action1<Object>() {
            @Override
            public void call(Object o) {
                shareToQzone();
                AnalyticsUtils.trackShareInvitation(title, "", "QQ空间");
                dismiss();
            }
        });
    }

    public void show() {
        DialogUtils.show(shareDialog);
    }

    public void dismiss() {
        DialogUtils.dismiss(shareDialog);
    }

    final void shareToWechatFriend() {
        // Shows a toast and stops when the WeChat package is missing; each method here that opens
        // another app starts with a similar install check.
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }

        ShareHelper2.shareImageToWeChatScreen(imageFile, activity);
    }

    final void shareToWechatMoments() {
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }

        // decodeFile loads the whole image into memory and returns null when the file cannot be
        // decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        // Uses the fixed tag "wechat_space_share" rather than shareType; the click handler calls
        // this method only when shareType is empty.
        ShareHelper2.shareBitmapToTimeline(bitmap, "wechat_space_share", activity);
    }

    private void shareToWechatWithReward(String shareType) {
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }
        // Logs the per-campaign WeChat event; a type outside these three logs nothing but still
        // shares, with shareType passed as the tag.
        switch (shareType) {
            case "treasure":
                MobclickEvents.openTreasureBoxWx(activity);
                break;
            case "show_integral":
                MobclickEvents.showCoinWx(activity);
                break;
            case "flaunt_integral":
                MobclickEvents.flauntLuckyPanWx(activity);
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        ShareHelper2.shareBitmapToSession(bitmap, shareType, activity);
    }

    final void shareToWechatMomentsWithReward(String shareType) {
        if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }
        // Timeline counterpart of shareToWechatWithReward: the same per-type logging, then
        // shareBitmapToTimeline tagged with shareType.
        switch (shareType) {
            case "treasure":
                MobclickEvents.openTreasureBoxWxcircle(activity);
                break;
            case "show_integral":
                MobclickEvents.showCoinWxcircle(activity);
                break;
            case "flaunt_integral":
                MobclickEvents.flauntLuckyPanWxcircle(activity);
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
        ShareHelper2.shareBitmapToTimeline(bitmap, shareType, activity);

    }

    /**
     * 分享到QQ
     */
    final void shareToQq() {
        if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
            ToastUtils.show(R.string.qq_no_installed_hint);
            return;
        }

        Bundle params = new Bundle();
        // Keys read by the Tencent SDK: the share request type and the local image path.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imageFile.getPath());
        // Creates a Tencent client for each share, using the app key from KeyFacade.
        Tencent tencent = Tencent.createInstance(KeyFacade.getSecretKey22(), activity);
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Completion logs the campaign event and calls ShareHelper.share with shareType as
                // it stands, so an empty type passes "" here, unlike the Zone path.
                switch (shareType) {
                    case "treasure":
                        MobclickEvents.openTreasureBoxQq(activity);
                        break;
                    case "show_integral":
                        MobclickEvents.showCoinQq(activity);
                        break;
                    case "flaunt_integral":
                        MobclickEvents.flauntLuckyPanQq(activity);
                        break;
                }
                ShareHelper.share(shareType);
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
        // Logged as soon as the QQ share is launched, whether or not it completes.
        MobclickEvents.inviteQqFriends(activity);

    }

    /**
     * 分享到QQ空间
     */
    final void shareToQzone() {

        if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
            ToastUtils.show(R.string.qq_no_installed_hint);
            return;
        }
        Bundle params = new Bundle();
        // QQ Zone takes the image as a list of paths under imageUrl.
        params.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageFile.getPath());
        params.putStringArrayList("imageUrl", imageUrls);
        Tencent tencent = Tencent.createInstance(KeyFacade.getSecretKey22(), activity);
        tencent.publishToQzone(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Only the three campaign types and the empty type award anything; any other value
                // completes silently.
                switch (shareType) {
                    case "treasure":
                        // 领取QQ空间分享奖励
                        ShareHelper.share(shareType);
                        MobclickEvents.openTreasureBoxQqzone(activity);
                        break;
                    case "show_integral":
                        // 领取QQ空间分享奖励
                        ShareHelper.share(shareType);
                        MobclickEvents.showCoinQqzone(activity);
                        break;
                    case "flaunt_integral":
                        // 领取QQ空间分享奖励
                        ShareHelper.share(shareType);
                        MobclickEvents.flauntLuckyPanQqzone(activity);
                        break;
                    case "":
                        ShareHelper.share("qq_space_share");
                        break;
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {

            }
        });

        // Logged on launch, not on completion.
        MobclickEvents.inviteQqQzoneFriends(activity);
    }

    /**
     * 微博
     */
    final void shareToWeibo() {
        if (!AppQuery.isInstalled("com.sina.weibo", activity)) {
            ToastUtils.show(R.string.wb_no_installed_hint);
            return;
        }
        // The returned handler is kept so that onWeiboResponse can pass the result intent to it.
        weiboShareHandler = ShareHelper2.shareImageToWeibo(imageFile, activity);

    }

    /**
     * 存到手机相册
     */
    final void saveToAlbum() {
        // Creates the folder when it is missing, then hands imageFile to
        // SavePhotoUtil.scanSavedImage.
        if (!BitmapFileWriter.exists("/sdcard/sds/invite_image/")) {
            BitmapFileWriter.createDir("/sdcard/sds/invite_image/");
        }
        SavePhotoUtil.scanSavedImage(imageFile, activity);
        MobclickEvents.inviteSaveImage(activity);
    }

    /**
     * The host must forward activity results here. Every result goes to Tencent with qqUiListener,
     * and for request code 10100 with result code 10103 or 10104, handleResultData is also called
     * with the same listener.
     */
    public void onActivityResult(String shareType, int requestCode, int resultCode, Intent data) {
        //回调结果给qq
        Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104)) {
            Tencent.handleResultData(data, qqUiListener);
        }
    }

    /**
     * Does nothing until shareToWeibo has stored a handler. In the callback, a() logs the campaign
     * event, calls ShareHelper.share(shareType) and posts REWARD_REFRESH on the greenrobot
     * EventBus, while b() and c() are empty. The shareType used here is the argument, not the
     * field.
     */
    public void onWeiboResponse(Intent data, String shareType) {
        //回调结果给微博
        if (weiboShareHandler != null)
            weiboShareHandler.a(data, new com.sina.weibo.sdk.share.a_2() {
                @Override
                public void a() {
                    switch (shareType) {
                        case "treasure":
                            MobclickEvents.openTreasureBoxWb(activity);
                            break;
                        case "show_integral":
                            MobclickEvents.showCoinWb(activity);
                            break;
                        case "flaunt_integral":
                            MobclickEvents.flauntLuckyPanWb(activity);
                            break;
                    }
                    ShareHelper.share(shareType);
                    EventBus.getDefault().post(BaseEvent.Content.REWARD_REFRESH);
                }

                @Override
                public void b() {

                }

                @Override
                public void c() {

                }
            });
    }
}
