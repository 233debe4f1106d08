/*
 * Fills a RecyclerView with ranked topic rows. The adapter inflates item_hot_topic_list rows and
 * gives each HotTopicViewHolder its zero-based position and its SquareTopicList entry. The holder
 * turns the position into a one-based rank, colors ranks 1 to 3 differently from the rest, picks a
 * tag icon from topic.tag and makes the title open SquareDetailActivity_ for the topic id. All
 * holders share the activity and list passed to the constructor, and reach activity through the
 * inner-class link.
 */
package com.fenterel.totoro.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareTopicList;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.HotTopicViewHolder> {
    private Activity activity;
    private List<SquareTopicList> topics;

    @Override
    public HotTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HotTopicViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public HotTopicAdapter(Activity activity, List<SquareTopicList> topics) {
        this.activity = activity;
        this.topics = topics;
    }

    public HotTopicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_hot_topic_list, parent, false);
        return new HotTopicViewHolder(item);
    }

    public void bindItem(HotTopicViewHolder holder, int position) {
        holder.bindData(position, topics.get(position));
    }

    @Override
    public int getItemCount() {
        // No rows are laid out when CollectionUtils.isEmpty accepts the list, so an empty topic
        // list produces no bind calls.
        return CollectionUtils.isEmpty(topics) ? 0 : topics.size();
    }

    class HotTopicViewHolder extends RecyclerView.ViewHolder {
        private TextView positionView;
        private TextView titleView;
        private ImageView tagIconView;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            positionView = (TextView) itemView.findViewById(R.id.position_num_tv);
            titleView = (TextView) itemView.findViewById(R.id.topic_title_tv);
            tagIconView = (ImageView) itemView.findViewById(R.id.tag_topic_iv);
        }

        private void bindData(int position, final SquareTopicList topic) {
            // The rank shown is one-based, so index 0 becomes 1. With the check below, indices 0
            // to 2 (ranks 1 to 3) get color_F27165. Index 3 onward, for example rank 4, gets
            // color_ffb236.
            position+=1;
            if (position < 4) {
                positionView.setTextColor(activity.getResources().getColor(R.color.color_F27165));
            } else {
                positionView.setTextColor(activity.getResources().getColor(R.color.color_ffb236));
            }
            positionView.setText(String.valueOf(position));
            titleView.setText(topic.title);
            // Each branch sets visibility explicitly because a recycled holder may still be GONE
            // from a previous row. Tag values other than 1 and 2 hide the icon.
            if (topic.tag == 1) {
                tagIconView.setVisibility(View.VISIBLE);
                tagIconView.setImageResource(R.drawable.topic_hot_icon);
            } else if (topic.tag == 2) {
                tagIconView.setVisibility(View.VISIBLE);
                tagIconView.setImageResource(R.drawable.topic_new_icon);
            } else {
                tagIconView.setVisibility(View.GONE);
            }

            // Only the title is clickable. The action captures this row's topic, so every bind
            // registers an action for the topic the holder now shows.
            ClickBinder.bindClick(titleView, new Action1<View>() {
                @Override
                public void call(View view) {
                    openTopicDetail(view);
                }

                public void openTopicDetail(View view) {
                    SquareDetailActivity_.builder(activity).sid(topic.id).start();
                }
            });
        }

    }
}
