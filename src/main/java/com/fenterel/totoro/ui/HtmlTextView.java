/*
 * Wraps a single TextView in a LinearLayout so that links inside HTML text can be tapped. Every
 * setText/setHtml variant ends in setHtmlWithOptions. That method passes the string, the urlToSpan
 * flag and an optional IntentType to IntentLinkUtils.parseIntentLinks. It then installs a touch
 * listener that maps the touch point to a character offset and fires the ClickableSpan found
 * there. Each constructor creates the inner TextView, so getTextView, limitToFourLines and
 * setTextAppearance can be used right after construction.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.square.IntentType;
import com.fenterel.totoro.utils.IntentLinkUtils;

/**
 * 基于TextVie包装的控件，主要功能是能让html normal-textview中的链接能够进行点击
 *
 */
public class HtmlTextView extends LinearLayout {
    /**
     * The only child view; all text and styling calls are forwarded to it.
     */
    private TextView textView;

    public HtmlTextView(Context context) {
        super(context);
        initTextView();
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView();
    }

    private void initTextView() {
        textView = new TextView(getContext());
        textView.setTextAppearance(getContext(), R.style.Text_Small_48484F);
        addView(textView);
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Plain text still goes through link parsing, with urlToSpan on and no intent type.
     */
    public void setText(String text) {
        setHtmlWithOptions(text, true, null);
    }

    public void setHtml(String html, boolean urlToSpan) {
        setHtmlWithOptions(html, urlToSpan, null);
    }

    public void setHtmlWithIntent(String html, IntentType type) {
        setHtmlWithOptions(html, true, type);
    }

    public void setHtmlWithOptions(String html, boolean urlToSpan, IntentType type) {
        textView.setText("");
        textView.setText(IntentLinkUtils.parseIntentLinks(html, urlToSpan, getContext(), type));
        // Setting a new listener replaces the previous one, so only the one from the latest call
        // is active.
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CharSequence text = ((TextView) v).getText();
                Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                TextView widget = (TextView) v;
                int action = event.getAction();

                // DOWN and UP over a link both return true so the gesture stays with this
                // listener, but only UP fires the click; an UP that lands off the link returns
                // false and clicks nothing.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the view-relative touch point into text layout coordinates by
                    // subtracting padding and adding scroll; e.g. a tap at x=50 with 10px total
                    // left padding and a horizontal scroll of 5 maps to x=45.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    // getOffsetForHorizontal returns the nearest character on that line, so a tap
                    // past the end of a line resolves to the line's last offset and can still hit
                    // a link ending there.
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-width query returns the spans covering that offset; when several
                    // overlap, the first in the array is the one clicked.
                    ClickableSpan[] link = stext.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Caps the text at four lines with a trailing ellipsis; nothing in this class resets these
     * limits.
     */
    public void limitToFourLines() {
        textView.setMaxLines(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setTextAppearance(int textAppearance) {
        textView.setTextAppearance(getContext(), textAppearance);
    }
}
