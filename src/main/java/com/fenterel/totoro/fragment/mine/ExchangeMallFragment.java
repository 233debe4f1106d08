/*
 * Shows a page in a web view, using an address that comes from the server. The address is fetched
 * when the views are ready, each time the fragment becomes visible to the user and on every
 * resume. A successful reply reaches handleDuibaUrl through ExchangeMallCallback, and showUrl
 * loads it. Once the user has touched the page, navigation to any other address opens in a new
 * ExchangeMallActivity_ instead of in place. setUserVisibleHint and onResume are each wrapped in a
 * FragmentAspectj join point that is reported after the method body runs.
 */
package com.fenterel.totoro.fragment.mine;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.activity.mine.ExchangeMallActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.DuibaUrlBean;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ExchangeMallFragment extends ImmerseFragment {
    /**
     * Join point descriptions built once in the static block and reused for every call.
     */
    private static JoinPoint.StaticPart onResumeStaticPart = null;
    private static JoinPoint.StaticPart setUserVisibleHintStaticPart = null;

    WebView webView;

    /**
     * Set by the touch listener and cleared by each showUrl; it decides whether a new address
     * leaves this fragment.
     */
    private boolean userTouched = false;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExchangeMallFragment.java", ExchangeMallFragment.class);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.fenterel.totoro.fragment.mine.ExchangeMallFragment", "", "", "", "void"),
                85);
        setUserVisibleHintStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setUserVisibleHint", "com.fenterel.totoro.fragment.mine.ExchangeMallFragment", "boolean",
                "isVisibleToUser", "", "void"), 91);
    }

    void afterViews() {
        requestDuibaUrl();
    }

    private void requestDuibaUrl() {
        SubscriptionHelper.subscribeSimple(
                RemoteDataApi.fetchDuibaUrl(), ExchangeMallCallback.create(this));
    }

    static void handleDuibaUrl(ExchangeMallFragment fragment, BaseResponse response) {
        // A failed reply, or one without a result, leaves the current page as it is.
        if (ResponseUtils.isSuccessWithResult(response)) {
            fragment.showUrl((DuibaUrlBean) response.result);
        }
    }

    private void showUrl(DuibaUrlBean duibaUrlBean) {
        String url = duibaUrlBean.url;
        // Each new load starts as untouched, so redirects that happen before the first touch still
        // load in place.
        userTouched = false;
        webView.loadUrl(url);

        WebViewUtils.setupWebView(webView);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true in both branches, so the web view never navigates on its own and the
            // in-place case loads the address explicitly. Example: the start page is A; after a
            // touch, a link to B opens a new activity for B, while a link back to A loads here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingUrl) {
                // after the user has touched the page, links away from the start page open in a new activity
                if (!TextUtils.equals(loadingUrl, url) && userTouched) {
                    if (userTouched) {
                        view.stopLoading();
                        ExchangeMallActivity_.intent(getActivity()).url(loadingUrl).start();
                    }
                } else {
                    view.loadUrl(loadingUrl);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed and still reaches the web view.
                userTouched = true;
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        try {
            // The boolean is boxed because join point arguments are objects.
            JoinPoint joinPoint = Factory.makeJP(setUserVisibleHintStaticPart, this, this, Conversions.booleanObject(isVisibleToUser));
            try {
                super.setUserVisibleHint(isVisibleToUser);
                if (isVisibleToUser) {
                    requestDuibaUrl();
                }
            } finally {
                // Sits in finally so the aspect hears about the call even when the body throws.
                FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onResume() {
        try {
            JoinPoint joinPoint = Factory.makeJP(onResumeStaticPart, this, this);
            try {
                super.onResume();
                // Fetches again on every resume, so the page reloads and the touch flag resets
                // each time.
                requestDuibaUrl();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Throws the given throwable unchanged, checked or not, through an unchecked cast.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
