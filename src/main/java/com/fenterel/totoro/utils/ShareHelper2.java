/*
 * Starts share flows to WeChat, QQ, Qzone and Weibo. WeChat is reached either by explicit intents
 * to its share activities or by SendMessageToWX requests through the IWXAPI from WxApiProvider. QQ
 * and Qzone use Tencent SDK parameter bundles. The methods share no state. The QQ and Qzone
 * methods cast the Context to Activity, so callers must pass an Activity. Each of the file-based
 * methods logs an invite event through MobclickEvents after starting the share.
 */
package com.fenterel.totoro.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.b;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class ShareHelper2 {

  public static void shareImageToMoments(File image, Context c) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
    intent.setComponent(comp);
    c.startActivity(intent);
    MobclickEvents.inviteWxFriends(c);
  }

  public static void shareImageToWeChatScreen(File f, Context c) {
    // Uses ACTION_VIEW with the image as data, aimed at WeChat's screen-image share activity
    // rather than the timeline one.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(f), "image/*");
    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareScreenImgUI");
    intent.setComponent(comp);
    c.startActivity(intent);
    MobclickEvents.inviteWxCircle(c);
  }

  public static void shareImageToQQ(File photo, Context c) {
    // The image is passed by local path. The listener's callbacks are empty, so the share result
    // is not observed.
    Bundle params = new Bundle();
    params.putInt("req_type", 5);
    params.putString("imageLocalUrl", photo.getPath());
    Tencent.createInstance("YOUR_QQ_APP_ID", c).shareToQQ((Activity) c, params, new IUiListener() {
      @Override
      public void onComplete(Object o) {

      }

      @Override
      public void onError(UiError uiError) {

      }

      @Override
      public void onCancel() {

      }
    });
    MobclickEvents.inviteQqFriends(c);
  }

  public static b shareImageToWeibo(File image, Activity activity) {
    // Decodes the entire file into a bitmap for the image message and returns the handler instance
    // it created.
    b weiboShareHandler = new b(activity);
    weiboShareHandler.a();
    WeiboMultiMessage msg = new WeiboMultiMessage();
    ImageObject imageObject = new ImageObject();
    imageObject.a(BitmapFactory.decodeFile(image.getPath()));
    msg.imageObject = imageObject;
    weiboShareHandler.a(msg, true);
    MobclickEvents.inviteWeibo(activity);
    return weiboShareHandler;
  }

  public static void shareBitmapToTimeline(Bitmap bitmap, String transaction, Context context) {
    IWXAPI api = WxApiProvider.getApi(context);
    WXImageObject imageObject = new WXImageObject(bitmap);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imageObject;
    // The caller's transaction string is set on the request; WeChat echoes it in its response, so
    // replies can be matched to requests.
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = transaction;
    req.message = msg;
    req.scene = SendMessageToWX.Req.WXSceneTimeline;
    api.sendReq(req);
  }

  public static void shareBitmapToSession(Bitmap bitmap, String transaction, Context context) {
    IWXAPI api = WxApiProvider.getApi(context);
    WXImageObject imageObject = new WXImageObject(bitmap);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imageObject;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = transaction;
    req.message = msg;
    // Identical to shareBitmapToTimeline except for the scene, which is a chat session here.
    req.scene = SendMessageToWX.Req.WXSceneSession;
    api.sendReq(req);
  }

  /**
   * scene takes a SendMessageToWX.Req scene value, such as WXSceneSession or WXSceneTimeline. The
   * thumbnail is the bundled share_ic drawable encoded as PNG, a lossless format for which the
   * quality argument has no effect. No transaction is set.
   */
  public static void shareWebpageToWeChat(int scene, Context context, String title, String url) {
    // prepare bitmap
    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_ic);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

    // create message
    IWXAPI api = WxApiProvider.getApi(context);
    WXWebpageObject obj = new WXWebpageObject();
    obj.webpageUrl = url;
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = obj;
    msg.title = title;
    msg.thumbData = baos.toByteArray();
    msg.setThumbImage(bmp);

    // send
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.message = msg;
    req.scene = scene;
    api.sendReq(req);
  }


  public static void shareWebpageToQQ(Context c, String title, String url) {
    Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("targetUrl", url);
    params.putString("title", title);
    // The Tencent instance is created with the value from KeyFacade.getSecretKey22. The listener
    // is null, so the share result is not observed.
    Tencent mTencent = Tencent.createInstance(KeyFacade.getSecretKey22(), c);
    mTencent.shareToQQ((Activity) c, params, null);
  }

  public static void shareWebpageToQzone(Context c, String title, String url) {
    Bundle params = new Bundle();
    params.putInt("req_type", 0);
    params.putString("title", title);
    params.putString("targetUrl", url);
    // Qzone takes a list of image URLs; a single fixed icon URL is sent here.
    ArrayList<String> list = new ArrayList<String>();
    list.add("http://cdn.app.example/icon.png");
    params.putStringArrayList("imageUrl", list);
    Tencent mTencent = Tencent.createInstance(KeyFacade.getSecretKey22(), c);
    mTencent.shareToQzone((Activity) c, params, null);
  }

}
