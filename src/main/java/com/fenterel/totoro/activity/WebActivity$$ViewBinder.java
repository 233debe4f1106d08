/*
 * Fills WebActivity's commonActionBar and webView fields from the given source view and sets them
 * back to null on unbind.
 */
package com.fenterel.totoro.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.tencent.smtt.sdk.WebView;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so a layout without either view stops binding instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.common_action_bar_cab, "field 'commonActionBar'");
        target.commonActionBar = finder.castView(view, R.id.common_action_bar_cab, "field 'commonActionBar'");
        view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        // After unbind both fields are null, so code that runs later must check them, as onDestroy
        // does for webView.
        target.commonActionBar = null;
        target.webView = null;
    }
}
