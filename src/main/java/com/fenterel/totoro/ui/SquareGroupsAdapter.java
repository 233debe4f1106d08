/*
 * Lists square circles as cover-and-title tiles. The adapter inflates item_square_index_groups
 * rows and gives each GroupsViewHolder the CircleList at its position. Binding sets the title,
 * loads circle.pic through GlideImageHelper without a fade, and makes the whole row open
 * SquareDetailActivity_ with the circle id.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.model.square.SquareIndexBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class SquareGroupsAdapter extends RecyclerView.Adapter<SquareGroupsAdapter.GroupsViewHolder> {
    private List<SquareIndexBean.CircleList> circles;
    private Context context;

    @Override
    public GroupsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(GroupsViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public SquareGroupsAdapter(Context context, List<SquareIndexBean.CircleList> circles) {
        this.circles = circles;
        this.context = context;
    }

    public GroupsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_square_index_groups, parent, false);
        return new GroupsViewHolder(item);
    }

    public void bindItem(GroupsViewHolder holder, int position) {
        holder.bindData(circles.get(position));
    }

    @Override
    public int getItemCount() {
        // The count is zero when CollectionUtils.isEmpty holds, so an empty circle list lays out
        // nothing.
        return CollectionUtils.isEmpty(circles) ? 0 : circles.size();
    }

    class GroupsViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;

        public GroupsViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.groups_iv);
            titleView = (TextView) itemView.findViewById(R.id.groups_title_tv);
        }

        private void bindData(final SquareIndexBean.CircleList circle) {
            titleView.setText(circle.title);
            GlideImageHelper.loadImageWithoutFade(context, circle.pic, coverView);
            // The click target is the entire row, not just the title. Each bind registers an
            // action that captures the current circle, so a recycled holder opens the circle it
            // now shows.
            ClickBinder.bindClick(itemView, new Action1<View>() {
                @Override
                public void call(View view) {
                    openSquareDetail(view);
                }

                public void openSquareDetail(View view) {
                    SquareDetailActivity_.builder(context).sid(circle.id).start();
                }
            });
        }

    }
}
