/*
 * Shows a video page in a WebView, lets the user tag the video, and rewards reading with a
 * progress bar that pays points. loadData fetches the point amount and the tag detail;
 * onVideoDetail stores the tags and then calls setupViews, which loads the banner and page, wires
 * the tag grid and clicks, and sends the first read report. Each finger lift on the page starts
 * the watch timer, and, while the stored report says unread, a one-second read timer that fills
 * the bar and reports again at 100. The watch time gates tag selection, reportNews holds the step
 * size and read flag both timers use, and stopTimers resets the session when the page stops.
 */
package com.fenterel.totoro.activity.area.content;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.BdVideoDetail;
import com.fenterel.totoro.data.net.model.BdVideoInfo;
import com.fenterel.totoro.data.net.model.NewsIntegral;
import com.fenterel.totoro.data.net.model.ReportNews;
import com.fenterel.totoro.data.net.model.request.ReportNewsBody;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.tencent.smtt.sdk.WebView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;

import rx.functions.Action1;

public class BdVideoActivity extends BaseAnnoActovity implements View.OnTouchListener {
    /**
     * Format string that takes the earned points as text; shown when the bar reaches 100.
     */
    String addIntegralString;

    /**
     * Format string filled with the fetched point amount and shown in rulesTextView.
     */
    String rulesString;

    WebView webView;

    HeaderFooterRecyclerView tagRecyclerView;

    TextView tagInfoTextView;

    TextView submitTextView;

    IntegralPbView videoProgress;

    TextView rulesTextView;

    TextView integralGrowTextView;

    RelativeLayout integralGrowLayout;

    RelativeLayout tagsLayout;

    RelativeLayout bannerLayout;

    /**
     * Video passed in by the caller; its url, vid, time and tags drive loading, watch gating and
     * the tag grid, so it must be non-null before loadData runs.
     */
    BdVideoInfo videoInfo;

    /**
     * 积分
     */
    private long integral = 30;

    /**
     * One-second ticker for the current read session; replaced by each startReadTimer call and
     * cleared by stopTimers.
     */
    private Timer readTimer;
    /**
     * Counts watched time; it is created only while null, so repeated touches never stack a second
     * counter.
     */
    private Timer watchTimer;

    /**
     * 需要上报的新闻
     */
    private ReportNews reportNews;
    /**
     * Copied from videoInfo.url in setupViews; reportRead sends nothing while it is null, so no
     * report can go out before setupViews.
     */
    private String videoUrl;
    private String currentUrl;
    /**
     * Grows by 1000 per watch tick and is compared with videoInfo.time before any tag may be
     * toggled; stopTimers does not reset it.
     */
    private long watchedTime;
    /**
     * Ticks advanced in this session; the tick after the 20th stops all timers, and stopTimers
     * puts it back to 0.
     */
    private int readTickCount = 0;
    /**
     * Ticks summed over every session and never reset here; at 20 or more startReadTimer marks the
     * news read instead of starting.
     */
    private int readCount;
    private TimerTask readTimerTask;

    /**
     * Views must already be bound, because the point callback writes rulesTextView.
     */
    void loadData() {
        loadIntegralAndDetail();
    }

    /**
     * step1: 从服务器拉取详细积分数据
     */
    private void loadIntegralAndDetail() {
        //拉取新闻积分
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchNewsIntegral(), new Action1<BaseResponse<NewsIntegral>>() {
            @Override
            public void call(BaseResponse<NewsIntegral> response) {
                // On failure the default of 30 points stays and the rules text is left unchanged.
                if (ResponseUtils.checkResponseOk(response)) {
                    integral = response.result.integral;
                    rulesTextView.setText(String.format(rulesString, response.result.integral));
                }
            }
        });

