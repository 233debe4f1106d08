/*
 * Fills a header view from a SquareIndexBean: up to three topic rows with optional icons, a
 * horizontal list of circles, and buttons that open the publish and topic list screens. The child
 * view fields are set by SquareTitleView_ after inflation, so bindIndex must run only after that.
 * bindIndex stores both lists and binds the fixed buttons, then binds the topic rows and the
 * circle list only when the matching list is non-empty.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.HotTopicListActivity_;
import com.fenterel.totoro.activity.square.PublishSquareActivity_;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareIndexBean;
import com.fenterel.totoro.ui.SquareGroupsAdapter;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class SquareTitleView extends LinearLayout {

    // bound by SquareTitleView_ after inflation
    TextView createTopicView;
    TextView moreTopicView;
    TextView hotFirstTopicView;
    TextView hotSecondTopicView;
    TextView hotThirdTopicView;
    TextView createCircleView;
    RecyclerView circleRecyclerView;
    private LinearLayoutManager circleLayoutManager;
    private List<SquareIndexBean.TopicList> topicList;
    private List<SquareIndexBean.CircleList> circleList;


    public SquareTitleView(Context context) {
        super(context);
    }

    public SquareTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The two create buttons open the same publish screen and differ only by type, 1 for a topic
     * and 2 for a circle. Each bindIndex call binds all three buttons again.
     */
    private void bindClicks(){
        ClickBinder.bind(createTopicView, new Action1() {
            @Override
            public void call(Object o) {
                PublishSquareActivity_.intent(getContext()).type(1).start();
            }
        });

        ClickBinder.bind(createCircleView, new Action1() {
            @Override
            public void call(Object view) {
                PublishSquareActivity_.intent(getContext()).type(2).start();
            }
        });

        ClickBinder.bind(moreTopicView, new Action1() {
            @Override
            public void call(Object view) {
                HotTopicListActivity_.createIntentBuilder(getContext()).start();
            }
        });
    }

    /**
     * Precondition: squareIndexBean is non-null. A null or empty list skips its binding, so those
     * views keep whatever an earlier call put there.
     */
    public void bindIndex(SquareIndexBean squareIndexBean){
        topicList = squareIndexBean.topicList;
        circleList = squareIndexBean.circleList;
        bindClicks();
        if (!CollectionUtils.isEmpty(topicList))
            bindTopicViews();
        if (!CollectionUtils.isEmpty(circleList))
            bindCircleList();
    }

    private void bindCircleList(){
        // Each call builds a new horizontal layout manager. Its scrollHorizontallyBy asks the base
        // class to scroll nine tenths of dx, truncated: for dx = 10 it requests 9. If exactly 9
        // was scrolled it reports the full 10 as consumed, so the list moves slower than the
        // finger; if less was scrolled, as at either end, it reports only the real distance.
        circleLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                //获取实际移动的x轴距离
                int scrollX = super.scrollHorizontallyBy((int) (dx * 0.9), recycler, state);
                //判断是否已经到了边缘
                if (scrollX != (int) (dx * 0.9)) {
                    return scrollX;
                } else {
                    return dx;//强制拉动
                }
            }
        };
        if(CollectionUtils.isEmpty(circleList)){
            circleRecyclerView.setVisibility(GONE);
            return;
        }else{
            circleRecyclerView.setVisibility(VISIBLE);
        }
            // The adapter is built from the current circleList on each call, replacing any earlier
            // one.
            circleRecyclerView.setLayoutManager(circleLayoutManager);
            circleRecyclerView.setAdapter(new SquareGroupsAdapter(getContext(),circleList));
    }

    /**
     * Rows one to three show list indices 0 to 2; entries past the third are not shown.
     */
    private void bindTopicViews() {
        bindTopicView(hotFirstTopicView, 0);
        bindTopicView(hotSecondTopicView, 1);
        bindTopicView(hotThirdTopicView, 2);
    }

    private void bindTopicView(TextView topicView, final int index) {
        // A list with no entry at this index leaves the row untouched, keeping any text, icon or
        // click action it had before.
        if (topicList.size() > index) {
            topicView.setText(topicList.get(index).title);
            int tag = topicList.get(index).tag;
            // Tag 1 adds the hot icon and tag 2 the new icon on the left; any other tag sets no
            // icon and keeps whatever drawable the row already had.
            if (tag == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.topic_hot_icon);
                // setCompoundDrawables draws a drawable with the bounds it already has, so they
                // are set to its minimum size first; with empty bounds nothing would show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                topicView.setCompoundDrawables(drawable, null, null, null);

            } else if (tag == 2) {
                Drawable drawable = getResources().getDrawable(R.drawable.topic_new_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                topicView.setCompoundDrawables(drawable, null, null, null);
            }
            final SquareIndexBean.TopicList topic = topicList.get(index);
            ClickBinder.bind(topicView, new Action1() {
                @Override
                public void call(Object view) {
                    // Uses the topic captured at bind time, so a later bindIndex with a shorter
                    // list cannot make this index go out of range.
                    SquareDetailActivity_.builder(getContext()).sid(topic.id).start();
                }
            });
        }
    }

}
