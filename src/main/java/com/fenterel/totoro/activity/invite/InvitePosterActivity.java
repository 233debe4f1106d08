/*
 * Builds personalized invite posters and offers them for sharing. loadPosterData fetches the
 * invite QR link and the poster templates together, compares the template version with the stored
 * one to decide whether the on-disk poster directory is cleared, then gets the account id and
 * calls renderPosters. For each template, the poster and a circular avatar are loaded, and the
 * avatar, a QR code of the link and the id are painted at fractional positions. The result is
 * saved to a file kept in posterFiles by template index. Once every index has a file, showPosters
 * fills the cover flow; the share, copy and save actions act on the top poster and do nothing
 * while posterFiles is empty.
 */
package com.fenterel.totoro.activity.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.ClipboardUtils;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.InvitePageQrcode;
import com.fenterel.totoro.data.net.model.PosterData;
import com.fenterel.totoro.service2.ShareHelper;
import com.fenterel.totoro.ui.CoverFlowAdapter;
import com.fenterel.totoro.ui.CoverFlowView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.QrCodeUtils;
import com.fenterel.totoro.utils.SavePhotoUtil;
import com.fenterel.totoro.utils.ShareHelper2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.UiThread;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class InvitePosterActivity extends BaseAnnoActovity {

    /**
     * Both views are assigned by the subclass when the layout is set, which happens before
     * initPage runs.
     */
    CoverFlowView coverFlowView;
    ProgressBar loadingProgressBar;
    /**
     * Link encoded in every QR code and copied by copyQrcodeUrl; it is set inside the zip function
     * of loadPosterData, so it stays null until both requests have succeeded.
     */
    private String qrcodeUrl;
    /**
     * Version of the fetched templates, passed as the image-loading signature in PosterViewHolder
     * so a new version does not reuse images cached under the old one.
     */
    private int posterVersion;
    /**
     * Poster files keyed by template index (0..size-1), filled from one subscription per template
     * in whatever order they emit; a repeated index overwrites its entry rather than adding one.
     */
    private Map<Integer, File> posterFiles = new HashMap<>();

    /**
     * Decodes the current poster file into a full bitmap before the timeline share; the size check
     * also keeps getCurrentPoster from taking a modulo by zero before any poster exists.
     */
    void shareToWechatSpace() {
        if (posterFiles.size() > 0) {
            ShareHelper2.shareBitmapToTimeline(BitmapFactory.decodeFile(getCurrentPoster().getPath()), "wechat_space_share", this);
        }
    }

    void shareToWechatSession() {
        if (posterFiles.size() > 0) {
            ShareHelper2.shareImageToWeChatScreen(getCurrentPoster(), this);
        }
    }

    void shareToQQFriends() {
        if (posterFiles.size() > 0) {
            ShareHelper2.shareImageToQQ(getCurrentPoster(), this);
        }
    }

    /**
     * When the QQ package is missing, only a hint is shown. Otherwise the request Bundle carries
     * the current poster's local path in a one-item list under "imageUrl". A new Tencent instance
     * is created on each tap with the key from KeyFacade, and qqShareListener receives the
     * outcome.
     */
    void shareToQzone() {
        if (posterFiles.size() > 0) {
            boolean installQqMobile = AppQuery.isInstalled("com.tencent.mobileqq", this);
            if (!installQqMobile) {
                ToastUtils.show(R.string.qq_no_installed_hint);
            } else {
                Bundle params = new Bundle();
                params.putInt("req_type", 3);
                ArrayList<String> imagePathList = new ArrayList<>();
                imagePathList.add(getCurrentPoster().getPath());
                params.putStringArrayList("imageUrl", imagePathList);
                Tencent mTencent = Tencent.createInstance(KeyFacade.getSecretKey22(), this);
                mTencent.publishToQzone(this, params, qqShareListener);
                MobclickEvents.inviteQqQzoneFriends(this);
            }
        }
    }

    /**
     * Guarded by posterFiles, so the copy only happens once posters exist, by which point
     * qrcodeUrl has been set from the fetch.
     */
    void copyQrcodeUrl() {
        if (posterFiles.size() > 0) {
            ClipboardUtils.copyText(this, qrcodeUrl);
        }
    }

    void saveToLocal() {
        if (posterFiles.size() > 0) {
            SavePhotoUtil.scanSavedImage(getCurrentPoster(), this);
        }
    }

    void closePage() {
        finish();
    }

    /**
     * Called once the layout's views are bound; tints the status bar and starts the fetch-render
     * chain.
     */
    void initPage() {
        tintStatusBar(R.color.black);
        loadPosterData();
    }

    /**
     * zip runs its function only after both requests have emitted, pairing their first results
     * into one wrapper.
     */
    private void loadPosterData() {
        Observable<PosterDataWrapper> posterModelsAndQrcodeObservable = Observable.zip(
                RemoteDataApi.fetchInviteQrcode(AppPrefs.getUnionId()),
                RemoteDataApi.fetchPosterData(),
                new Func2<InvitePageQrcode, PosterData, PosterDataWrapper>() {
                    @Override
                    public PosterDataWrapper call(InvitePageQrcode invitePageQrcode, PosterData posterData) {
                        // A null response becomes an IllegalStateException, which ends the zipped
                        // stream with an error instead of emitting a wrapper, so no poster work
                        // starts.
                        if (invitePageQrcode == null) {
                            throw new IllegalStateException("fetch invitePageQrcode failed");
                        }
                        if (posterData == null) {
                            throw new IllegalStateException("fetch posterModels failed");
                        }
                        // Kept as a field so copyQrcodeUrl can read it without the wrapper.
                        qrcodeUrl = invitePageQrcode.qrcodeUrl;
                        PosterDataWrapper posterDataWrapper = new PosterDataWrapper();
                        posterDataWrapper.invitePageQrcode = invitePageQrcode;
                        posterDataWrapper.posterData = posterData;
                        return posterDataWrapper;
                    }
                }
        );
        SubscriptionHelper.subscribeSimple(posterModelsAndQrcodeObservable, new Action1<PosterDataWrapper>() {
            @Override
            public void call(PosterDataWrapper posterDataWrapper) {
                // 分享二维码生成
                // 分享海报展示
                int currentPosterVersion = AppPrefs.getCurrentPosterVersion();
                int nextPosterVersion = posterDataWrapper.posterData.version;
                posterVersion = nextPosterVersion;
                // A stored version of 0 means no earlier run: render and store. A newer fetched
                // version, e.g. stored 3 and fetched 4, first deletes the poster directory so
                // version-3 files are dropped. An equal or older fetched version renders without
                // clearing or storing. The new version is stored right after fetchAccountAndRender
                // returns, which can be before any file is written.
                if (currentPosterVersion == 0) {
                    fetchAccountAndRender(posterDataWrapper);
                    AppPrefs.setCurrentPosterVersion(nextPosterVersion);
                } else {
                    if (currentPosterVersion < nextPosterVersion) {
                        clearPosterCache();
                        fetchAccountAndRender(posterDataWrapper);
                        AppPrefs.setCurrentPosterVersion(nextPosterVersion);
                    } else {
                        fetchAccountAndRender(posterDataWrapper);
                    }
                }
            }
        });
    }

    /**
     * With a cached account its id goes straight to renderPosters. Otherwise the account is
     * fetched and the subscriber comes from PosterInfoAction.create, given the wrapper and the
     * cached value, which is null on this path.
     */
    private void fetchAccountAndRender(final PosterDataWrapper posterDataWrapper) {
        // 账号信息从缓存中获取
        AccountInfo accountInfoCache = CacheRegistry.getAccountCache().get();
        if (accountInfoCache == null) {
            // 如果没有账号缓存则请求
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                    PosterInfoAction.create(this, posterDataWrapper, accountInfoCache));
        } else {
            renderPosters(posterDataWrapper, accountInfoCache.id);
        }
    }

    /**
     * Runs on a background thread through the subclass override. Starts one independent
     * load-draw-save pipeline per template. Each pipeline stores its file in posterFiles, and the
     * one that brings the count up to size triggers showPosters. With zero templates no pipeline
     * starts and showPosters is never called.
     */
    void renderPosters(final PosterDataWrapper g, final Long id) {
        final int size = g.posterData.posterModels.size();
        String qrcodeUrl = g.invitePageQrcode.qrcodeUrl;
        // The avatar URL falls back to "" when the stored user info or its headimgurl is null; the
        // same URL is loaded once per template.
        String headImgUrl = AppPrefs.getWxUserInfo() == null ? "" : (AppPrefs.getWxUserInfo().headimgurl == null ? "" : AppPrefs.getWxUserInfo().headimgurl);
        for (int i = 0; i < size; i++) {
            String posterUrl = g.posterData.posterModels.get(i).url;
            final List<PosterData.PosterModel.PosterConfigInfo> avatarConfigInfo = g.posterData.posterModels.get(i).avatarConfigInfo;
            final List<PosterData.PosterModel.PosterConfigInfo> qrcodeConfigInfo = g.posterData.posterModels.get(i).qrcodeConfigInfo;
            final List<PosterData.PosterModel.PosterConfigInfo> idConfigInfo = g.posterData.posterModels.get(i).idConfigInfo;
            // Copy of the loop variable, needed because the anonymous classes below can only
            // capture effectively final values.
            final int index = i;
            Observable<Bitmap> posterRawObservable = GlideImageHelper.loadBitmap(getApplicationContext(), posterUrl);
            Observable<Bitmap> avatarObservable = GlideImageHelper.loadCircleBitmap(getApplicationContext(), headImgUrl);
            // Draws only after both the poster and the avatar have emitted, then saves into the
            // fixed invite_image directory. The file name is index + version added as ints before
            // becoming a string, e.g. index 2 and version 3 give "5".
            Observable<File> posterObservable = Observable.zip(posterRawObservable, avatarObservable,
                    new Func2<Bitmap, Bitmap, File>() {
                        @Override
                        public File call(Bitmap posterRaw, Bitmap avatar) {
                            // The canvas draws into the loaded poster bitmap itself, so that
                            // bitmap must be mutable; Canvas throws IllegalStateException for an
                            // immutable one.
                            Bitmap posterBitmap = posterRaw;
                            // step1：把头像放上去
                            Canvas posterCanvas = new Canvas(posterBitmap);
                            // A null avatar only skips this step; the QR code and id are still
                            // drawn.
                            if (avatar != null) {
                                drawAvatar(posterCanvas, avatarConfigInfo, avatar);
                            }
                            // step2: 把二维码放上去
                            drawQrcode(posterCanvas, qrcodeConfigInfo, qrcodeUrl);

                            // step3：画上用户id
                            if (id != null) {
                                // Without an account id, the text step is skipped and the poster
                                // is saved with the avatar and QR code only.
                                drawIdText(posterCanvas, idConfigInfo, String.valueOf(id));
                            }
                            // step4: 存到本地
                            return BitmapFileWriter.saveBitmap(new File("/sdcard/sds/invite_image/"), posterBitmap, index + g.posterData.version + "");
                        }
                    }
            );

            // Records the file under its template index. The size comparison is the only trigger
            // for showPosters, so a template whose pipeline never emits keeps the page on the
            // progress bar.
            Action1<File> posterFileAction = new Action1<File>() {
                @Override
                public void call(File bitmap) {
                    posterFiles.put(index, bitmap);
                    if (posterFiles.size() == size) {
                        showPosters();
                    }
                }
            };
            SubscriptionHelper.subscribeSimple(posterObservable, posterFileAction);
        }
    }

    /**
     * Called from the render subscriptions; the subclass override posts it to the main thread
     * because it changes views.
     */
    @UiThread
    void showPosters() {
        // Needs at least one poster. With none, the list is never set and the progress bar
        // stays visible.
        if (coverFlowView != null && posterFiles != null && posterFiles.size() > 0) {
            // Hides the loader and installs a fresh adapter that reads posterFiles directly, so
            // each bind shows the entries the map holds at that moment.
            loadingProgressBar.setVisibility(View.GONE);
            PosterAdapter posterAdapter = new PosterAdapter();
            coverFlowView.setAdapter(posterAdapter);
        }
    }

    /**
     * Each config entry places one square copy of the avatar: coordX and coordY are fractions of
     * the poster width and height, and coordW is a fraction of the width used for both sides. On a
     * 1080×1920 poster, coordX 0.1, coordY 0.8 and coordW 0.2 give a 216-pixel square at (108,
     * 1536). The whole avatar bitmap is scaled into that square, and an empty list draws nothing.
     */
    private void drawAvatar(Canvas posterCanvas, List<PosterData.PosterModel.PosterConfigInfo> avatarConfigInfo, Bitmap logoBitmap) {
        if (!CollectionUtils.isEmpty(avatarConfigInfo)) {
            for (PosterData.PosterModel.PosterConfigInfo avatarInfo : avatarConfigInfo) {
                int left = (int) (avatarInfo.coordX * posterCanvas.getWidth());
                int top = (int) (avatarInfo.coordY * posterCanvas.getHeight());
                int width = (int) (avatarInfo.coordW * posterCanvas.getWidth());
                posterCanvas.drawBitmap(
                        logoBitmap,
                        new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()),
                        new Rect(left, top, left + width, top + width),
                        null
                );
            }
        }
    }

    /**
     * Uses the same fractional square placement as drawAvatar, with one QR code per entry. A
     * missing colour is written back into the config as "black", and an unparseable one keeps
     * Color.BLACK. The QR code of the link gets the app icon overlaid and is scaled into the
     * square. Any failure while encoding or drawing is swallowed, so that entry is left off the
     * poster.
     */
    private void drawQrcode(Canvas posterCanvas, List<PosterData.PosterModel.PosterConfigInfo> qrcodeConfigInfo, String qrcodeUrl) {
        if (!CollectionUtils.isEmpty(qrcodeConfigInfo)) {
            for (PosterData.PosterModel.PosterConfigInfo qrcodeInfo : qrcodeConfigInfo) {
                int qrcodeLeft = (int) (qrcodeInfo.coordX * posterCanvas.getWidth());
                int qrcodeTop = (int) (qrcodeInfo.coordY * posterCanvas.getHeight());
                int qrcodeWidth = (int) (qrcodeInfo.coordW * posterCanvas.getWidth());
                if (TextUtils.isEmpty(qrcodeInfo.color)) {
                    qrcodeInfo.color = "black";
                }
                int qrColor = Color.BLACK;
                try {
                    qrColor = Color.parseColor(qrcodeInfo.color);
                } catch (Throwable throwable) {
                }
                try {
                    posterCanvas.drawBitmap(
                            QrCodeUtils.overlayLogo(QrCodeUtils.encodeQrCode(qrcodeUrl, qrColor, 0),
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.icon)
                            ),
                            null,
                            new Rect(qrcodeLeft, qrcodeTop, qrcodeLeft + qrcodeWidth, qrcodeTop + qrcodeWidth),
                            null
                    );
                } catch (Throwable t) {
                }
            }
        }
    }

    /**
     * Draws the id once per entry with a 35-pixel anti-aliased paint. coordX and coordY become the
     * start x and the baseline y, so the glyphs sit above idTop. Colour handling matches
     * drawQrcode, except that a parse failure is printed. Being synchronized on the activity,
     * calls from different poster pipelines run one at a time.
     */
    private synchronized void drawIdText(Canvas posterCanvas, List<PosterData.PosterModel.PosterConfigInfo> idConfigInfo, String userId) {
        if (!CollectionUtils.isEmpty(idConfigInfo)) {
            for (PosterData.PosterModel.PosterConfigInfo idInfo : idConfigInfo) {
                int idLeft = (int) (idInfo.coordX * posterCanvas.getWidth());
                int idTop = (int) (idInfo.coordY * posterCanvas.getHeight());
                if (TextUtils.isEmpty(idInfo.color)) {
                    idInfo.color = "black";
                }
                int idColor = Color.BLACK;
                try {
                    idColor = Color.parseColor(idInfo.color);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(35);
                paint.setColor(idColor);
                posterCanvas.drawText(userId, idLeft, idTop, paint);
            }
        }
    }

    /**
     * Maps the cover flow's top position to a posterFiles key by modulo, e.g. position 7 with 3
     * posters gives key 1. Callers must ensure posterFiles is non-empty, or the modulo throws
     * ArithmeticException, and coverFlowView must already be bound.
     */
    public File getCurrentPoster() {
        int currentPosition = coverFlowView.getTopViewPosition() % posterFiles.size();
        return posterFiles.get(currentPosition);
    }

    /**
     * Removes the whole directory the posters are saved into; a failure is only printed and
     * rendering still goes ahead.
     */
    private void clearPosterCache() {
        try {
            BitmapFileWriter.deleteDirectory("/sdcard/sds/invite_image/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over posterFiles; its count is the map size, and each position is looked up as the
     * key with the same number.
     */
    private class PosterAdapter extends CoverFlowAdapter {
        @Override
        public CoverFlowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CoverFlowAdapter.ViewHolder holder, int position) {
            bindViewHolder((PosterViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return posterFiles.size();
        }

        public PosterViewHolder createViewHolder(ViewGroup parent, int position) {
            // Inflated with the application context and with coverFlowView as the layout parent
            // but not attached, so the item's layout params are resolved against the cover flow.
            View view = LayoutInflater.from(InvitePosterActivity.this.getApplicationContext())
                    .inflate(R.layout.item_cover_flow, coverFlowView, false);
            return new PosterViewHolder(view);
        }

        public void bindViewHolder(PosterViewHolder holder, int position) {
            // A position without a file leaves the holder's image as it was.
            if (posterFiles.get(position) != null) {
                holder.loadPosterImage(posterFiles.get(position).getAbsolutePath());
            }
        }
    }

    class PosterViewHolder extends CoverFlowAdapter.ViewHolder {

        public PosterViewHolder(View view) {
            super(view);
        }

        public void loadPosterImage(String posterPath) {
            ImageView posterIv = getItemView().findViewById(R.id.invite_iv);
            // 签名使用版本号,当需要更新本地缓存的海报时，该值变化
            GlideImageHelper.loadLocalImageWithSignature(getApplicationContext(), posterPath, posterIv, String.valueOf(posterVersion));
        }
    }

    /**
     * Every result goes to the Tencent SDK with qqShareListener first; for the listed request and
     * result codes the data is also handled and ShareHelper.share is called with an empty tag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        // QQ SDK share callback codes
        if (requestCode == 10100) {
            if (resultCode == 10103
                    || resultCode == 10104) {
                Tencent.handleResultData(data, qqShareListener);
                ShareHelper.share("");
            }
        }
    }

    /**
     * Carries both fetch results from the zip into rendering as one object; the outer class reads
     * its private fields directly.
     */
    public class PosterDataWrapper implements Serializable {
        private PosterData posterData;
        private InvitePageQrcode invitePageQrcode;
    }

    /**
     * Receives share results from shareToQzone and onActivityResult; only success is reported,
     * with the "qq_space_share" tag, while errors and cancels are ignored.
     */
    private IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareHelper.share("qq_space_share");
        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {
        }

    };
}
