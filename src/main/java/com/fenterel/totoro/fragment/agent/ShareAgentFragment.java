/*
 * Builds a share image for one task and then shares or saves it. fetchShareInfo requests a QR
 * image reference for taskId. On success, buildShareImage loads the task's share_url background
 * plus QR and avatar bitmaps, draws avatar, QR and a caption onto the background, shows the result
 * in qrImageView and keeps it in shareBitmap. The two share actions check that the app package is
 * installed and that shareBitmap exists, write the bitmap to a file named from the MD5 of taskId,
 * and hand that file to ShareHelper2. saveImage writes the same file and passes it to
 * SavePhotoUtil.
 */
package com.fenterel.totoro.fragment.agent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SavePhotoUtil;
import com.fenterel.totoro.utils.ShareHelper2;

import java.io.File;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

public class ShareAgentFragment extends BaseFragment {

    /**
     * Null until the subscriber in buildShareImage receives the composed image; the share methods
     * return early while it is null.
     */
    Bitmap shareBitmap;
    ImageView qrImageView;
    long taskId;

    TaskDetail task;

    private String shareUrl;
    /**
     * Read from AppPrefs when the fragment object is constructed, so later changes to the stored
     * user info are not seen.
     */
    private String headImageUrl = AppPrefs.getWxUserInfo().headimgurl;

    void openTaskGuide() {
        FragmentNavigator.startFragment(getActivity(), new ShareTaskGuideFragment_().builder().setTaskDetail(task).build());
    }

    void openTaskResult() {
        FragmentNavigator.startFragment(getActivity(), new ShareTaskResultFragment_().builder().setTaskNo(taskId).build());
    }

    void shareToWeChatMoments() {
        // If the package is missing, a toast is shown and the method stops before any file is
        // written.
        if (!AppQuery.isInstalled("com.tencent.mm", getActivity())) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }
        if (shareBitmap == null) {
            return;
        }
        // Observable.just takes an already computed value, so saveBitmap runs on the calling
        // thread before subscribing, and the observable only delivers the written File. The name
        // is the MD5 hex of the decimal taskId, so every share and save of one task writes the
        // same file name.
        SubscriptionHelper.subscribeSimple(Observable.just(BitmapFileWriter.saveBitmap(new File("/sdcard/sds/agent_image/"), shareBitmap, Md5Util.md5Hex("" + taskId))),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onFileReady((File) o);
                    }

