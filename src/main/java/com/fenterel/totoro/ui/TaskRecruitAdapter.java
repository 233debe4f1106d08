/*
 * Renders recruitment task cards from the same TasksListBean entries as the task list, in a single
 * form with no status flag, date or series layout. bindItem fills title, tag chips, image,
 * description, price and remaining count on a recycled TaskRecruitViewHolder, and records the row
 * position in the holder. The holder's constructor binds two actions that read that position at
 * click time. Tapping the card builds a JumpBean for JumpHelper. Tapping shareView copies the task
 * into a ShareTask.TaskList and posts it on the default EventBus.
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
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class TaskRecruitAdapter extends RecyclerView.Adapter<TaskRecruitAdapter.TaskRecruitViewHolder> {
  private Context context;
  private List<TasksListBean.TasksList> tasks;

  @Override
  public TaskRecruitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(TaskRecruitViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public TaskRecruitAdapter(Context context, List<TasksListBean.TasksList> tasks) {
    this.context = context;
    this.tasks = tasks;
  }

  public TaskRecruitViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View item = LayoutInflater.from(context).inflate(R.layout.item_task_recruit, parent, false);
    return new TaskRecruitViewHolder(item);
  }

  public void bindItem(TaskRecruitViewHolder holder, int position) {
    // Both click actions are bound once in the constructor, and this stored position is how they
    // find the row the holder now shows.
    holder.position = position;
    TasksListBean.TasksList bean = tasks.get(position);
    String start = DateUtils.formatDate(bean.start_time, DateUtils.dotMonthDayFormat);
    String end = DateUtils.formatDate(bean.end_time, DateUtils.dotMonthDayFormat);
    // Chips are appended, so a recycled holder's old chips are cleared first. split(",") keeps
    // inner empty pieces and drops trailing ones, so "a,,b" gives three chips.
    holder.tagContainer.removeAllViews();
    if (TextUtils.isEmpty(bean.task_label)) {
      holder.tagContainer.setVisibility(View.GONE);
    } else {
      holder.tagContainer.setVisibility(View.VISIBLE);
      String[] tagArray = bean.task_label.split(",");
      for (int i = 0; i < tagArray.length; i++) {
        addTagView(holder, tagArray[i]);
      }
    }
    // Emptied before the appends below so the previous row's price does not stay in front of this
    // one.
    holder.amountView.setText("");


    holder.titleView.setText(bean.title);
    loadTaskImage(holder, bean);
    holder.descView.setText(
        context.getString(R.string.task_list_get_task_desc, bean.task_get_num, bean.free));
    holder.amountView.append(SpanUtils.createSizeSpan(35, "￥"));
    // amount must parse as a decimal long. The ￥ sign is placed before it as a separate piece from
    // SpanUtils.createSizeSpan(35, ...).
    holder.amountView.append(MoneyFormatter.formatAmount(Long.parseLong(bean.amount)));
    holder.getCountView.setText(
        context.getString(R.string.task_list_get_task_mine, bean.task_remain_num));
  }


  /**
   * Without task_pic, tag_id (TAG_AGENT, then TAG_LABEL) decides the placeholder before task_basic
   * does, and any unlisted task_basic gets other_default_icon. With task_pic, the URL loads
   * through GlideImageHelper without a fade.
   */
  private void loadTaskImage(TaskRecruitViewHolder holder, TasksListBean.TasksList bean) {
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

  private void addTagView(TaskRecruitViewHolder holder, String tagText) {
    TextView tag =
        (TextView) LayoutInflater.from(context).inflate(R.layout.view_tasklist_tag, null);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, 0, 10, 0);
    tag.setPadding(18, 0, 18, 0);
    tag.setLayoutParams(lp);
    tag.setText(tagText);
    holder.tagContainer.addView(tag);
  }

  @Override
  public int getItemCount() {
    return tasks.size();
  }

  class TaskRecruitViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private ImageView imageView;
    private TextView descView;
    private TextView amountView;
    private TextView getCountView;
    private TextView shareView;
    private LinearLayout tagContainer;
    private int position;

    public TaskRecruitViewHolder(final View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.task_title_tv);
      imageView = (ImageView) itemView.findViewById(R.id.task_iv);
      descView = (TextView) itemView.findViewById(R.id.task_desc_tv);
      amountView = (TextView) itemView.findViewById(R.id.task_amout_tv);
      getCountView = (TextView) itemView.findViewById(R.id.task_getconut_tv);
      shareView = (TextView) itemView.findViewById(R.id.share_tv);
      tagContainer = (LinearLayout) itemView.findViewById(R.id.task_tag_ll);
      // A single task jumps as AGENT_TYPE with its id in value. When isSeriesTask holds, it jumps
      // as SERIES_TYPE with series_id and series_title.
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
          JumpHelper.jump(context, jumpBean);
        }
      });
      // The share data is copied from the row at click time: id, title, amount parsed with
      // Long.valueOf, end_time, and task_get_num as receive_num. task_pic is set only when
      // non-empty and is otherwise left at the TaskList default.
      ClickBinder.bindClick(shareView, new Action1<View>() {
        @Override
        public void call(View view) {
          TasksListBean.TasksList task = tasks.get(position);
          ShareTask.TaskList taskList = new ShareTask.TaskList();
          taskList.setId(task.id);
          taskList.setTitle(task.title);
          taskList.setAmount(Long.valueOf(task.amount));
          if (!TextUtils.isEmpty(task.task_pic)) {
            taskList.setTask_pic(task.task_pic);
          }
          taskList.setEnd_time(task.end_time);
          taskList.setReceive_num(task.task_get_num);
          // The task is not shared here: it goes as an event to subscribers of ShareTask.TaskList
          // on the default bus.
          EventBus.getDefault().post(taskList);
        }
      });
    }

  }
}
