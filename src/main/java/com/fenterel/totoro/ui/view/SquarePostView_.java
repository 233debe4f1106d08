/*
 * Inflates view_square_post into SquarePostView and assigns its ten child view fields through the
 * AndroidAnnotations notifier API. Each constructor registers this instance on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and notifies, which runs
 * onViewChanged to look up the header, content, image, reply and operation views by id. The
 * parent's bindPost, releaseContent and hideUserInfo read these fields, so onFinishInflate must
 * have run first.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.HtmlTextView;
import com.fenterel.totoro.ui.SquareImgRecyclerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquarePostView_
        extends SquarePostView
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public SquarePostView_(Context context) {
        super(context);
        init_();
    }

    public SquarePostView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SquarePostView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // The flag is set before inflating, so a later onFinishInflate call neither inflates
            // the layout again nor rebinds the fields.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_square_post, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The previous notifier is captured and restored, so registration reaches only this
        // instance's notifier and the notifier that was current before is left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked generic cast; a mismatched view type in the layout throws
        // ClassCastException at the explicit casts in onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        avatarView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.post_avater_sdv));
        nickNameLabel = ((TextView) hasViews.internalFindViewById(R.id.post_nick_name_tv));
        timeLabel = ((TextView) hasViews.internalFindViewById(R.id.post_time_tv));
        contentView = ((HtmlTextView) hasViews.internalFindViewById(R.id.content_post_htv));
        imageList = ((SquareImgRecyclerView) hasViews.internalFindViewById(R.id.img_post_rv));
        replyContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.r_post_ll));
        replyContentView = ((HtmlTextView) hasViews.internalFindViewById(R.id.r_content_post_htv));
        replyImageList = ((SquareImgRecyclerView) hasViews.internalFindViewById(R.id.r_img_post_rv));
        operationIcon = ((ImageView) hasViews.internalFindViewById(R.id.post_operation_iv));
        userInfoContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.user_info_rl));
    }

}
