/*
 * Builds its whole view tree in the constructor: a white vertical LinearLayout with a
 * DialogTitleView above a scrolling TextView. It hands that tree to BaseDialog through
 * getContentView. The title comes from the tax_info_desc string, and the close button dismisses
 * the dialog. setDesc can be called at any time after construction to fill the text.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

import rx.functions.Action1;

/**
 * Explains the tax on a withdrawal: a title bar with a close button over the description text,
 * which may carry simple HTML markup.
 */
public class TaxDescDialog extends BaseDialog {

    private final View contentView;
    private final TextView descText;

    public TaxDescDialog(Context context) {
        super(context);
        // 16dp in pixels. The text gets it on the left, right and bottom only, leaving the gap
        // above to the title bar's own padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        DialogTitleView titleBar = new DialogTitleView(context);
        titleBar.setTitle(context.getString(R.string.tax_info_desc));
        titleBar.setOnCloseListener(new Action1<View>() {
            @Override
            public void call(View view) {
                dismiss();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        descText = new TextView(context);
        descText.setPadding(padding, 0, padding, padding);
        scrollView.addView(descText);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentView = root;
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    public void setDesc(String desc) {
        // Null shows empty text and never reaches Html.fromHtml. Other strings are parsed, so tags
        // such as <b> or <br> become styled spans.
        descText.setText(desc == null ? "" : Html.fromHtml(desc));
    }
}
