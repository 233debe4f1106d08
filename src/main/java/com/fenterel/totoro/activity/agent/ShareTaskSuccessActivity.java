/*
 * Screen that shows an amount rendered from HTML and can close itself, either directly or through
 * a UI-thread call.
 */
package com.fenterel.totoro.activity.agent;

import android.text.Html;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;

import org.androidannotations.annotations.UiThread;

public class ShareTaskSuccessActivity extends BaseAnnoActovity {

    void close() {
        finish();
    }

    void showAmount() {
        // Fills the resource's placeholder with "100" and renders the result as HTML.
        String result = getString(R.string.share_task_delay_amount, String.valueOf(100));
        amountText.setText(Html.fromHtml(result));

        closeOnUiThread();
    }

    TextView amountText;

    @UiThread
    void closeOnUiThread() {
        finish();
    }
}
