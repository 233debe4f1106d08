/*
 * Receives WeChat SDK callbacks. The intent that starts or reuses the activity is handed to the
 * shared IWXAPI, which calls back onResp, and each response ends with finish(). A poster-share
 * transaction only broadcasts share_result, and only on success. Every other response broadcasts
 * wechat_login locally, with an auth code on a successful authorization or an error string
 * otherwise. On that error path the transaction text, split on commas into a kind and an optional
 * number, chooses analytics, EventBus or ShareHelper side effects for cancelled and successful
 * shares.
 */
package com.fenterel.totoro.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fenterel.totoro.service2.ShareHelper;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.ShareWebEvent;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调界面
 */

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI api = WxApiProvider.getApi(this);
        // handleIntent dispatches the callback to this activity's onReq or onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        IWXAPI api = WxApiProvider.getApi(this);
        // Needed when an existing instance is reused, since onCreate does not run again for that
        // intent.
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {

        LocalBroadcastManager lbManager = LocalBroadcastManager.getInstance(this);
        String transactionId = resp.transaction;
        // Checked first so poster shares never reach the login broadcast below; the activity
        // closes whatever the errCode is.
        if (!TextUtils.isEmpty(transactionId) && transactionId.equals("share_red_poster")) {
            // 海报分享回调
            if (0 == resp.errCode && resp instanceof SendMessageToWX.Resp) {
                lbManager.sendBroadcast(new Intent("share_result"));
            }
            finish();
            return;
        }

        Intent intent = new Intent("wechat_login");
        // Only a successful SendAuth response counts as a login. A successful share (a
        // SendMessageToWX.Resp with errCode 0) falls into the else branch and is broadcast with an
        // error extra.
        if (0 == resp.errCode && resp instanceof SendAuth.Resp) {
            // 用户同意
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            intent.putExtra("code", authResp.code);
        } else {
            // Collects a label for known error codes. ERR_OK adds none, so its error extra is
            // errStr alone, which becomes "null" when errStr is null.
            StringBuilder builder = new StringBuilder();

            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    builder.append("ERR_COMM:");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    builder.append("ERR_AUTH_DENIED:");
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    builder.append("ERR_SENT_FAILED:");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    builder.append("ERR_UNSUPPORT:");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    builder.append("ERR_USER_CANCEL:");
                    if (resp.transaction != null) {
                        // The transaction has the form kind or kind,number. For example "20,57"
                        // gives {"20","57"}, which calls trackShareNews with 57, "20" and false. A
                        // non-numeric second part makes parseInt throw out of onResp.
                        String[] attrs = resp.transaction.split(",");
                        switch (attrs[0]) {
                            case "20":
                                if (attrs.length == 2)
                                    AnalyticsUtils.trackShareNews(Integer.parseInt(attrs[1]), "20", false);
                                break;
                            case "21":
                                if (attrs.length == 2)
                                    AnalyticsUtils.trackShareNews(Integer.parseInt(attrs[1]), "21", false);
                                break;
                            case "1":
                                // For kinds 1 and 2 the kind itself is parsed as the ShareWebEvent
                                // type, with false marking the cancel.
                                EventBus.getDefault().post(new ShareWebEvent(Integer.parseInt(attrs[0]), false));
                                break;
                            case "2":
                                EventBus.getDefault().post(new ShareWebEvent(Integer.parseInt(attrs[0]), false));
                                break;
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // 分享成功
                    if (resp.transaction != null) {
                        // Same kind,number parsing as the cancel case, but here the handlers
                        // record a completed share.
                        String[] attrs = resp.transaction.split(",");
                        switch (attrs[0]) {
                            case "20":
                                if (attrs.length == 2) {
                                    // News shares need both parts; a bare "20" does nothing here.
                                    ShareHelper.share(attrs[0], Integer.parseInt(attrs[1]));
                                    AnalyticsEvents.onShareNewsWx(this);
                                }
                                break;
                            case "21":
                                if (attrs.length == 2) {
                                    ShareHelper.share(attrs[0], Integer.parseInt(attrs[1]));
                                    AnalyticsEvents.onShareNewsWxCircle(this);
                                }
                                break;
                            case "1":
                                EventBus.getDefault().post(new ShareWebEvent(Integer.parseInt(attrs[0]), true));
                                break;
                            case "2":
                                EventBus.getDefault().post(new ShareWebEvent(Integer.parseInt(attrs[0]), true));
                                break;
                            case "show_integral":
                            case "flaunt_integral":
                                // Integral shares also post REWARD_REFRESH on the default EventBus
                                // so that subscribers reload rewards.
                                ShareHelper.share(attrs[0]);
                                EventBus.getDefault().post(BaseEvent.Content.REWARD_REFRESH);
                                break;
                            case "wechat_space_share":
                                ShareHelper.share(attrs[0]);
                                break;
                            case "treasure":
                                ShareHelper.share(attrs[0]);
                                break;
                            case "image_wx":
                            case "image_wx_circle":
                                // These kinds must carry a numeric second part, which is passed to
                                // claimShareReward.
                                ShareHelper.claimShareReward(Integer.parseInt(attrs[1]));
                                break;
                        }
                    }
                    break;

            }

            // 错误信息
            intent.putExtra("error", builder.append(resp.errStr).toString());
        }

        // Sent for both login and non-poster share outcomes, so receivers of wechat_login must
        // tell them apart by the code and error extras.
        lbManager.sendBroadcast(intent);

        // Closes the activity after every response, so this callback screen never stays open.
        finish();
    }
}
