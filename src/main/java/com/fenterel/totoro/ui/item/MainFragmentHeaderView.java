/*
 * A header view that holds a check-in card, an unread-style dot and a broadcast ad strip. Tapping
 * the card opens LaunchTaskActivity and then hides the dot. launchTasks goes through the same
 * listener by simulating a click, so both entry points behave identically. bindBroadcastAds passes
 * the ad items straight to BroadcastAdView.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.LaunchTaskActivity;
import com.fenterel.totoro.data.net.model.BroadcastAdItems;
import com.fenterel.totoro.ui.view.BroadcastAdView;

public class MainFragmentHeaderView extends LinearLayout {
    private ImageView checkInPoint;
    private RelativeLayout checkInCard;
    private BroadcastAdView broadcastAdView;

    public MainFragmentHeaderView(Context context) {
        super(context);
    }

    public MainFragmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFragmentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The card listener is installed once, at inflation. bind-style methods therefore never need
     * to set it again.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        checkInPoint = (ImageView) findViewById(R.id.check_in_point);
        checkInCard = (RelativeLayout) findViewById(R.id.check_in_card);
        broadcastAdView = (BroadcastAdView) findViewById(R.id.broadcast_ad);
        checkInCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(LaunchTaskActivity.createIntent(getContext()));
                // The dot is hidden only after the activity has been started, and it stays hidden
                // for the lifetime of this view instance.
                checkInPoint.setVisibility(GONE);
            }
        });
    }

    /**
     * Shows the broadcast ads of the header.
     */
    public void bindBroadcastAds(BroadcastAdItems headerData) {
        broadcastAdView.setItems(headerData.items);
    }

    /**
     * Opens the launch-task page by itself, as a click on the check-in card does.
     */
    public void launchTasks() {
        checkInCard.performClick();
    }
}
