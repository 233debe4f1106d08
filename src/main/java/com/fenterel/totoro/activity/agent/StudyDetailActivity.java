/*
 * Shows one study item's HTML in a WebView and lets the user confirm they have read it. The action
 * button sets RESULT_OK with the item's title and closes, so the caller can mark that item as
 * finished. In re-study mode the button is hidden.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.smtt.sdk.WebView;

import rx.functions.Action1;

public class StudyDetailActivity extends BaseAnnoActovity {

    WhiteTitleView titleView;
    WebView webView;
    TextView actionView;

    String  title;
    String htmlData;
    boolean reStudy;

    void init() {
        setupViews();
    }

    private void setupViews() {
        titleView.setTitle(title);
        WebViewUtils.setupWebView(webView);
        // Loads the HTML string directly as UTF-8 content; no base URL is needed and the data
        // is not URL-parsed.
        webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        if(reStudy) {
            // With the button hidden no result is set, so leaving the screen returns the default
            // cancelled result.
            actionView.setVisibility(View.GONE);
        }
        ClickBinder.bind(actionView, new Action1<View>() {
            @Override
            public void call(View view) {
                Intent data = new Intent();
                // The caller reads this "title" extra and matches it against its list titles to
                // find the item.
                data.putExtra("title",title);
                setResult(Activity.RESULT_OK,data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView when the activity goes away so it does not outlive the screen.
        webView.destroy();
    }
}
