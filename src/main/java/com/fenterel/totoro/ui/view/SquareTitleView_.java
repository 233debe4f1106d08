/*
 * Adds layout inflation and view binding to SquareTitleView. Each constructor registers the
 * instance as a listener on its own notifier; onFinishInflate inflates view_square_title into the
 * view once and fires that notifier, which calls onViewChanged to look up the seven child views
 * and assign the superclass fields. Only after that may bindIndex be called.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareTitleView_
    extends SquareTitleView
    implements HasViews, OnViewChangedListener
{


    private boolean inflated = false;
    private final OnViewChangedNotifier injectionNotifier = new OnViewChangedNotifier();

    public SquareTitleView_(Context context) {
        super(context);
        initViewInjection();
    }

    public SquareTitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewInjection();
    }

    public SquareTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViewInjection();
    }

    /**
     * For building in code: the framework calls onFinishInflate only after XML inflation, so
     * create calls it itself to load the layout and bind the fields.
     */
    public static SquareTitleView create(Context context) {
        SquareTitleView_ instance = new SquareTitleView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The inflated flag keeps the layout from being added a second time if onFinishInflate
        // runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_square_title, this);
            injectionNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void initViewInjection() {
        // The static register call adds to whichever notifier is current, so this instance's
        // notifier is swapped in for that call and the previous one restored right after, leaving
        // other registrations where they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionNotifier);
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
        this.createTopicView = ((TextView) hasViews.internalFindViewById(R.id.create_topic_tv));
        this.hotFirstTopicView = ((TextView) hasViews.internalFindViewById(R.id.topci_hot_first_tv));
        this.hotSecondTopicView = ((TextView) hasViews.internalFindViewById(R.id.topci_hot_second_tv));
        this.hotThirdTopicView = ((TextView) hasViews.internalFindViewById(R.id.topic_hot_third_tv));
        this.moreTopicView = ((TextView) hasViews.internalFindViewById(R.id.topic_more_tv));
        this.createCircleView = ((TextView) hasViews.internalFindViewById(R.id.create_circle_tv));
        this.circleRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.circle_rv));
    }

}
