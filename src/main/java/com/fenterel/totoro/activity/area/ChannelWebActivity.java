/*
 * Shows a web page in an X5 WebView and, for channels 201, 204 and 206, tracks progress through a
 * multi-step task by matching page URLs against patterns carried in a TuiaModel. onCreate reads
 * the channel and either shows a guide image (202) or sets up the title bar and URL tracking in
 * initViews, then always configures and loads the page in initWebView. Page callbacks feed
 * reportStep, which sends each step status at most once through uploadStatus. A successful final
 * report swaps the header to a success view whose tap restarts the flow.
 */
package com.fenterel.totoro.activity.area;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TuiaEventModel;
import com.fenterel.totoro.data.net.model.TuiaModel;
import com.fenterel.totoro.ui.view.RecommendTaskImageView;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.base.utils.BitmapUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

/**
 * 渠道活动界面
 */
public class ChannelWebActivity extends BaseActivity {

    /**
     * These fields are package-private so ChannelWebActivity$$ViewBinder, in the same package, can
     * assign them directly; they are null after unbind.
     */
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.title_desc_ll)
    LinearLayout titleDescLl;
    @Bind(R.id.title_desc_step_one_tv)
    TextView descOneTv;
    @Bind(R.id.title_desc_step_two_tv)
    TextView descTwoTv;
    @Bind(R.id.title_success_rl)
    RelativeLayout titleSuccessRl;
    @Bind(R.id.title_desc_finish_tv)
    TextView descFinishTv;//任务进行期间顶部描述
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.title_ll)
    LinearLayout titleLl;

    //初始化状态
    private final String statusInit = "0";
    //到达步骤二页面
    private final String statusStep1 = "1";
    //到达步骤三页面
    private final String statusStep2 = "2";
    /**
     * The guide is shown while the stored count is 0, 1 or 2, so at most three times.
     */
    private final int guideShowLimit = 3;
    private int channel;//渠道类型
    /**
     * Set in onPageStarted and read in onPageFinished through reportStep, so the final step counts
     * only after a page matching stringInStep3 has started loading.
     */
    private boolean step3Reached = false;

    /**
     * The model travels as a Serializable extra and is cast back to TuiaModel in initViews; a
     * missing "channel" extra reads as 0, which matches no branch in onCreate.
     */
    public static void start(Context context, int channel, TuiaModel model, String url, String title) {
        Intent intent = new Intent(context, ChannelWebActivity.class);
        intent.putExtra("appCustomChannelBean", model);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);

        channel = getIntent().getIntExtra("channel", 0);
        // Channel 202 gets only the guide image: initViews is skipped, so no WebViewClient is set
        // and no status is ever uploaded.
        if (channel == 202) {
            //前几次进入时展示引导图
            int showWebViewGuideCount = AppPrefs.getWebviewGuideShowCount();
            if (showWebViewGuideCount < guideShowLimit) {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                Bitmap bitmap = BitmapUtils.drawableToBitmap(this, R.drawable.webview_guide);
                RecommendTaskImageView imageView = new RecommendTaskImageView(this);
                imageView.setImageBitmap(bitmap);
                dialog.setContentView(imageView);
                dialog.show();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is raised only inside this click handler, from the value read
                        // before the dialog opened; a dialog closed without tapping the image
                        // leaves the count unchanged.
                        AppPrefs.setWebviewGuideShowCount(showWebViewGuideCount + 1);
                        dialog.cancel();
                    }
                });
            }
        } else if(channel==201||channel==204||channel==206){
            initViews();
        }

        initWebView();
    }

    private void initViews() {
        titleLl.setVisibility(View.VISIBLE);
        ClickBinder.bind(backIv, new Action1<View>() {
            @Override
            public void call(View view) {
                finish();
            }
        });
        //特定渠道
        if (getIntent().getSerializableExtra("appCustomChannelBean") != null) {
            final TuiaModel model = (TuiaModel) getIntent().getSerializableExtra("appCustomChannelBean");
            // The third format argument is eight times the award, formatted the same way as the
            // award itself.
            descFinishTv.setText(getString(R.string.tuiba_ittle_desc, MoneyFormatter.formatAmount(model.award), model.dayMaxTimes,
                    MoneyFormatter.formatAmount(model.award * 8)));
            // Announces the start of the task and clears both upload flags, so each later step is
            // reported once per run.
            uploadStatus(statusInit);
            model.isUploadStep1 = false;
            model.isUploadStep2 = false;
            ClickBinder.bind(titleSuccessRl, new Action1<View>() {
                @Override
                public void call(View view) {
                    //重新开始任务流程
                    step3Reached = false;
                    // Resets the flag and the upload state before reloading, so a new run must
                    // pass through both step patterns again.
                    webView.loadUrl(model.url);
                    titleSuccessRl.setVisibility(View.GONE);
                    titleDescLl.setVisibility(View.VISIBLE);
                    model.isUploadStep1 = false;
                    model.isUploadStep2 = false;
                    uploadStatus(statusInit);
                }
            });
            // This client is installed before initWebView calls loadUrl, so the very first page
            // already reaches reportStep.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                    super.onPageStarted(webView, url, bitmap);
                    // stringInStep3 is compiled as a regular expression and searched anywhere in
                    // the URL. A page that starts loading but never finishes can still set the
                    // flag.
                    Matcher matcher = Pattern.compile(model.stringInStep3).matcher(url);
                    if (matcher.find()) {
                        step3Reached = true;
                    }
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    reportStep(url, model);
                }
            });

        }
    }

    /**
     * This runs for every channel. For channels that went through initViews, the tracking client
     * is already attached when the page loads.
     */
    private void initWebView() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (SystemUtil.isSdkAtLeast(11)) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        // Page JavaScript sees the bridge as window.native, and native.loadUrl(url) goes to
        // JsBridge.loadUrl.
        webView.addJavascriptInterface(new JsBridge(), "native");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true); //开启DOM存储
        webView.getSettings().setBlockNetworkImage(false);//关闭网络图片屏蔽
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //隐藏缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setNeedInitialFocus(true);
        //支持自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 设置编码格式
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //支持自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView);
        //第一步描述中插入图片
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ImageSpan imageSpan = new ImageSpan(this, R.mipmap.screenshot_daub);
        SpannableString spannableString = new SpannableString(getString(R.string.scrape_step_one));
        // Replaces the single character at index 6 of the step-one string with the image, so that
        // resource must be at least seven characters long.
        spannableString.setSpan(imageSpan, 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(spannableString);
        descOneTv.setText(builder);
    }

    /**
     * The checks are exclusive: a finished URL matching stringInStep2 sends status "1" once and
     * never triggers step two, even when step3Reached is already true. For example, after a
     * matching page finishes, a later page whose start matched stringInStep3 sends "2" once when
     * it finishes.
     */
    private void reportStep(String url, TuiaModel model) {
        Matcher matcher = Pattern.compile(model.stringInStep2).matcher(url);
        if (matcher.find()) {
            if (!model.isUploadStep1) {
                model.isUploadStep1 = true;
                uploadStatus(statusStep1);
            }
            //到达最后一步
        } else if (step3Reached) {
            if (!model.isUploadStep2) {
                model.isUploadStep2 = true;
                uploadStatus(statusStep2);
            }
        }
    }

    /**
     * The channel picks the endpoint. Other channel values leave response null, but this method is
     * only reached from initViews, which runs just for 201, 204 and 206.
     */
    public void uploadStatus(final String status) {
        Observable response = null;
        if (channel == 201) {
            response = ApiClient.get().submitGuaguaEvent(new TuiaEventModel().setStatus(status));
        } else if (channel == 204) {
            response = ApiClient.get().submitBianxianmaoEvent(new TuiaEventModel().setStatus(status));
        } else if (channel == 206) {
            response = ApiClient.get().submitTuiaEvent(new TuiaEventModel().setStatus(status));
        }
        SubscriptionHelper.subscribe(response, new Action1<BaseResponse>() {
            @Override
            public void call(BaseResponse response) {
                if (ResponseUtils.checkResponseOk(response)) {
                    // Only a successful step-two report swaps the step description for the success
                    // view. Reports for statuses "0" and "1" change no views, and any failed
                    // report shows the server's message as a toast.
                    if (status == statusStep2) {
                        titleDescLl.setVisibility(View.GONE);
                        titleSuccessRl.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is released here, after the activity's own teardown.
        if (webView != null) {
            webView.destroy();
        }
    }

    private class JsBridge {

        @JavascriptInterface
        public void loadUrl(final String url) {
            // JavaScript interface calls arrive off the main thread, so opening the URL is posted
            // to the UI thread.
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo.openUrl(ChannelWebActivity.this, url);
                }
            });
        }
    }
}
