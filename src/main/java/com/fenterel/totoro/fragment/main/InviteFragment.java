/*
 * Shows the invite code, a rotating banner of backgrounds, a one-time pop-up and a cover flow of
 * personalized posters. shareToWeibo and a STORAGE permission event both start initCoverFlow.
 * loadPosterData zips the QR-code and poster-data requests, fills the text and banner, and checks
 * the poster version against the stored one before going through shareWithAccount to
 * generatePosters. Each poster is downloaded, the avatar, QR code and user id are drawn on it, and
 * the result is saved to a file and kept in posterImages by index. The cover flow adapter is set
 * once every poster has a file, while the pop-up request runs alongside.
 */
package com.fenterel.totoro.fragment.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.invite.FullScreenImageActivity_;
import com.fenterel.totoro.activity.invite.ProtegeActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.InvitePageQrcode;
import com.fenterel.totoro.data.net.model.InvitePop;
import com.fenterel.totoro.data.net.model.PosterData;
import com.fenterel.totoro.data.net.model.PosterImages;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.InviteResult;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.ui.BaseCoverFlowAdapter;
import com.fenterel.totoro.ui.CoverFlowView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.QrCodeUtils;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.ShareDialog;
import com.fenterel.ui.util.ClickBinder;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * 邀请码 & 海报图
 */
public class InviteFragment extends BaseAnnotationBusFragment implements ViewPager.OnPageChangeListener {

    TextView inviteText;
    CoverFlowView coverFlow;
    RollPagerView rollPager;
    RelativeLayout popLayout;
    ImageView popImage;
    TextView popAction;

    /**
     * Poster files keyed by poster index. generatePosters callbacks fill it; the cover flow
     * adapter, updateShareTarget, currentPosterFile and openFullScreen read it.
     */
    Map<Integer, File> posterImages = new HashMap<>();
    /**
     * Banner image URLs from the QR-code response; they stay null until it arrives, and
     * InviteBannerAdapter counts that as zero pages.
     */
    private List<String> inviteBacks;

    // 海报图版本号
    private int posterVersion;

    // 分享控制器
    private ShareDialog shareHelper;

    void openProtege() {
        ProtegeActivity_.intent(getActivity()).start();
    }

    void shareToWeibo() {
        WbSdk.install(getActivity(), new AuthInfo(getActivity(),
                KeyFacade.getSecretKey21(),
                "https://api.weibo.com/oauth2/default.html",
                "share"));
        initCoverFlow();
    }

    private void initCoverFlow() {
        coverFlow.setOnTopViewClickListener(InviteCoverFlowListener.create(this));
        // Posters are requested only after the top-view click listener is set, so it is in place
        // when the adapter appears.
        loadPosterData();
    }

