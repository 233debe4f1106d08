/*
 * Drives sharing a news item. It asks the server for share details, shows a full-screen dialog of
 * share targets, then sends the news link to WeChat, QQ, Qzone or Weibo through each platform's
 * SDK. shareNews stores the item and subscribes to the request, and ShareResponseAction feeds the
 * result to handleShareResponse. That method swaps in the server URL, id and optional message
 * before building and showing the dialog. Each target button calls the matching share method and
 * then dismisses the dialog. QQ and Weibo outcomes reach this class only when the host calls
 * onActivityResult and handleWeiboResponse.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.data.net.model.ShareNewsInfo;
import com.fenterel.totoro.data.net.model.request.NewsShareBody;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareHelper {
  Activity activity;
  /**
   * Starts as the constructor text and is replaced by a non-empty server message in
   * handleShareResponse.
   */
  String shareMessage;
  /**
   * Stays null until the first successful share response builds it in showShareDialog.
   */
  Dialog shareDialog;
  /**
   * Passed to the Tencent result handlers in onActivityResult; all three of its callbacks are
   * empty.
   */
  private IUiListener uiListener;
  /**
   * Kept from the last shareToWeibo call so that handleWeiboResponse can deliver the result; it is
   * null before any Weibo share.
   */
  private WbShareHandler weiboShareApi;
  /**
   * The item being shared. Its url and id are overwritten with server values before the dialog and
   * its share buttons exist.
   */
  NewsList newsInfo;

  public ShareHelper(Activity activity, String sharemsg) {
    shareMessage = sharemsg;
    this.activity = activity;
  }

  public void shareNews(NewsList data) {
    newsInfo = data;
    // Only the news url and title are sent when requesting share details.
    NewsShareBody body = new NewsShareBody();
    body.news_url = newsInfo.news_url;
    body.news_title = newsInfo.title;
    // The response arrives asynchronously through ShareResponseAction, so newsInfo must already be
    // set here for handleShareResponse to update it.
    SubscriptionHelper.subscribeWithContext(activity,
        RemoteDataApi.fetchShareNewsInfo(body),
        ShareResponseAction.create(this));
    // Each call replaces the previous listener.
    uiListener = new IUiListener() {
      @Override
      public void onComplete(Object o) {

      }

      @Override
      public void onError(UiError uiError) {

      }

      @Override
      public void onCancel() {

      }
    };
  }

  /**
   * Does nothing unless checkResponseOk passes. On success the result is cast to ShareNewsInfo, so
   * the server must return that type.
   */
  void handleShareResponse(BaseResponse response) {
    if (ResponseUtils.checkResponseOk(response)) {
      newsInfo.news_url = ((ShareNewsInfo) response.result).url;
      // A null or empty server message keeps the earlier share text.
      if (!TextUtils.isEmpty(response.message)) {
        shareMessage = response.message;
      }
      newsInfo.id = ((ShareNewsInfo) response.result).id;
      // A new dialog is built for every successful response, replacing any earlier shareDialog.
      showShareDialog(activity, (ShareNewsInfo) response.result);
      showDialog();
    }
  }

  /**
   * type is a WeChat scene constant. code is joined with the news id to form the transaction; for
   * example, code 20 with id 7 gives "20,7".
   */
  private void shareToWechat(int type, String code) {
    Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_ic);
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    //将位图信息压缩到指定的流中
    thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

    IWXAPI api = WxApiProvider.getApi(activity);

    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = newsInfo.news_url;
    WXMediaMessage msg = new WXMediaMessage(webpage);

    msg.title = newsInfo.title;
    msg.description = activity.getResources().getString(R.string.share_wx_desc);
    msg.thumbData = outputStream.toByteArray();
    msg.setThumbImage(thumb);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = code + "," + newsInfo.id;
    req.message = msg;
    req.scene = type;
    api.sendReq(req);
  }

  private void showShareDialog(Activity activity, ShareNewsInfo data) {
    shareDialog = new Dialog(activity, R.style.Translucent_NoTitle_Dialog);
    shareDialog.setContentView(R.layout.dialog_share_news);
    Window window = shareDialog.getWindow();
    shareDialog.setCancelable(true);
    TextView wxTimeline = (TextView) shareDialog.findViewById(R.id.share_wxtimeline_tv);
    TextView wxFriend = (TextView) shareDialog.findViewById(R.id.share_wxfriend_tv);
    TextView qq = (TextView) shareDialog.findViewById(R.id.share_qq_tv);
    TextView wb = (TextView) shareDialog.findViewById(R.id.share_wb_tv);
    TextView qzone = (TextView) shareDialog.findViewById(R.id.share_qzone_tv);

    TextView newsNum = (TextView) shareDialog.findViewById(R.id.news_num_tv);

    ImageView close = (ImageView) shareDialog.findViewById(R.id.close_iv);
    TextView firstShare = (TextView) shareDialog.findViewById(R.id.share_tv);
    TextView coinTip = (TextView) shareDialog.findViewById(R.id.amount_tv);
    // Each gradient runs vertically across one text height between the two colours. CLAMP holds
    // the end colours beyond that span.
    LinearGradient shaderTime = new LinearGradient(0, 0, 0, firstShare.getPaint().getTextSize()
        , Color.rgb(253, 118, 53), Color.rgb(255, 126, 139), Shader.TileMode.CLAMP);
    firstShare.getPaint().setShader(shaderTime);
    LinearGradient shaderCount = new LinearGradient(0, 0, 0, coinTip.getPaint().getTextSize()
        , Color.rgb(253, 118, 53), Color.rgb(255, 126, 139), Shader.TileMode.CLAMP);
    coinTip.getPaint().setShader(shaderCount);
    // share_news_num is filled with the count, then the integral, and parsed as HTML, so the
    // resource may carry markup.
    newsNum.setText(Html.fromHtml(activity.getResources().getString(R.string.share_news_num, String.valueOf(data.count), String.valueOf(data.integral))));
    ClickBinder.bindClick(close, DismissDialogAction.create(this));

    window.setWindowAnimations(android.R.style.Animation_InputMethod);
    ColorDrawable drawable = new ColorDrawable();
    // Alpha B3 is about 70% opacity, so the window shows a dimming black layer behind the dialog
    // content.
    drawable.setColor(Color.parseColor("#B3000000"));
    window.setBackgroundDrawable(drawable);
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.gravity = Gravity.CENTER;
    // Sizing the window to the full display in pixels makes the dim background cover the whole
    // screen.
    wl.width = activity.getResources().getDisplayMetrics().widthPixels;
    wl.height = activity.getResources().getDisplayMetrics().heightPixels;
    window.setAttributes(wl);
    ClickBinder.bindClick(wxTimeline, ShareWechatTimelineAction.create(this));
    ClickBinder.bindClick(wxFriend, ShareWechatFriendAction.create(this));
    ClickBinder.bindClick(qq, ShareQQAction.create(this));
    ClickBinder.bindClick(wb, ShareWeiboAction.create(this));
    ClickBinder.bindClick(qzone, ShareQzoneAction.create(this));
  }

  public void showDialog() {
    DialogUtils.show(shareDialog);
  }

  public void dismissDialog() {
    DialogUtils.dismiss(shareDialog);
  }

  /**
   * Both WeChat methods check the WeChat package first and show a toast instead of sharing when it
   * is absent.
   */
  final void shareToWechatFriend() {
    if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
      ToastUtils.show(R.string.wechat_no_installed_hint);
    } else {
      shareToWechat(SendMessageToWX.Req.WXSceneSession, "20");
    }
  }

  final void shareToWechatTimeline() {
    if (!AppQuery.isInstalled("com.tencent.mm", activity)) {
      ToastUtils.show(R.string.wechat_no_installed_hint);
    } else {
      shareToWechat(SendMessageToWX.Req.WXSceneTimeline, "21");

    }
  }

  final void shareToQQ() {
    if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
      ToastUtils.show(R.string.qq_no_installed_hint);
    } else {
      Bundle params = new Bundle();
      // These keys are the Bundle names the Tencent SDK reads; req_type is 1 here and 0 in
      // shareToQzone.
      params.putInt("req_type", 1);
      params.putString("targetUrl", newsInfo.news_url);
      params.putString("title", newsInfo.title);
      params.putString("summary", activity.getResources().getString(R.string.share_wx_desc));
      // A Tencent instance is created for each share, using the key from KeyFacade.
      Tencent tencent = Tencent.createInstance(KeyFacade.getSecretKey22(), activity);
      // This listener, not uiListener, records the outcome. Completion sends code 22 and logs the
      // QQ event, cancel tracks a failed share, and errors are ignored.
      tencent.shareToQQ(activity, params, new IUiListener() {

        @Override
        public void onComplete(Object o) {
          com.fenterel.totoro.service2.ShareHelper.share("22", newsInfo.id);
          AnalyticsEvents.onShareNewsQq(activity);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
          AnalyticsUtils.trackShareNews(newsInfo.id, "22", false);
        }
      });
    }
  }

  final void shareToQzone() {
    if (!AppQuery.isInstalled("com.tencent.mobileqq", activity)) {
      ToastUtils.show(R.string.qq_no_installed_hint);
    } else {
      Bundle params = new Bundle();
      params.putInt("req_type", 0);
      params.putString("title", newsInfo.title);
      params.putString("summary", activity.getResources().getString(R.string.share_wx_desc));
      params.putString("targetUrl", newsInfo.news_url);
      // Qzone takes a list of image urls; a single fixed icon url is sent.
      ArrayList<String> imageUrls = new ArrayList<String>();
      imageUrls.add("http://cdn.example/icon.png");
      params.putStringArrayList("imageUrl", imageUrls);
      Tencent tencent = Tencent.createInstance(KeyFacade.getSecretKey22(), activity);
      tencent.shareToQzone(activity, params, new IUiListener() {
        @Override
        public void onComplete(Object o) {
          // Uses the same outcome handling as QQ, but with code 23 and the Qzone analytics event.
          com.fenterel.totoro.service2.ShareHelper.share("23", newsInfo.id);
          AnalyticsEvents.onShareNewsQzone(activity);
        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {
          AnalyticsUtils.trackShareNews(newsInfo.id, "23", false);
        }
      });
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result is handed to the Tencent SDK together with uiListener, whose callbacks do
    // nothing.
    Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    if (requestCode == 10100) {
      if (requestCode == 10103) {
        Tencent.handleResultData(data, uiListener);
      } else if (requestCode == 10104) {
        Tencent.handleResultData(data, uiListener);
      }
    }
  }

  final void shareToWeibo() {

    if (!AppQuery.isInstalled("com.sina.weibo", activity)) {
      ToastUtils.show(R.string.wb_no_installed_hint);
    } else {
      // Weibo uses the app icon as its thumbnail, whereas WeChat uses the share_ic drawable.
      Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      //将位图信息压缩到指定的流中
      thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      // A new handler is created and registered on each share and stored so that
      // handleWeiboResponse can use it.
      weiboShareApi = new WbShareHandler(activity);

      weiboShareApi.registerApp();
      WeiboMultiMessage message = new WeiboMultiMessage();
      WebpageObject webpage = new WebpageObject();
      webpage.actionUrl = newsInfo.news_url;
      webpage.title = newsInfo.title;
      webpage.thumbData = outputStream.toByteArray();
      message.mediaObject = webpage;

      weiboShareApi.shareMessage(message, true);
    }
  }

  public void handleWeiboResponse(Intent intent) {
    // Does nothing if no Weibo share has been started. Success sends code 24 and logs the Weibo
    // event, cancel tracks a failed share, and failure is ignored.
    if (weiboShareApi != null) {
      weiboShareApi.doResultIntent(intent, new WbShareCallback() {
        @Override
        public void onWbShareSuccess() {
          com.fenterel.totoro.service2.ShareHelper.share("24", newsInfo.id);
          AnalyticsEvents.onShareNewsWeibo(activity);
        }

        @Override
        public void onWbShareCancel() {
          AnalyticsUtils.trackShareNews(newsInfo.id, "24", false);
        }

        @Override
        public void onWbShareFail() {

        }
      });
    }
  }
}
