/*
 * Supplies CommentReplayItem's layout and view fields. Each constructor registers the instance as
 * a listener on its own OnViewChangedNotifier. onFinishInflate inflates item_comment_replay once,
 * and the notifier then calls onViewChanged, which finds the five views and stores them in the
 * parent's fields. build creates an instance in code and calls onFinishInflate itself, because no
 * layout inflater does that for a view made with new.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.HtmlTextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentReplayItem_ extends CommentReplayItem
    implements HasViews, OnViewChangedListener {

    private boolean inflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public CommentReplayItem_(Context context) {
        super(context);
        initAnnotations();
    }

    public CommentReplayItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnnotations();
    }

    public CommentReplayItem_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnnotations();
    }

    private void initAnnotations() {
        // The static registration call targets whichever notifier is current. So this view's
        // notifier is swapped in, the listener is registered, and the previous notifier is put
        // back so other views' registrations are left alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CommentReplayItem build(Context context) {
        CommentReplayItem_ instance = new CommentReplayItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag prevents a second inflation if onFinishInflate runs again, for example from
        // build and then from the framework.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.item_comment_replay, this);
            notifier.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // Unchecked cast: the caller's expected type decides T.
        return (T) findViewById(resId);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headImage = (ImageView) hasViews.internalFindViewById(R.id.head_img_iv);
        nickName = (TextView) hasViews.internalFindViewById(R.id.nick_name_tv);
        timeView = (TextView) hasViews.internalFindViewById(R.id.time_tv);
        contentView = (HtmlTextView) hasViews.internalFindViewById(R.id.content_tv);
        likeNumView = (TextView) hasViews.internalFindViewById(R.id.like_num_tv);
    }

}
