/*
 * Lists topics in a RecyclerView as single title lines, using the same SquareGroup entries as
 * SquareGroupAdapter. Each title is formatted through the square_user_topic_title resource. A tap
 * on it opens the detail screen with the entry's id, the same target SquareGroupAdapter uses.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareMineSquareBean;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class SquareTopicAdapter extends RecyclerView.Adapter<SquareTopicAdapter.SquareTopicHolder> {

    private Context context;
    /**
     * The list is held by reference, so the count and binds always read the caller's current list.
     */
    private List<SquareMineSquareBean.SquareGroup> groups;

    @Override
    public void onBindViewHolder(SquareTopicHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public SquareTopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SquareTopicAdapter(Context context, List<SquareMineSquareBean.SquareGroup> groups) {
        this.groups = groups;
        this.context = context;
    }

    public SquareTopicHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_user_topic, parent, false);
        return new SquareTopicHolder(itemView);
    }

    public void bindHolder(SquareTopicHolder holder, int position) {
        holder.bindData(groups.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts zero when CollectionUtils.isEmpty reports the list empty; otherwise the count is
        // the list size.
        return CollectionUtils.isEmpty(groups) ? 0 : groups.size();
    }

    class SquareTopicHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public SquareTopicHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.square_title_tv);
        }

        /**
         * This is called for every bind, including for recycled holders. The text and the action
         * are set again each time, and the action captures this bind's group.
         */
        private void bindData(final SquareMineSquareBean.SquareGroup group) {
            titleView.setText(context.getString(R.string.square_user_topic_title, group.title));
            ClickBinder.bindClick(titleView, new Action1<View>() {
                @Override
                public void call(View view) {
                    SquareDetailActivity_.builder(context).sid(group.id).start();
                }
            });
        }
    }

}
