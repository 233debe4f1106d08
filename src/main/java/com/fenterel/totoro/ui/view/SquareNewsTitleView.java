/*
 * Three-tab header (forward, comment, like) in which each tab has a label, an unread-count badge
 * and an indicator. bindCounts stores the listener, shows or hides each badge from the count bean,
 * wires the tab clicks and selects the forward tab. selectTab then notifies the listener, marks
 * the chosen label and indicator, saves the current time in AppPrefs for that tab and hides the
 * badge of the tab being left. The child fields are assigned by SquareNewsTitleView_ after
 * inflation, so bindCounts must run after that and before any selectTab call.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.data.net.model.square.SquareNewsCountBean;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class SquareNewsTitleView extends LinearLayout{

    RelativeLayout forwardContainer;

    TextView forwardLabel;

    TextView forwardBadge;

    ImageView forwardIndicator;

    RelativeLayout commentContainer;

    TextView commentLabel;

    TextView commentBadge;

    ImageView commentIndicator;

    RelativeLayout likeContainer;

    TextView likeLabel;

    TextView likeBadge;

    ImageView likeIndicator;

    private TabListener listener;
    /**
     * Index of the current tab (0 forward, 1 comment, 2 like); -1 means none.
     */
    private int selectedTab = 0;

    public SquareNewsTitleView(Context context) {
        super(context);
    }

    public SquareNewsTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNewsTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bindCounts(SquareNewsCountBean countBean, TabListener listener) {
        this.listener = listener;
        // A null or zero count hides the badge; any other value is shown as its decimal text, e.g.
        // 5 shows "5".
        if (countBean.newForwardMyPostCount == null || countBean.newForwardMyPostCount == 0) {
            forwardBadge.setVisibility(View.GONE);
        }else {
            forwardBadge.setText(String.valueOf(countBean.newForwardMyPostCount));
            forwardBadge.setVisibility(View.VISIBLE);
        }
        if (countBean.newReceiveCommentCount == null || countBean.newReceiveCommentCount == 0) {
            commentBadge.setVisibility(View.GONE);
        }else {
            commentBadge.setText(String.valueOf(countBean.newReceiveCommentCount));
            commentBadge.setVisibility(View.VISIBLE);
        }
        if (countBean.newLikeMineCount == null || countBean.newLikeMineCount == 0) {
            likeBadge.setVisibility(View.GONE);
        }else {
            likeBadge.setText(String.valueOf(countBean.newLikeMineCount));
            likeBadge.setVisibility(View.VISIBLE);
        }
        bindTabClicks();
        // default selected forward first; no tab is being left, so no badge is hidden
        selectedTab = -1;
        selectTab(0);
    }

    private void bindTabClicks() {
        ClickBinder.bindClick(forwardContainer, new Action1<View>() {
            @Override
            public void call(View view) {
                selectTab(0);
            }
        });
        ClickBinder.bindClick(commentContainer, new Action1<View>() {
            @Override
            public void call(View view) {
                selectTab(1);
            }
        });
        ClickBinder.bindClick(likeContainer, new Action1<View>() {
            @Override
            public void call(View view) {
               selectTab(2);
            }
        });
    }

    public void selectTab(int index) {
        // listener is used without a null check, so selectTab works only after bindCounts has
        // stored one. The listener is told before any view state changes.
        listener.onTabSelected(index);

        switch (index) {
            case 0:
                forwardLabel.setSelected(true);
                commentLabel.setSelected(false);
                likeLabel.setSelected(false);

                forwardIndicator.setVisibility(VISIBLE);
                commentIndicator.setVisibility(INVISIBLE);
                likeIndicator.setVisibility(INVISIBLE);

                // Records when the forward tab was last opened; the comment and like branches do
                // the same for their own tabs.
                AppPrefs.setSquareForwardTimes(System.currentTimeMillis());

                break;

            case 1:
                forwardLabel.setSelected(false);
                commentLabel.setSelected(true);
                likeLabel.setSelected(false);

                forwardIndicator.setVisibility(INVISIBLE);
                commentIndicator.setVisibility(VISIBLE);
                likeIndicator.setVisibility(INVISIBLE);

                AppPrefs.setSquareCommentTimes(System.currentTimeMillis());
                break;

            case 2:
                forwardLabel.setSelected(false);
                commentLabel.setSelected(false);
                likeLabel.setSelected(true);

                forwardIndicator.setVisibility(INVISIBLE);
                commentIndicator.setVisibility(INVISIBLE);
                likeIndicator.setVisibility(VISIBLE);

                AppPrefs.setSquareLikeTimes(System.currentTimeMillis());
                break;

            // For indexes other than 0–2, no label or indicator changes, but the listener still
            // hears the index and selectedTab takes it.
            default:
                break;
        }

        // Hides the badge of the previously selected tab, so a badge stays visible while its own
        // tab is open. Example: the forward badge shows "3" while forward is selected; tapping
        // comment calls selectTab(1), which hides the forward badge and sets selectedTab to 1.
        // Tapping the tab that is already selected hides its own badge.
        switch (selectedTab) {
            case 0:
                forwardBadge.setVisibility(GONE);
                break;
            case 1:
                commentBadge.setVisibility(GONE);
                break;
            case 2:
                likeBadge.setVisibility(GONE);
                break;
            default:
                break;
        }
        selectedTab = index;
    }

    public interface TabListener{
        public void onTabSelected(int index);
    }

}
