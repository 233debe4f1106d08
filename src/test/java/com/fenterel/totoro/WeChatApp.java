/*
 * Plays WeChat's side of the SDK exchange. install registers com.tencent.mm with the signature
 * constant the SDK itself holds and clears the app's cached API object; it must run before the app
 * makes its first request. isAuthRequest and isShareRequest recognise an intent the app started by
 * its target package and its "_wxapi_command_type" extra. answer, deny and answerShare check that
 * match, then fill a response and pass it to deliver. deliver addresses the requesting package's
 * .wxapi.WXEntryActivity, writes the response through toBundle, and adds the sender extras and a
 * checksum from the SDK's own routine over the same content, version and package it sends.
 */
package com.fenterel.totoro;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.fenterel.totoro.data.net.WxApiProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app, the outside party of the app's login and shares, as far as they need it. It is
 * installed on the device (package com.tencent.mm, signed with the WeChat certificate that the
 * served WeChat SDK checks before it sends a request), it receives the app's auth request (the
 * activity intent the SDK starts for SendAuth.Req), and it answers as WeChat does: an intent to the
 * app's .wxapi.WXEntryActivity that carries a SendAuth.Resp (written with the SDK's own toBundle)
 * and the sender fields and checksum that the SDK's handleIntent checks; a share request
 * (SendMessageToWX.Req) is answered the same way with a SendMessageToWX.Resp.
 */
public class WeChatApp {

    /**
     * Used as the installed package, as the target package isRequest requires, and as the sender
     * package in every answer.
     */
    public static final String PACKAGE = "com.tencent.mm";

    /** The type the SDK writes into a request or answer for SendAuth (ConstantsAPI.COMMAND_SENDAUTH). */
    private static final int COMMAND_SENDAUTH = 1;

    /** The type of a share request (ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX). */
    private static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    /** WeChat's SDK version, sent with every answer. */
    private static final int SDK_VERSION = 0x26050001;

    /**
     * The same application whose package manager install writes to.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs WeChat on the device. The app keeps one WeChat API object per process, made with the
     * context of its first user; Robolectric keeps static state from test to test, so the object
     * of an earlier test (bound to that test's context) is dropped, as a fresh process would have
     * none.
     */
    public WeChatApp install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // The signature comes from certificate(), so it always equals the value the SDK compares
        // against.
        info.signatures = new Signature[]{new Signature(certificate())};
        shadowOf(app.getPackageManager()).installPackage(info);
        ReflectionHelpers.setStaticField(WxApiProvider.class, "api", null);
        return this;
    }

    /** WeChat's signing certificate, as the served SDK knows it. */
    private static String certificate() {
        try {
            // Looked up by name at run time, so this class compiles without that SDK class and the
            // value is read from whichever SDK is on the class path.
            Class<?> comm = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm");
            return ReflectionHelpers.getStaticField(comm, "WX_APP_SIGNATURE");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the WeChat SDK is not on the class path", e);
        }
    }

    /** Whether the intent is an app's login (SendAuth) request to WeChat. */
    public static boolean isAuthRequest(Intent intent) {
        return isRequest(intent, COMMAND_SENDAUTH);
    }

    /** Whether the intent is an app's share (SendMessageToWX, a mini-program card too) request. */
    public static boolean isShareRequest(Intent intent) {
        return isRequest(intent, COMMAND_SENDMESSAGE_TO_WX);
    }

    private static boolean isRequest(Intent intent, int command) {
        // A missing command extra reads as 0, which matches neither command, so intents that lack
        // it are never taken for requests.
        return intent != null && intent.getComponent() != null
                && PACKAGE.equals(intent.getComponent().getPackageName())
                && intent.getIntExtra("_wxapi_command_type", 0) == command;
    }

    /** The user shares (done) or goes back without sharing: WeChat answers the share request. */
    public static Intent answerShare(Intent request, boolean done) {
        if (!isShareRequest(request)) {
            throw new IllegalArgumentException("not a WeChat share request: " + request);
        }
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The request's transaction is copied so the app can pair the answer with what it sent.
        resp.transaction = request.getStringExtra("_wxapi_basereq_transaction");
        resp.errCode = done ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
        return deliver(request, resp);
    }

    /** The user agrees: WeChat answers the request with the login code. */
    public static Intent answer(Intent request, String code) {
        // response rejects anything but a login request and carries over its state and
        // transaction.
        SendAuth.Resp resp = response(request);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.lang = "zh_CN";
        resp.country = "CN";
        return deliver(request, resp);
    }

    /** The user refuses: WeChat answers the request with ERR_AUTH_DENIED. */
    public static Intent deny(Intent request) {
        SendAuth.Resp resp = response(request);
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        resp.errStr = "auth denied";
        return deliver(request, resp);
    }

    private static SendAuth.Resp response(Intent request) {
        if (!isAuthRequest(request)) {
            throw new IllegalArgumentException("not a WeChat login request: " + request);
        }
        // The request is rebuilt from its extras through the SDK's own Bundle constructor, to read
        // the state and transaction it wrote.
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.state = req.state;
        resp.transaction = req.transaction;
        return resp;
    }

    /** The answer intent to the requesting app's WeChat entry activity. */
    private static Intent deliver(Intent request, BaseResp resp) {
        // The requesting app names itself in this extra, and the answer is addressed back to that
        // package.
        String appPackage = request.getStringExtra("_mmessage_appPackage");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String sent = request.getStringExtra("_mmessage_content");
        String appId = sent != null && sent.contains("appid=") ? sent.substring(sent.indexOf("appid=") + 6) : "";
        String content = "weixin://sendresp?appid=" + appId;
        Intent answer = new Intent();
        answer.setClassName(appPackage, appPackage + ".wxapi.WXEntryActivity");
        answer.putExtras(bundle);
        answer.putExtra("_mmessage_sdkVersion", SDK_VERSION);
        answer.putExtra("_mmessage_appPackage", PACKAGE);
        answer.putExtra("_mmessage_content", content);
        answer.putExtra("_mmessage_checksum",
                com.tencent.mm.opensdk.channel.a.b.a(content, SDK_VERSION, PACKAGE));
        // Sent with the fixed token key value on every answer.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // NEW_TASK because the answer is started from outside any activity; SINGLE_TOP hands it to
        // a WXEntryActivity already on top through onNewIntent instead of creating a second one.
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return answer;
    }
}