        //拉取资讯详细标签
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchBdVideoDetail(videoInfo.vid), BdVideoResponseAction.create(this));
    }

    /**
     * Runs only after the tag detail is in, so the adapter sees the fetched tags; it ends with a
     * type-1 report whose response becomes reportNews.
     */
    final void setupViews() {
        tagRecyclerView.setNestedScrollingEnabled(false);
        // Banner ad: an error hides the container, and a load clears it first so only the newest
        // banner view is shown.
        TTAdManagerFactory.getInstance(this).createAdNative(this).loadBannerAd(new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setImageAcceptedSize(600, 90)
                .setAdCount(3)
                .build(), new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.removeAllViews();
                bannerLayout.addView(ad.getBannerView());
            }
        });
        WebViewUtils.setupWebView(webView);
        webView.loadUrl(videoInfo.url);
        // The listener returns false, so the WebView still gets every touch while ACTION_UP starts
        // the timers.
        webView.setOnTouchListener(this);
        tagsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //阻止标签控件穿透点击！
                return true;
            }
        });
        tagRecyclerView.addItemDecoration(new TagSpacingDecoration());
        // Four tags per row.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        tagRecyclerView.setAdapter(new TagAdapter());
        ClickBinder.bind(submitTextView, BdVideoSubmitClickAction.create(this));
        ClickBinder.bind(videoProgress, BdVideoProgressClickAction.create(this));
        ClickBinder.bind(tagInfoTextView, BdVideoTagInfoClickAction.create(this));
        // Progress is kept in AppPrefs, so a bar left partly filled on an earlier page resumes
        // here.
        videoProgress.setProgress(AppPrefs.getContentProgress());
        // Must be set before reportRead, which returns early while videoUrl is null.
        videoUrl = videoInfo.url;
        reportRead(1, false, true);
    }

    /**
     * Joins the selected tag names with commas, newest first and with a trailing comma: selected A
     * then B gives "B,A,". With nothing selected only a toast is shown.
     */
    final void submitTags() {
        String tags = "";
        // Null tags count as none selected.
        if (videoInfo.tags != null) {
            for (BdVideoDetail.TagList model : videoInfo.tags) {
                tags = model.isSelect ? model.tag_name + "," + tags : tags;
            }
        }
        if (TextUtils.isEmpty(tags)) {
            ToastUtils.show(R.string.please_check_tag_submit);
        } else {
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.labelBaiduVideo(videoInfo.vid, tags), BdVideoTagsSubmittedAction.create());
        }
    }

    /**
     * 维护标签选择状态，保证最多三个
     */
    private void toggleTag(int position) {
        //限制播放满指定时长后，才能确认提交
        if (watchedTime < videoInfo.time) {
            ToastUtils.show(R.string.please_visited_video_submit);
        } else {
            final List<BdVideoDetail.TagList> tags = videoInfo.tags;
            // Flip first, then count: three selected plus a tap on a fourth gives a count of 4, so
            // the flip is undone and the grid is not refreshed; at most three ever stay selected.
            tags.get(position).isSelect = !tags.get(position).isSelect;
            int count = 0;
            for (BdVideoDetail.TagList tag : tags) {
                count = tag.isSelect ? ++count : count;
            }
            if (count >= 4) {
                ToastUtils.show(R.string.select_tag_max_three);
                tags.get(position).isSelect = tags.get(position).isSelect ? false : true;
            } else {
                // Rebinds every tag so each style matches its new state.
                tagRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Each finger lift may start a read session and starts the watch counter if it is not running;
     * returning false leaves the event to the view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            reportIfUnread();
            startWatchTimer();
        }
        return false;
    }

    /**
     * Runs at once and then every second on the Timer's own thread; once watchedTime reaches
     * videoInfo.time the task cancels itself.
     */
    private void startWatchTimer() {
        if (watchTimer == null) {
            watchTimer = new Timer();
            watchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (watchedTime >= videoInfo.time) {
                        cancel();
                    }
                    watchedTime += 1000;
                }
            }, 0, 1000);
        }
    }

    private void reportIfUnread() {
        // Needs the first report's response in reportNews; until it arrives, touches start no read
        // session.
        if (reportNews != null && !reportNews.read) {
            startReadTimer();
        }
    }

    /**
     * Sends a type-2 report without update, then starts a fresh one-second ticker.
     */
    private void startReadTimer() {
        // Caps total ticks at 20; past that, marking the news read stops later touches from
        // calling here.
        if (readCount < 20) {
            reportRead(2, false, false);
            readTimerTask = new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            };
            // Each call cancels any earlier Timer and then creates a new one. It
            // ticks every second starting immediately.
            if (readTimer != null) {
                readTimer.cancel();
            }
            readTimer = new Timer();
            readTimer.schedule(readTimerTask, 0, 1000);
        } else {
            //阅读次数满了，就不再上报了！
            reportNews.read = true;
        }
    }

    /**
     * Touches views, so it must run on the UI thread; the subclass override posts it there. Each
     * session advances 20 times, and the 21st tick stops both timers.
     */
    @UiThread
    void tick() {
        if (readTickCount >= 20) {
            stopTimers();
        } else {
            advanceProgress();
        }
    }

    /**
     * Adds reportNews.times per tick: with a step of 5, a bar at 0 reads 100 after 20 ticks, which
     * triggers the reward.
     */
    private void advanceProgress() {
        readTickCount++;
        readCount++;
        videoProgress.setProgress(videoProgress.getProgress() + reportNews.times);
        if (videoProgress.getProgress() == 100) {
            // Full bar: send an update report, show the earned points for 3 seconds, then restart
            // the bar at 0.
            reportRead(2, true, false);
            integralGrowTextView.setText(String.format(addIntegralString, String.valueOf(integral)));
            rulesTextView.setVisibility(View.GONE);
            integralGrowLayout.setVisibility(View.VISIBLE);
            rulesTextView.post(null);
            // The null check covers a callback that fires after the views are gone.
            integralGrowLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (integralGrowLayout != null) {
                        integralGrowLayout.setVisibility(View.GONE);
                    }
                }
            }, 3000);
            videoProgress.setProgress(0);
            AppPrefs.setContentProgress(0);
        }
        // Saved after every tick so the bar survives leaving the page; after a reward this stores
        // 0.
        AppPrefs.setContentProgress(videoProgress.getProgress());
    }

    /**
     * Posts a read report for videoUrl with the saved progress. update picks the body constructor
     * with the extra 1, and force is copied from the last reportNews, or 0 if there is none yet.
     */
    private void reportRead(int read, boolean update, final boolean needShow) {
        currentUrl = videoUrl;
        if (currentUrl == null) {
            return;
        }
        int force = 0;
        if (reportNews != null) {
            force = reportNews.force;
        }
        ReportNewsBody body = update ? new ReportNewsBody(currentUrl, read, 1, AppPrefs.getContentProgress(), force) : new ReportNewsBody(currentUrl, read, AppPrefs.getContentProgress(), force);
        SubscriptionHelper.subscribeWithContext(getApplicationContext(), ApiClient.getService().reportNews(body), new Action1<BaseResponse<ReportNews>>() {
            @Override
            public void call(BaseResponse<ReportNews> response) {
                handleReportResponse(response);
            }

            public void handleReportResponse(BaseResponse<ReportNews> response) {
                //上报资讯已阅读
                if (ResponseUtils.checkResponseOk(response)) {
                    if (needShow) {
                        // Only the needShow report, the one sent from setupViews, replaces
                        // reportNews; later reports leave it unchanged.
                        reportNews = response.result;
                        // An empty message shows nothing, and reportNews is kept anyway.
                        if (!TextUtils.isEmpty(reportNews.message)) {
                            integralGrowTextView.setText(reportNews.message);
                            rulesTextView.setVisibility(View.GONE);
                            integralGrowLayout.setVisibility(View.VISIBLE);
                            rulesTextView.post(null);
                            integralGrowLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (integralGrowLayout != null) {
                                        integralGrowLayout.setVisibility(View.GONE);
                                    }
                                }
                            }, 3000);
                        }
                    }
                }
            }
        });
    }


    /**
     * Ends the read session and the watch counter together; readCount and watchedTime keep their
     * totals, so a later session carries on from them.
     */
    private void stopTimers() {
        readTickCount = 0;
        if (readTimer != null) {
            readTimer.cancel();
            readTimer = null;
        }
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer = null;
        }
        if (readTimerTask != null) {
            readTimerTask.cancel();
            readTimerTask = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops every timer when the page is hidden, so no tick runs against a page in the
        // background.
        stopTimers();
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * 标签列表适配器
     */
    class TagAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TagViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero rows until tags arrive, or when the detail had none.
            return videoInfo.tags != null ? videoInfo.tags.size() : 0;
        }

        /**
         * Each tag is a bare TextView, full cell width and dp_34 tall with centred text; bind
         * casts itemView back to TextView.
         */
        public TagViewHolder createHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(BdVideoActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = getResources().getDimensionPixelOffset(R.dimen.dp_34);
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(params);
            return new TagViewHolder(item);
        }

        public void bindHolder(TagViewHolder holder, int position) {
            holder.bind(position, videoInfo.tags.get(position));
        }
    }

    /**
     * 标签项
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        public TagViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Selected tags get the white text style and the selected background. The click is rebound
         * on every bind with the current position, which toggleTag uses as an index into
         * videoInfo.tags.
         */
        public void bind(int position, BdVideoDetail.TagList model) {
            TextView tv = (TextView) this.itemView;
            tv.setText(model.tag_name);
            if (model.isSelect) {
                tv.setTextAppearance(BdVideoActivity.this, R.style.Text_Small_White);
                tv.setBackgroundResource(R.drawable.shape_bd_video_tag_select_bg);
            } else {
                tv.setTextAppearance(BdVideoActivity.this, R.style.Text_Small_Black);
                tv.setBackgroundResource(R.drawable.shape_bd_video_tag_normal_bg);
            }
            ClickBinder.bind(tv, view -> toggleTag(position));
        }
    }

    class TagSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds dp_16 right and bottom gaps to every cell; left and top keep whatever the
            // superclass set.
            outRect.right = outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        }
    }

        /**
         * The tag detail of the video. This runs whether or not the response succeeded; the views
         * are set up only after this detail arrives.
         */
        void onVideoDetail(BaseResponse response) {
            BdVideoDetail detail = (BdVideoDetail) response.result;
            // A successful detail with status 1 only adds a toast; loading carries on either way.
            if (ResponseUtils.isResponseSuccess(response) && detail != null && detail.status == 1) {
                ToastUtils.show(R.string.already_submit_bd_video_tag);
            }
            if (detail != null) {
                // A null detail keeps whatever tags videoInfo arrived with.
                videoInfo.tags = detail.tag_lists;
            }
            setupViews();
        }

        /**
         * Result of submitting the selected tags. It needs no activity, so one shared action serves
         * every page.
         */
        static void onTagsSubmitted(BaseResponse response) {
            if (ResponseUtils.checkResponseOk(response)) {
                ToastUtils.show(R.string.bd_tag_submit_success);
            }
        }

        /**
         * 显示规则提示，3秒后隐藏
         */
        void showRules() {
            // Acts only while the rules are hidden, so repeated taps within 3 seconds queue no
            // extra hide callbacks; the points text is hidden while the rules show.
            if (rulesTextView.getVisibility() == View.GONE) {
                rulesTextView.setVisibility(View.VISIBLE);
                integralGrowTextView.setVisibility(View.GONE);
                integralGrowTextView.post(null);
                rulesTextView.postDelayed(BdVideoHideRulesRunnable.create(this), 3000);
            }
        }

        /**
         * Hides the rules again. The null check guards a callback that runs after the view is gone.
         */
        void hideRules() {
            if (rulesTextView != null) {
                rulesTextView.setVisibility(View.GONE);
            }
        }

        void openTagInfo() {
            // Passes the same videoInfo, including the current selection flags, to the tag page.
            BdTagsActivity_.builder(this).info(videoInfo).start();
        }
}
