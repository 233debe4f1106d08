/*
 * Inflates view_square_replay into SquareReplayView, loads the reply format string and binds the
 * send button and input fields through the AndroidAnnotations notifier API. replyFormat is read
 * from resources in the constructor, so it is set before inflation. sendButton and replyInput are
 * set only once onFinishInflate has inflated the layout and notified this instance's listener.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareReplayView_
        extends SquareReplayView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SquareReplayView_(Context context) {
        super(context);
        init_();
    }

    public SquareReplayView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SquareReplayView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the layout twice.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_square_replay, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration happens while this instance's notifier is current; the earlier notifier is
        // restored after the resource string is loaded.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        Resources resources_ = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        replyFormat = resources_.getString(R.string.replay_user);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        sendButton = ((TextView) hasViews.internalFindViewById(R.id.send_tv));
        replyInput = ((EditText) hasViews.internalFindViewById(R.id.replay_et));
    }

}
