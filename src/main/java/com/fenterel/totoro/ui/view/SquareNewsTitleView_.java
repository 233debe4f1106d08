/*
 * Inflates view_square_news_title into SquareNewsTitleView and fills its twelve child fields
 * through the AndroidAnnotations notifier API. Each constructor registers this instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and notifies, and onViewChanged
 * then looks up the container, label, badge and indicator of each of the three tabs. The parent's
 * bindCounts and selectTab use these fields, so onFinishInflate must have run first.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareNewsTitleView_
        extends SquareNewsTitleView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SquareNewsTitleView_(Context context) {
        super(context);
        init_();
    }

    public SquareNewsTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SquareNewsTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag is set before inflating, so a repeated onFinishInflate does not add the
            // layout's children a second time.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_square_news_title, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this instance's notifier directs the static registration to it. Restoring
        // the previous notifier afterwards leaves the current one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast to the caller's type; a view of another class fails with
        // ClassCastException at the explicit cast in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        forwardContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.forward_rl));
        forwardLabel = ((TextView) hasViews.internalFindViewById(R.id.forward_tv));
        forwardBadge = ((TextView) hasViews.internalFindViewById(R.id.forward_new_count_tv));
        forwardIndicator = ((ImageView) hasViews.internalFindViewById(R.id.forward_click_iv));
        commentContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.comment_rl));
        commentLabel = ((TextView) hasViews.internalFindViewById(R.id.comment_tv));
        commentBadge = ((TextView) hasViews.internalFindViewById(R.id.comment_new_count_tv));
        commentIndicator = ((ImageView) hasViews.internalFindViewById(R.id.comment_click_iv));
        likeContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.like_rl));
        likeLabel = ((TextView) hasViews.internalFindViewById(R.id.like_tv));
        likeBadge = ((TextView) hasViews.internalFindViewById(R.id.like_new_count_tv));
        likeIndicator = ((ImageView) hasViews.internalFindViewById(R.id.like_click_iv));
    }

}
