/*
 * Renders task cards in two forms, a single task or a task series, chosen per row by
 * TasksListBean.isSeriesTask on series_id. bindItem fills the recycled TaskViewHolder directly:
 * status flag, date range and comma-separated tag chips, then either the single task's title,
 * image, description, price and remaining count, or the series title, count, picture, description
 * and price range. The two branches set the same views, so nothing from a previous row's form
 * survives. The holder records its bound position, and a click action set once in its constructor
 * reads it back to build a JumpBean for JumpHelper.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.data.net.model.TasksListBean;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;

import java.util.List;

import rx.functions.Action1;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    private Context context;
    private List<TasksListBean.TasksList> tasks;

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public TaskListAdapter(Context context, List<TasksListBean.TasksList> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public TaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_task_base, parent, false);
        return new TaskViewHolder(item);
    }

    public void bindItem(TaskViewHolder holder, int position) {
        // The click action is set up in the constructor, and this stored position is how it knows
        // which row the reused holder currently shows.
        holder.position = position;
        TasksListBean.TasksList bean = tasks.get(position);
        // Only status 1 shows taskFlagView. Any other value hides it, which a recycled holder
        // needs.
        if (bean.status == 1) {
            holder.taskFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.taskFlagView.setVisibility(View.GONE);
        }
        // Both ends are formatted with DateUtils.dotMonthDayFormat and joined with a hyphen.
        String start = DateUtils.formatDate(bean.start_time, DateUtils.dotMonthDayFormat);
        String end = DateUtils.formatDate(bean.end_time, DateUtils.dotMonthDayFormat);
        holder.timeView.setText(start + "-" + end);
        // Chips are only ever added, so the chips from the holder's previous row are removed
        // first.
        holder.tagContainer.removeAllViews();
        if (TextUtils.isEmpty(bean.task_label)) {
            holder.tagContainer.setVisibility(View.GONE);
        } else {
            holder.tagContainer.setVisibility(View.VISIBLE);
            // String.split drops trailing empty pieces but keeps inner ones. "a,b" gives two
            // chips, "a,,b" gives three with an empty middle chip, and "a," gives one.
            String[] tagArray = bean.task_label.split(",");
            for (int i = 0; i < tagArray.length; i++) {
                addTagView(holder, tagArray[i]);
            }
        }
        // Both branches append to amountView, so it is emptied first to keep the last row's price
        // from piling up.
        holder.amountView.setText("");

        if (!TasksListBean.isSeriesTask(bean.series_id)) {
            holder.seriesFlagView.setVisibility(View.GONE);
            holder.seriesCountView.setVisibility(View.GONE);
            holder.titleView.setText(bean.title);
            loadTaskImage(holder, bean);
            // amount_type 1 picks task_list_get_task_desc and any other value picks the
            // amount_type variant. Both are formatted with task_get_num and free.
            holder.descView.setText(
                    context.getString(bean.amount_type == 1 ? R.string.task_list_get_task_desc : R.string.task_list_get_task_desc_amount_type, bean.task_get_num, bean.free));
            holder.amountView.append(SpanUtils.createSizeSpan(35, "￥"));
            // amount must be a decimal long string, or Long.parseLong throws
            // NumberFormatException. The ￥ sign is appended first as its own piece from
            // SpanUtils.createSizeSpan(35, ...).
            holder.amountView.append(MoneyFormatter.formatAmount(Long.parseLong(bean.amount)));
            holder.getCountView.setText(
                    context.getString(R.string.task_list_get_task_mine, bean.task_remain_num));
        } else {
            holder.seriesFlagView.setVisibility(View.VISIBLE);
            holder.seriesCountView.setVisibility(View.VISIBLE);
            holder.titleView.setText(bean.series_title);
            holder.seriesCountView.setText(context.getString(R.string.series_task_count_tv, String.valueOf(bean.count)));
            // Series rows fall back to series_default_icon when series_pic is empty, not to the
            // per-type placeholders used for single tasks.
            if (TextUtils.isEmpty(bean.series_pic)) {
                holder.imageView.setImageResource(R.drawable.series_default_icon);
            } else {
                GlideImageHelper.loadImageWithoutFade(context, bean.series_pic, holder.imageView);
            }
            holder.descView.setText(bean.series_desc);
            // This is cleared because the single-task form fills this view and the holder may be
            // reused.
            holder.getCountView.setText("");
            // Builds ￥min~￥max from min_amount and max_amount through
            // MoneyFormatter.formatAmountValue. Each sign uses the same size span call.
            holder.amountView.append(SpanUtils.createSizeSpan(35, "￥"));
            holder.amountView.append(MoneyFormatter.formatAmountValue(bean.min_amount));
            holder.amountView.append("~");
            holder.amountView.append(SpanUtils.createSizeSpan(35, "￥"));
            holder.amountView.append(MoneyFormatter.formatAmountValue(bean.max_amount));
        }
    }

    /**
     * With a task_pic URL, the image loads through GlideImageHelper. Without one, tag_id is
     * checked first (TAG_AGENT, then TAG_LABEL), and only other tags fall through to a placeholder
     * chosen by task_basic. Unlisted task_basic values get other_default_icon.
     */
    private void loadTaskImage(TaskViewHolder holder, TasksListBean.TasksList bean) {
        if (TextUtils.isEmpty(bean.task_pic)) {//默认占位图逻辑
            if (bean.tag_id == TasksListBean.TAG_AGENT) {//代理赚任务
                holder.imageView.setImageResource(R.drawable.agent_default_icon);
            } else if (bean.tag_id == TasksListBean.TAG_LABEL) {//点标签任务
                holder.imageView.setImageResource(R.drawable.label_default_icon);
            } else {
                switch (bean.task_basic) {
                    case TasksListBean.BASIC_TEXT:
                        holder.imageView.setImageResource(R.drawable.text_default_icon);
                        break;
                    case TasksListBean.BASIC_CAMERA:
                        holder.imageView.setImageResource(R.drawable.camera_default_icon);
                        break;
                    case TasksListBean.BASIC_VIDEO:
                        holder.imageView.setImageResource(R.drawable.video_default_icon);
                        break;
                    case TasksListBean.BASIC_RECORD:
                        holder.imageView.setImageResource(R.drawable.record_default_icon);
                        break;
                    default:
                        holder.imageView.setImageResource(R.drawable.other_default_icon);
                }
            }
        } else {
            GlideImageHelper.loadImageWithoutFade(context, bean.task_pic, holder.imageView);
        }
    }

    private void addTagView(TaskViewHolder holder, String tagText) {
        // The chip is inflated with a null parent, so the layout file's own layout_ attributes are
        // not applied. The params below supply the wrap_content size and the margin instead.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tasklist_tag, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixel values: a 10 px gap after each chip and 18 px of
        // horizontal padding.
        lp.setMargins(0, 0, 10, 0);
        tag.setPadding(18, 0, 18, 0);
        tag.setLayoutParams(lp);
        tag.setText(tagText);
        holder.tagContainer.addView(tag);
    }

    @Override
    public int getItemCount() {
        // tasks is read here without a check, so the adapter must be given a non-null list.
        return tasks.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private TextView seriesFlagView;
        private TextView seriesCountView;
        private TextView taskFlagView;
        private TextView descView;
        private TextView amountView;
        private TextView getCountView;
        private TextView timeView;
        private LinearLayout tagContainer;
        private int position;

        public TaskViewHolder(final View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.task_title_tv);
            imageView = (ImageView) itemView.findViewById(R.id.task_iv);
            seriesFlagView = (TextView) itemView.findViewById(R.id.series_flag_tv);
            seriesCountView = (TextView) itemView.findViewById(R.id.series_count_tv);
            taskFlagView = (TextView) itemView.findViewById(R.id.task_flag_tv);
            descView = (TextView) itemView.findViewById(R.id.task_desc_tv);
            amountView = (TextView) itemView.findViewById(R.id.task_amout_tv);
            getCountView = (TextView) itemView.findViewById(R.id.task_getconut_tv);
            timeView = (TextView) itemView.findViewById(R.id.task_time_tv);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.task_tag_ll);
            // The action is set once per holder, not per bind, and reads tasks at the stored
            // position when clicked. A single task jumps as AGENT_TYPE with its id as the value
            // string. A series jumps as SERIES_TYPE with series_id and series_title.
            ClickBinder.bindClick(itemView, new Action1<View>() {
                @Override
                public void call(View view) {
                    TasksListBean.TasksList task = tasks.get(position);
                    JumpBean jumpBean = new JumpBean();
                    if (!TasksListBean.isSeriesTask(task.series_id)) {
                        jumpBean.value = String.valueOf(task.id);
                        jumpBean.type = JumpBean.AGENT_TYPE;
                    } else {//系列任务跳转
                        jumpBean.s_id = task.series_id;
                        jumpBean.title = task.series_title;
                        jumpBean.type = JumpBean.SERIES_TYPE;
                    }
                    JumpHelper.jump(context,jumpBean);
                }
            });
        }

    }
}
