/*
 * Subclass that inflates view_common_button into itself and then wires up textView. Each
 * constructor registers this view as a listener on its own notifier by swapping that notifier in
 * and afterwards restoring the previous one. On the first onFinishInflate the layout is inflated
 * and the notifier calls onViewChanged. onViewChanged finds the text view and applies the label
 * read from XML.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommonButtonView_ extends CommonButtonView implements OnViewChangedListener, HasViews {

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean layoutInflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public CommonButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectNotifier();
    }

    public CommonButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectNotifier();
    }

    @Override
    public void onFinishInflate() {
        if (!layoutInflated) {
            layoutInflated = true;
            inflate(getContext(), R.layout.view_common_button, this);
            viewNotifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void injectNotifier() {
        // Swapping back to the previous notifier means this registration goes only to this view's
        // own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({"unchecked", "hiding"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textView = (TextView) hasViews.internalFindViewById(R.id.option_tv);
        // This runs right after textView is assigned, so the stored label appears as soon as the
        // layout exists.
        refreshText();
    }
}
