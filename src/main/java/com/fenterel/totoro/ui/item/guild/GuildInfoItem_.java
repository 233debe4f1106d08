/*
 * Subclass of GuildInfoItem that inflates R.layout.item_guild_info into itself, so it works when
 * built from code as well as from XML. Both constructors call onFinishInflate directly. The
 * alreadyInflated_ flag stops a second inflate when the framework calls it again, and afterwards
 * the parent's onFinishInflate looks up the child views.
 */
package com.fenterel.totoro.ui.item.guild;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuildInfoItem_
    extends GuildInfoItem
    implements HasViews {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public GuildInfoItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
        onFinishInflate();
    }

    public GuildInfoItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
        onFinishInflate();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_guild_info, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Briefly installs this view's notifier, then restores the previous one
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: if the found view is not the caller's type, the
        // ClassCastException appears where the result is assigned.
        return ((T) findViewById(id));
    }

}
