/*
 * Subclass of MineItemView that inflates view_mine_item into the row and then wires titleView
 * before calling bindViews. Each constructor registers this view as a listener on its own notifier
 * through init_. onFinishInflate inflates the layout and fires that notifier, which calls back
 * onViewChanged. onViewChanged looks up the title TextView and binds the title and icon.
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

public final class MineItemView_
    extends MineItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MineItemView_(Context context) {
        super(context);
        init_();
    }

    public MineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MineItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    // inflates the layout only once, then binds the views
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_mine_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Super runs after the children have been added and bound.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is currently installed. This swaps ours in,
        // registers, then restores the previous one, so any enclosing registration is left as it
        // was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; if the view has the wrong type, the caller's assignment throws a
        // ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleView = ((TextView) hasViews.internalFindViewById(R.id.item_tv));
        bindViews();
    }

}