                    public void onFileReady(File filePath) {
                        ShareHelper2.shareImageToMoments(filePath, getContext());
                    }
                });
        // The event is logged right after subscribing, whether or not the share later completes.
        MobclickEvents.shareTaskToWxCircle(getActivity());
    }

    void shareToWeChatFriends() {
        if (!AppQuery.isInstalled("com.tencent.mm", getActivity())) {
            ToastUtils.show(R.string.wechat_no_installed_hint);
            return;
        }
        if (shareBitmap == null) {
            return;
        }
        // Same write-then-deliver path as the moments share, ending in shareImageToWeChatScreen
        // instead.
        SubscriptionHelper.subscribeSimple(Observable.just(BitmapFileWriter.saveBitmap(new File("/sdcard/sds/agent_image/"), shareBitmap, Md5Util.md5Hex("" + taskId))),
                new Action1() {
                    @Override
                    public void call(Object o) {
                        onFileReady((File) o);
                    }

                    public void onFileReady(File filePath) {
                        ShareHelper2.shareImageToWeChatScreen(filePath, getContext());
                    }
                });

        MobclickEvents.shareTaskToWxFriends(getActivity());
    }

    void saveImage() {
        File filePath = BitmapFileWriter.saveBitmap(new File("/sdcard/sds/agent_image/"), shareBitmap, Md5Util.md5Hex("" + taskId));
        SavePhotoUtil.scanSavedImage(filePath, getContext());
        MobclickEvents.shareTaskToSaveImage(getActivity());
    }

    void requestShareInfo() {
        fetchShareInfo();
    }

    private void fetchShareInfo() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchMiniProgramShare(taskId), new Action1() {
            @Override
            public void call(Object o) {
                handleResponse((BaseResponse<String>) o);
            }

            public void handleResponse(BaseResponse<String> response) {
                // Non-OK responses are dropped and shareBitmap stays as it was; response.result is
                // the QR reference handed to buildShareImage.
                if (ResponseUtils.checkResponseOk(response)) {
                    buildShareImage(response.result);
                }
            }
        });
    }

    private void buildShareImage(String qrImage) {
        shareUrl = task.share_url;
        // zip pairs one emission from each of the three loads and passes them in this order:
        // background, QR, avatar.
        Observable<Bitmap> bitmapObservable = Observable.zip(
                GlideImageHelper.loadBitmap(getContext(), shareUrl),
                GlideImageHelper.loadCircleBitmap(getContext(), qrImage),
                GlideImageHelper.loadCircleBitmap(getContext(), headImageUrl),
                new Func3<Bitmap, Bitmap, Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap background, Bitmap qrCode, Bitmap avatar) {
                        return compose(background, qrCode, avatar);
                    }

                    public Bitmap compose(Bitmap background, Bitmap qrCode, Bitmap avatar) {
                        // 没有分享描述时，显示任务标题
                        String tips = task.share_url_desc == null ? task.title : task.share_url_desc;
                        // Drawing goes straight onto the loaded background, which must be a
                        // mutable bitmap for Canvas; the returned image is that same object.
                        Canvas canvas = new Canvas(background);
                        drawAvatar(avatar, canvas);
                        drawQrCode(qrCode, canvas);
                        drawText(tips, canvas);
                        return background;
                    }
                });
        SubscriptionHelper.subscribeWithContext(getContext(), bitmapObservable, new Action1() {
            @Override
            public void call(Object o) {
                handleShareImage((Bitmap) o);
            }

            public void handleShareImage(Bitmap bitmap) {
                qrImageView.setImageBitmap(bitmap);
                // Set only after the image is displayed, so share actions triggered before this
                // point return early.
                shareBitmap = bitmap;
            }
        });
    }

    private void drawAvatar(Bitmap avatar, Canvas canvas) {
        // The avatar box is square, sized from the canvas width on both axes. For a 900x1610
        // canvas: l = 787 (787.5), top = 32, size 75 (75.6), giving Rect(787, 32, 862, 107).
        int l = (int) (canvas.getWidth() * 0.875);
        int top = (int) (canvas.getHeight() * 0.02);
        int r = (int) (canvas.getWidth() * 0.084) + l;
        int b = (int) (canvas.getWidth() * 0.084) + top;
        canvas.drawBitmap(avatar, null, new Rect(l, top, r, b), null);
    }

    private void drawQrCode(Bitmap qrCode, Canvas canvas) {
        // The QR box is also square and width-based. For a 900x1610 canvas: l = 258 (258.3), top =
        // 505 (505.54), size 379 (379.8), giving Rect(258, 505, 637, 884).
        int l = (int) (canvas.getWidth() * 0.287);
        int top = (int) (canvas.getHeight() * 0.314);
        int r = (int) (canvas.getWidth() * 0.422) + l;
        int b = (int) (canvas.getWidth() * 0.422) + top;
        canvas.drawBitmap(qrCode, null, new Rect(l, top, r, b), null);
    }

    private void drawText(String text, Canvas canvas) {
        int y = (int) (canvas.getHeight() * 0.687);
        // One line with no wrapping, size 35 px, centred on x = width / 2 with its baseline at
        // 68.7% of height; for 900x1610 that is x 450, y 1106 (1106.07).
        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(35);
        p.setColor(AppContext.getInstance().getResources().getColor(R.color.white));
        canvas.drawText(text, canvas.getWidth() / 2, y, p);
    }

}