    private void loadPosterData() {

        // zip emits only after both requests emit, and a null from either makes the combiner
        // throw, so the success action never gets a half-filled wrapper.
        SubscriptionHelper
                .subscribeSimple(Observable.zip(
                        RemoteDataApi.fetchInviteQrcode(AppPrefs.getUnionId()),
                        RemoteDataApi.fetchPosterData(),
                        new Func2<InvitePageQrcode, PosterData, PosterDataWrapper>() {
                    @Override
                    public PosterDataWrapper call(InvitePageQrcode invitePageQrcode, PosterData posterData) {

                        if (invitePageQrcode == null) {
                            throw new IllegalStateException("fetch invitePageQrcode failed");
                        }

                        if (posterData == null) {
                            throw new IllegalStateException("fetch posterModels failed");
                        }

                        PosterDataWrapper wrapper = new PosterDataWrapper();
                        wrapper.invitePageQrcode = invitePageQrcode;
                        wrapper.posterData = posterData;

                        return wrapper;
                    }

                }), new Action1<PosterDataWrapper>() {

                    @Override
                    public void call(PosterDataWrapper wrapper) {

                        String inviteStr = wrapper.invitePageQrcode.inviteStr;
                        inviteText.setText(inviteStr);
                        inviteBacks = wrapper.invitePageQrcode.inviteBack;

                        rollPager.setAdapter(new InviteBannerAdapter());
                        rollPager.setPlayDelay(5000);

                        // The local copy holds the stored version, and the field takes the
                        // server's. Stored 0 means first use: generate, then store. Stored 3 with
                        // server 4 clears the old files, regenerates and stores 4. An equal or
                        // higher stored value just regenerates.
                        int posterVersion = AppPrefs.getCurrentPosterVersion();
                        InviteFragment.this.posterVersion = wrapper.posterData.version;
                        if (posterVersion == 0) {
                            // 首次使用海报图
                            shareWithAccount(wrapper);
                            AppPrefs.setCurrentPosterVersion(InviteFragment.this.posterVersion);
                        } else if (posterVersion < InviteFragment.this.posterVersion) {
                            // 已经使用过老版本海报图
                            clearInviteCache();
                            shareWithAccount(wrapper);
                            AppPrefs.setCurrentPosterVersion(InviteFragment.this.posterVersion);
                        } else {
                            // 已经使用过新版本
                            shareWithAccount(wrapper);
                        }
                    }

                });

        // The pop-up request does not depend on the poster zip and is subscribed right after it.
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchInvitePop(), InviteResponseAction.create(this));
    }

    private void shareWithAccount(final PosterDataWrapper wrapper) {

        // A cached account supplies the user id directly. Otherwise the account info is fetched
        // and InviteWrapperAccountAction is given the wrapper to continue.
        final AccountInfo accountInfo = (AccountInfo) CacheRegistry.getAccountCache().get();
        if (accountInfo == null) {
            SubscriptionHelper.subscribeSimple(
                    RemoteDataApi.fetchAccountInfo(AppPrefs.getUnionId()),
                    InviteWrapperAccountAction.create(this, wrapper, accountInfo));
            return;
        }

        generatePosters(wrapper, accountInfo.id);
    }

    void generatePosters(final PosterDataWrapper wrapper, final Long userId) {

        // posterCount sets how many files must arrive before showCoverFlow runs. With no poster
        // models the loop starts nothing and the adapter is never set.
        final int posterCount = wrapper.posterData.posterModels.size();
        final String qrcodeUrl = wrapper.invitePageQrcode.qrcodeUrl;

        // Falls back to an empty string when the user info or its headimgurl is null.
        final String headImgUrl = AppPrefs.getWxUserInfo() == null ? "" :
                AppPrefs.getWxUserInfo().headimgurl == null ? "" :
                        AppPrefs.getWxUserInfo().headimgurl;

        for (int i = 0; i < posterCount; i++) {

            final String posterUrl = wrapper.posterData.posterModels.get(i).url;
            final List<PosterData.PosterModel.PosterConfigInfo> avatarConfigs =
                    wrapper.posterData.posterModels.get(i).avatarConfigInfo;
            final List<PosterData.PosterModel.PosterConfigInfo> qrcodeConfigs =
                    wrapper.posterData.posterModels.get(i).qrcodeConfigInfo;
            final List<PosterData.PosterModel.PosterConfigInfo> idConfigs =
                    wrapper.posterData.posterModels.get(i).idConfigInfo;

            // Effectively final copy of i for the callbacks, which is each poster's key in
            // posterImages.
            final int index = i;

            SubscriptionHelper.subscribeSimple(Observable.zip(
                    GlideImageHelper.loadBitmap(getContext(), posterUrl),
                    GlideImageHelper.loadCircleBitmap(getContext(), headImgUrl),
                    new Func2<Bitmap, Bitmap, File>() {
                        @Override
                        public File call(Bitmap posterBitmap, Bitmap avatarBitmap) {

                            // Draws straight onto the downloaded poster bitmap, so the saved file
                            // keeps its size. Layers go avatar, then QR code, then id text, each
                            // drawn over the ones before.
                            Canvas canvas = new Canvas(posterBitmap);
                            // 头像
                            if (avatarBitmap != null) {
                                drawBitmapItems(canvas, avatarConfigs, avatarBitmap);
                            }
                            // 邀请二维码
                            drawIconItems(canvas, qrcodeConfigs, qrcodeUrl);
                            // 邀请码
                            if (userId != null) {
                                drawTextItems(canvas, idConfigs, String.valueOf(userId));
                            }

                            // The file name is index plus version as an integer sum: index 2 with
                            // version 5 gives "7".
                            return BitmapFileWriter.saveBitmap(
                                    new File("/sdcard/sds/invite_image/"),
                                    posterBitmap, "" + (index + wrapper.posterData.version));
                        }

                    }),
                    new Action1<File>() {
                        @Override
                        public void call(File file) {
                            // Results may complete in any order; keying by index keeps each poster
                            // at its position.
                            posterImages.put(index, file);
                            if (posterImages.size() == posterCount) {
                                showCoverFlow();
                            }
                        }
                    });
        }
    }

    @UiThread
    void showCoverFlow() {

        // The adapter is set once at least one poster exists; with none the cover flow stays empty.
        if (coverFlow != null && posterImages != null && posterImages.size() > 0) {
            coverFlow.setAdapter(new PosterPagerAdapter());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void drawBitmapItems(Canvas canvas, List<PosterData.PosterModel.PosterConfigInfo> items, Bitmap source) {

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (PosterData.PosterModel.PosterConfigInfo info : items) {
            // Config coordinates are fractions of the canvas: on a 1080-wide poster coordX 0.1
            // gives x 108 and coordW 0.2 gives 216. The target rectangle is w by w, so the avatar
            // is scaled into a square.
            int x = (int) (info.coordX * canvas.getWidth());
            int y = (int) (info.coordY * canvas.getHeight());
            int w = (int) (info.coordW * canvas.getWidth());

            canvas.drawBitmap(source,
                    new Rect(0, 0, source.getWidth(), source.getHeight()),
                    new Rect(x, y, x + w, y + w), null);
        }
    }

    private void drawIconItems(Canvas canvas, List<PosterData.PosterModel.PosterConfigInfo> items, String content) {

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (PosterData.PosterModel.PosterConfigInfo info : items) {

            int x = (int) (info.coordX * canvas.getWidth());
            int y = (int) (info.coordY * canvas.getHeight());
            int w = (int) (info.coordW * canvas.getWidth());

            // An empty color is replaced with "black" in the config object itself.
            if (TextUtils.isEmpty(info.color)) {
                info.color = "black";
            }

            int finalColor = Color.BLACK;
            try {
                // A color parseColor rejects leaves finalColor at Color.BLACK.
                finalColor = Color.parseColor(info.color);
            } catch (Throwable ignored) {
            }

            // Any failure while encoding, overlaying or drawing skips only this item; the loop
            // goes on to the next one.
            try {

                // Encodes the content, here the invite qrcodeUrl, on a transparent background,
                // then overlays the app icon.
                Bitmap codeBitmap = QrCodeUtils.encodeQrCode(content, finalColor, Color.TRANSPARENT);
                Bitmap newCodeBitmap = QrCodeUtils.overlayLogo(codeBitmap,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.icon));

                // A null source rect draws the whole QR bitmap scaled into the w-by-w square.
                canvas.drawBitmap(newCodeBitmap, null, new Rect(x, y, x + w, y + w), null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * x and y are the start of the text baseline, and the text size is a fixed 35 px whatever the
     * poster size; coordW is not used here.
     */
    private synchronized void drawTextItems(Canvas canvas, List<PosterData.PosterModel.PosterConfigInfo> items,
            String source) {

        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (PosterData.PosterModel.PosterConfigInfo info : items) {

            int x = (int) (info.coordX * canvas.getWidth());
            int y = (int) (info.coordY * canvas.getHeight());

            if (TextUtils.isEmpty(info.color)) {
                info.color = "black";
            }

            int finalColor = Color.BLACK;
            try {
                finalColor = Color.parseColor(info.color);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(35.0f);
            textPaint.setColor(finalColor);
            canvas.drawText(source, x, y, textPaint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InviteResult result) {
        // Forwarded only if updateShareTarget has already created the ShareDialog.
        if (shareHelper != null) {
            shareHelper.onActivityResult("qq_space_share", result.request, result.result, result.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPermission(BaseEvent.Permission permission) {

        // Only a STORAGE grant restarts initCoverFlow, which reloads all poster data.
        if (permission.equals(BaseEvent.Permission.STORAGE)) {
            initCoverFlow();
        }
    }

    /**
     * 邀请背景图轮播适配器
     */
    class InviteBannerAdapter extends com.jude.rollviewpager.a.c {

        @Override
        public View a(ViewGroup parent, int position) {

            // Each banner page is a new ImageView stretched with FIT_XY and loaded without fade
            // from inviteBacks at that position.
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageHelper.loadImageWithoutFade(InviteFragment.this,
                    inviteBacks.get(position), imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            // Zero until the QR-code response sets inviteBacks.
            return inviteBacks == null ? 0 : inviteBacks.size();
        }
    }

    private class PosterPagerAdapter extends BaseCoverFlowAdapter<PosterViewHolder> {

        @Override
        public PosterViewHolder createPosterViewHolder(ViewGroup parent, int viewType) {
            // Inflated with coverFlow as parent for layout params, but not attached to it.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_cover_flow, coverFlow, false);
            return new PosterViewHolder(itemView);
        }

        @Override
        public void bindPosterViewHolder(PosterViewHolder holder, int position) {
            // A position with no file yet keeps its view unbound.
            if (posterImages.get(position) != null) {
                holder.bindImage(posterImages.get(position).getAbsolutePath());
            }
        }

        @Override
        public int getItemCount() {
            // The item count is the number of posters finished so far.
            return posterImages.size();
        }
    }

    void updateShareTarget() {

        // With no posters nothing happens, which also keeps currentPosterFile from taking a modulo
        // by zero. The ShareDialog is created once and then reused.
        if (posterImages.size() > 0) {

            if (shareHelper == null) {
                shareHelper = new ShareDialog(getActivity());
            }
            shareHelper.setImageFile(currentPosterFile());
        }
    }

    public File currentPosterFile() {
        // The top-view position wraps by the poster count: position 7 with 3 posters gives index
        // 1.
        int position = coverFlow.getTopViewPosition() % posterImages.size();
        return posterImages.get(position);
    }

    class PosterViewHolder extends BaseCoverFlowAdapter.ViewHolder {

        public PosterViewHolder(View itemView) {
            super(itemView);
        }

        public void bindImage(String baseImageUrl) {
            ImageView imageView = (ImageView) getItemView().findViewById(R.id.invite_iv);
            // posterVersion goes in as the signature string with the local path, so the load is
            // tied to the poster version as well as the file.
            GlideImageHelper.loadLocalImageWithSignature(InviteFragment.this,
                    baseImageUrl, imageView, String.valueOf(posterVersion));
        }
    }

    /**
     * Carries both zip responses together; it is built only when both are non-null.
     */
    public class PosterDataWrapper implements Serializable {
        private InvitePageQrcode invitePageQrcode;
        private PosterData posterData;
    }

    private void clearInviteCache() {
        try {
            // Removes every saved poster file before a newer version is generated. A failure is
            // only logged, and generation still goes ahead.
            BitmapFileWriter.deleteDirectory("/sdcard/sds/invite_image/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The pop-up's action: closes it and opens its page.
     */
    void openPopAction(BaseResponse response) {
        // Hides the pop-up before opening its URL, so it is gone when the user returns.
        popLayout.setVisibility(View.GONE);
        WebActivity.start(getActivity(), "", ((InvitePop) response.result).pop_out_url);
    }

    /**
     * 弹窗版本有变化时才弹出
     */
    void showInvitePop(BaseResponse response) {
        // 弹窗版本有变化时才弹出
        if (ResponseUtils.isSuccessful(response)
                && !AppPrefs.getInvitePopVersion().equals(((InvitePop) response.result).pop_out_version)) {
            AppPrefs.setInvitePopVersion(((InvitePop) response.result).pop_out_version);
            popLayout.setVisibility(View.VISIBLE);
            // Tapping the overlay runs the hide action, while the action view carries the response
            // so the open action can read its URL.
            ClickBinder.bind(popLayout, InviteHidePopAction.create(this));
            ClickBinder.bind(popAction, InviteOpenPopAction.create(this, response));
            GlideImageHelper.loadImageWithoutFade(getActivity(), ((InvitePop) response.result).pop_out_pic,
                    popImage);
        }
    }

        /**
         * A tap on the front poster opens the posters full screen at that position.
         */
        void openFullScreen(int position) {
            // The whole poster map goes along wrapped in PosterImages, together with the starting
            // position.
            FullScreenImageActivity_.intent(this)
                    .posterImages(new PosterImages(posterImages))
                    .position(position)
                    .start();
        }

        void hidePop() {
            // Hides the pop-up without opening its page.
            popLayout.setVisibility(View.GONE);
        }
}
