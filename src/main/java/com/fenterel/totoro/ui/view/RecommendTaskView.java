/*
 * A card that shows a task image and opens that task's detail screen when the image is tapped,
 * reporting each visibility change to a VisibilityListener. bindData stores the listener, slides
 * the card in, sets the bitmap and binds the image click. The exit button slides the card out and
 * hides it. setVisibility forwards every change to the listener, so bindData must set the listener
 * before any visibility change.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.ui.VisibilityListener;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class RecommendTaskView extends RelativeLayout {

    private TextView exitView;
    private RecommendTaskImageView imageView;
    private Animation enterAnimation;
    private Animation exitAnimation;
    /**
     * Null until bindData runs; setVisibility calls it on every change.
     */
    private VisibilityListener visibilityListener;

    public RecommendTaskView(Context context) {
        super(context);
        inflateAndBind(context);
    }

    public RecommendTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateAndBind(context);
    }

    public RecommendTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateAndBind(context);
    }

    private void inflateAndBind(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_recommend_task, this, true);
        exitView = (TextView) findViewById(R.id.exit_tv);

        ClickBinder.bindClick(exitView, new Action1<View>() {
            @Override
            public void call(View view) {
                setAction(false);
                setVisibility(GONE);
            }
        });


        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        enterAnimation.setDuration(1000);
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        exitAnimation.setDuration(1000);
    }

    public void bindData(Bitmap bm, final long taskId, VisibilityListener listener) {
        visibilityListener=listener;

        setAction(true);
        // The listener receives VISIBLE here.
        setVisibility(VISIBLE);

        imageView = (RecommendTaskImageView) findViewById(R.id.recommend_iv);
        imageView.setImageBitmap(bm);
        ClickBinder.bindClick(imageView, new Action1<View>() {
            @Override
            public void call(View view) {
                // Opens the detail screen with the task id and a fixed source label.
                TaskDetailActivity_.intentBuilder(getContext()).setTaskNo(taskId).setSource("推荐任务").start();

                // Hides the card at once without the exit animation; the listener receives GONE.
                setVisibility(GONE);
            }
        });

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The listener is called after the new visibility has been applied.
        visibilityListener.onVisibilityChanged(visibility);
    }

    public void setAction(boolean enter) {
        if (enter) {
            startAnimation(enterAnimation);
        } else {
            startAnimation(exitAnimation);
        }
    }
}
