/*
 * Fills rows of the item_task_base layout from TasksList entries and opens a detail screen when a
 * row is tapped. createHolder inflates a row, and the TaskViewHolder constructor finds its views
 * and binds a click handler. bindItem then fills those views, taking one of two branches depending
 * on whether series_id marks a series task, and records the row position on the holder. A click
 * reads that recorded position, fetches the item with a(position), writes a task id or a series id
 * and title into the one JumpBean given at construction, and passes that bean to JumpHelper.jump.
 */
package com.fenterel.totoro.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pulltorefresh.tyk.library.a.a.a_2;
import com.pulltorefresh.tyk.library.a.b;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.data.net.model.TasksListBean;
import com.fenterel.totoro.data.net.model.TasksListBean.TasksList;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class TaskListAdapter2 extends b {


    /**
     * Kept by reference and rewritten on every click, so a field that the current branch does not
     * set keeps whatever an earlier click wrote to it.
     */
    private JumpBean jumpBean;

    public TaskListAdapter2(JumpBean jumpBean) {
        this.jumpBean = jumpBean;
    }

    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void a(a_2 holder, Object data, int position) {
        // The casts assume every holder was built by createHolder and every data object is a
        // TasksList; anything else throws ClassCastException.
        bindItem((TaskViewHolder) holder, (TasksList) data, position);
    }

    @Override
    public int b(int position) {
        // Returns 0 for every position, so all rows share one type, and createHolder ignores its
        // viewType and always inflates the same layout.
        return 0;
    }

    public TaskViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's XML layout params resolve
        // against the parent without attaching the row here.
        View view = LayoutInflater.from(a()).inflate(R.layout.item_task_base, parent, false);
        return new TaskViewHolder(view);
    }

    public void bindItem(TaskViewHolder holder, TasksList data, int position) {
        // Holders are recycled, so the click handler created in the constructor reads this field
        // to find the item the holder shows now, not the one it was created for.
        holder.position = position;
        // Only status 1 shows the flag. Both branches set visibility because a recycled holder
        // keeps the state from its previous item.
        if (data.status == 1) {
            holder.taskFlagTv.setVisibility(View.VISIBLE);
        } else {
            holder.taskFlagTv.setVisibility(View.GONE);
        }
        // Both ends use the same month-day format and are joined with a hyphen into a single range
        // string.
        String startStr = DateUtils.formatDate(data.start_time, DateUtils.dotMonthDayFormat);
        String endStr = DateUtils.formatDate(data.end_time, DateUtils.dotMonthDayFormat);
        holder.timeTv.setText(startStr + "-" + endStr);
        // Tag views from the previous item are removed first; otherwise each rebind would add its
        // labels after the old ones.
        holder.tagLayout.removeAllViews();
        if (TextUtils.isEmpty(data.task_label)) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            // A comma-separated list gives one tag each: "a,b" makes two tags, and "a,b," also
            // makes two because split drops trailing empty strings, while "a,,b" makes three, one
            // of them empty.
            String[] labels = data.task_label.split(",");
            for (int i = 0; i < labels.length; i++) {
                addTagView(holder, labels[i]);
            }
        }

        // Regular task: the series views are hidden and the title, image, counts and amount come
        // from the task's own fields.
        if (!TasksListBean.isSeriesTask(data.series_id)) {
            holder.seriesFlagTv.setVisibility(View.GONE);
            holder.seriesCountTv.setVisibility(View.GONE);
            holder.titleTv.setText(data.title);
            loadTaskImage(holder, data);
            holder.taskDescTv.setText(a().getString(R.string.task_list_get_task_desc, data.task_get_num, data.free));
            // amount is a string parsed with Long.parseLong before formatting; text that is not a
            // whole number throws NumberFormatException and stops the bind.
            holder.amountTv.setText(a().getString(R.string.task_list_amount, MoneyFormatter.formatAmount(Long.parseLong(data.amount))));
            holder.getCountTv.setVisibility(View.VISIBLE);
            holder.getCountTv.setText(a().getString(R.string.task_list_get_task_mine, data.task_remain_num));
        } else {
            //系列任务
            holder.seriesFlagTv.setVisibility(View.VISIBLE);
            holder.seriesCountTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(data.series_title);

            // In the series branch the title, picture, description and amount range come from the
            // series_ fields, and count fills the series count text.
            holder.seriesCountTv.setText(a().getString(R.string.series_task_count_tv, String.valueOf(data.count)));

            // An empty series_pic falls back to a fixed drawable instead of a network load.
            if (TextUtils.isEmpty(data.series_pic)) {
                holder.taskImage.setImageResource(R.drawable.series_default_icon);
            } else {
                GlideImageHelper.loadImage(a(), data.series_pic, holder.taskImage);
            }
            // The per-user remaining count is hidden for series rows; the other branch makes it
            // visible again for recycled holders.
            holder.getCountTv.setVisibility(View.GONE);
            holder.taskDescTv.setText(data.series_desc);
            holder.amountTv.setText(a().getString(R.string.series_task_list_amount,
                    MoneyFormatter.formatSeriesAmount(data.min_amount), MoneyFormatter.formatSeriesAmount(data.max_amount)));
        }

    }

    /**
     * The image is chosen in this order: a non-empty task_pic is loaded; otherwise an agent tag or
     * a label tag picks its icon; otherwise task_basic picks camera, text, record or video, and
     * any other value gets the generic icon.
     */
    private void loadTaskImage(TaskViewHolder holder, TasksList data) {
        if (TextUtils.isEmpty(data.task_pic)) {
            if (data.tag_id == TasksListBean.TAG_AGENT) {
                //代理任务
                holder.taskImage.setImageResource(R.drawable.agent_default_icon);
            } else if (data.tag_id == TasksListBean.TAG_LABEL) {
                //贴标签
                holder.taskImage.setImageResource(R.drawable.label_default_icon);
            } else {
                //根据任务类型
                switch (data.task_basic) {
                    case TasksListBean.BASIC_CAMERA:
                        //拍照
                        holder.taskImage.setImageResource(R.drawable.camera_default_icon);
                        break;
                    case TasksListBean.BASIC_TEXT:
                        //文本
                        holder.taskImage.setImageResource(R.drawable.text_default_icon);
                        break;
                    case TasksListBean.BASIC_RECORD:
                        //录音
                        holder.taskImage.setImageResource(R.drawable.record_default_icon);
                        break;
                    case TasksListBean.BASIC_VIDEO:
                        //录像
                        holder.taskImage.setImageResource(R.drawable.video_default_icon);
                        break;
                    default:
                        holder.taskImage.setImageResource(R.drawable.other_default_icon);
                        break;
                }
            }
        } else {
            GlideImageHelper.loadImage(a(), data.task_pic, holder.taskImage);
        }
    }

    private void addTagView(TaskViewHolder holder, String labelString) {
        // Inflated with a null root, so the layout params from the XML root are not applied;
        // explicit LayoutParams are set below instead.
        TextView tagView = (TextView) LayoutInflater.from(a()).inflate(R.layout.view_tasklist_tag, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margin and padding are raw pixel values, so the spacing looks different on screens of
        // different density.
        layoutParams.setMargins(0, 0, 10, 0);
        tagView.setPadding(18, 0, 18, 0);
        tagView.setLayoutParams(layoutParams);
        tagView.setText(labelString);
        holder.tagLayout.addView(tagView);
    }

    public class TaskViewHolder extends a_2 {

        private TextView titleTv;
        private TextView seriesFlagTv;
        //系列任务相关信息
        private TextView seriesCountTv;
        private ImageView taskImage;
        private TextView amountTv;
        private TextView taskDescTv;
        private TextView getCountTv;
        private TextView timeTv;
        private TextView taskFlagTv;
        private LinearLayout tagLayout;

        /**
         * Written by bindItem on every bind and read by the click handler.
         */
        private int position;

        public TaskViewHolder(View view) {
            super(view);

            titleTv = (TextView) view.findViewById(R.id.task_title_tv);
            taskImage = (ImageView) view.findViewById(R.id.task_iv);
            seriesFlagTv = (TextView) view.findViewById(R.id.series_flag_tv);
            seriesCountTv = (TextView) view.findViewById(R.id.series_count_tv);
            taskFlagTv = (TextView) view.findViewById(R.id.task_flag_tv);
            taskDescTv = (TextView) view.findViewById(R.id.task_desc_tv);
            amountTv = (TextView) view.findViewById(R.id.task_amout_tv);
            getCountTv = (TextView) view.findViewById(R.id.task_getconut_tv);
            timeTv = (TextView) view.findViewById(R.id.task_time_tv);
            tagLayout = (LinearLayout) view.findViewById(R.id.task_tag_ll);
            ClickBinder.bind(view, new Action1() {

                @Override
                public void call(Object o) {
                    openTaskDetail((View) o);
                }

                public void openTaskDetail(View view) {
                    // Resolves the item from the position stored at the last bind and casts it to
                    // TasksList.
                    TasksList item = (TasksList) TaskListAdapter2.this.a(position);
                    if (!TasksListBean.isSeriesTask(item.series_id)) {
                        // Regular task: only value (the task id as a string) and type are written,
                        // leaving s_id and title as they were.
                        jumpBean.value = String.valueOf(item.id);
                        jumpBean.type = JumpBean.AGENT_TYPE;
                    } else {
                        //系列任务
                        jumpBean.s_id = item.series_id;
                        jumpBean.title = item.series_title;
                        jumpBean.type = JumpBean.SERIES_TYPE;
                    }
                    JumpHelper.jump(TaskListAdapter2.this.a(), jumpBean);
                }
            });
        }
    }
}
