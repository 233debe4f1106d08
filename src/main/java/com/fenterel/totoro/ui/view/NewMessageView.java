/*
 * A dismissible message banner. Its layout must contain R.id.message and R.id.dismiss_button,
 * which are looked up in onFinishInflate. Tapping the dismiss button plays a slide-out animation,
 * and when the animation ends the view removes itself from its parent. setMessage writes into the
 * message view, so it only works after inflation has finished; before that, messageView is null.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class NewMessageView extends LinearLayout {
    private TextView messageView;
    private Animation slideOutAnimation;

    public NewMessageView(Context context) {
        super(context);
    }

    public NewMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NewMessageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // If either id is missing, its lookup returns null: a missing button makes the listener
        // setup below throw, and a missing message view makes setMessage throw.
        messageView = (TextView) findViewById(R.id.message);
        View dismissButton = findViewById(R.id.dismiss_button);

        slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sds_slide_out_right);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is removed only when its parent is a ViewGroup; otherwise it stays
                // attached once the animation ends.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(NewMessageView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAnimation(slideOutAnimation);
            }
        });
    }

    /**
     * Requires onFinishInflate to have run, since messageView is assigned there.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
