/*
 * Adds view binding to SaleCardButtonView through the AndroidAnnotations notifier API. Each
 * constructor registers this object as the listener of its own OnViewChangedNotifier.
 * onFinishInflate then inflates view_sale_card_button into this view once and notifies, so
 * onViewChanged looks up the card and title views and calls refresh(). Until onFinishInflate has
 * run, cardView and titleView stay null.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SaleCardButtonView_
        extends SaleCardButtonView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SaleCardButtonView_(Context context) {
        super(context);
        init_();
    }

    public SaleCardButtonView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SaleCardButtonView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag is set before inflating, so a second onFinishInflate call skips both the
            // inflate and the notify and the layout's children are added only once.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_sale_card_button, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier makes this instance's notifier the current one for the static
        // registration call. The previous notifier is put back afterwards, so whatever was current
        // before is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardView = ((CardView) hasViews.internalFindViewById(R.id.option_card));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.option_tv));
        refresh();
    }

}
