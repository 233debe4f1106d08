/*
 * Shows a movie page in a web view. loadMovie sets up the base views and requests a movie record;
 * onMovieLoaded is reached through VideoFragmentResponseAction, loads the record's movie_url and
 * controls where later links open.
 */
package com.fenterel.totoro.fragment.content;

import android.view.MotionEvent;
import android.view.View;

import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.EastMovie;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class VideoFragment extends BaseFragment {
    WebView webView;

    // set once the user touches the page; from then on links also open in a separate activity
    private boolean openExternally = false;

    void loadMovie(){
        initBaseViews();
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchEastMovie(), VideoFragmentResponseAction.create(this));
    }

    /**
     * shouldOverrideUrlLoading always returns true, so the web view loads a link only through the
     * explicit loadUrl call. Before any touch, every link loads in place. After a touch, movie_url
     * both loads in place and opens ContentWebViewActivity_, and any other link opens only there.
     */
    static void onMovieLoaded(final VideoFragment fragment, final BaseResponse response) {
        WebViewUtils.setupWebView(fragment.webView);
        fragment.webView.loadUrl(((EastMovie) response.result).movie_url);
        fragment.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals(((EastMovie) response.result).movie_url) || !fragment.openExternally) {
                    view.loadUrl(url);
                }
                if (fragment.openExternally) {
                    ContentWebViewActivity_.intent(fragment.getActivity()).homeUrl(((EastMovie) response.result).movie_url)
                            .url(url).contentType(2).flags(268435456).start();
                }
                return true;
            }
        });
        fragment.webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch event to the web view, so scrolling and taps
                // still work.
                fragment.openExternally = true;
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because VideoFragment_.onDestroyView sets webView to null
        // before onDestroy runs.
        if (webView != null) {
            webView.destroy();
        }
    }

}
