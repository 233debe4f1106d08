/*
 * Gives WhiteTitleView its layout and view bindings. The superclass constructor has already read
 * the attributes when bindInjectedViews registers this instance with its own notifier;
 * onFinishInflate later inflates view_white_title once and fires that notifier, so onViewChanged
 * finds the four children and calls refresh to apply the stored attributes.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhiteTitleView_
    extends WhiteTitleView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public WhiteTitleView_(Context context) {
        super(context);
        bindInjectedViews();
    }

    public WhiteTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindInjectedViews();
    }

    public WhiteTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindInjectedViews();
    }

    @Override
    public void onFinishInflate() {
        // Guarded so a repeat call does not add the layout again. The framework calls this only
        // after XML inflation, so an instance made with new stays unbound until something calls
        // it.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_white_title, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void bindInjectedViews() {
        // The static register call targets the current notifier, so this one is swapped in and the
        // previous one restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked",
        "hiding"
    })
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.backImageView = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        this.titleView = ((TextView) hasViews.internalFindViewById(R.id.common_title));
        this.rightTitleView = ((TextView) hasViews.internalFindViewById(R.id.common_title_right));
        this.shadowView = hasViews.internalFindViewById(R.id.shadow_view);
        refresh();
    }
}
