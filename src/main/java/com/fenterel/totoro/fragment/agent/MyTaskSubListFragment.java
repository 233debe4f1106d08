/*
 * Shows a list of task records, decoded from a JSON string argument, in a RecyclerView, or shows
 * the empty state of the reloadable layout when the string is empty or decodes to no items.
 * loadTasks runs after the views are bound and builds TaskAdapter over the shared tasks list. Each
 * AgentViewHolder fills one row from a record's cert_status, out_status, task_status, amount and
 * red-point flag. Tapping a row routes by cert_status to a detail activity or to
 * AgentStepFragment. Long-pressing a row whose cert_status is 1 opens a popup whose cancel item
 * calls the remote cancel API for the record at selectedPosition, and a successful cancel clears
 * the stored tag, posts two EventBus events and deletes the stored step cert.
 */
package com.fenterel.totoro.fragment.agent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.MyTasksListBean;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class MyTaskSubListFragment extends BaseFragment {

    /**
     * JSON array text read from the "listString" argument; loadTasks decodes it into tasks with
     * JsonUtils.parseList.
     */
    String listJson;
    String source;

    /**
     * Both views are assigned in the subclass's onViewChanged and set to null in its
     * onDestroyView, so they hold live views only between those two calls.
     */
    ReloadableFrameLayout loadingLayout;
    RecyclerView recyclerView;

    /**
     * Rows shared by the adapter, the tap handler and cancelTask. It is null before loadTasks
     * parses and after onDetach, and getItemCount reports 0 in both cases.
     */
    private List<MyTasksListBean> tasks;

    /**
     * Image and text passed to loadingLayout.showEmpty; the subclass loads both from resources in
     * onCreate, before any view exists.
     */
    Drawable emptyDrawable;
    String emptyText;
    private TaskAdapter adapter;
    /**
     * Index into tasks of the row last long-pressed; cancelTask reads it once when the cancel
     * starts.
     */
    private int selectedPosition = 0;

    /**
     * Holds the popup from the latest long press; onResume and onDetach drop the reference to any
     * earlier menu.
     */
    private PopupMenu popupMenu;

    // 视图注入完成后加载列表
    void loadTasks() {
        // TextUtils.isEmpty treats null and "" alike, so a missing argument skips parsing and
        // shows the empty state at once.
        if (TextUtils.isEmpty(listJson)) {
            loadingLayout.showEmpty(emptyDrawable, emptyText);
        } else {
            tasks = JsonUtils.parseList(listJson, MyTasksListBean.class);
            // Only a list with items gets an adapter; a parse that yields no items falls to the
            // same empty state as missing JSON.
            if (!CollectionUtils.isEmpty(tasks)) {
                registerForContextMenu(recyclerView);
                adapter = new TaskAdapter();
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                loadingLayout.showEmpty(emptyDrawable, emptyText);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        popupMenu = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With tasks null, any later layout pass sees zero rows instead of reading stale records.
        tasks = null;
        popupMenu = null;
    }

    /**
     * Raw-typed adapter over the outer tasks field; it creates AgentViewHolder rows and forwards
     * binding, so each row reads its record by adapter position.
     */
    private class TaskAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AgentViewHolder) holder, position);
        }

        public AgentViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Inflating against recyclerView with attachToRoot false gives the row layout params
            // from the list while leaving attachment to RecyclerView.
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_my_task,
                            recyclerView,
                            false);
            return new AgentViewHolder(itemView);
        }

        public void bindHolder(AgentViewHolder holder, int position) {
            holder.bind(getTask(position), position);
        }

        @Override
        public int getItemCount() {
            return tasks == null ? 0 : tasks.size();
        }

        private MyTasksListBean getTask(int position) {
            return tasks.get(position);
        }
    }

    /**
     * Row holder that fills one item layout, installs its tap and long-press handlers, and acts as
     * the click listener of the popup it opens.
     */
    private class AgentViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        public AgentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Every view touched here has its text, colour or visibility set on each call, because
         * recycled rows keep the previous record's state; a null record returns early and leaves
         * that old state in place.
         */
        public void bind(final MyTasksListBean task, final int position) {
            if (task == null) {
                return;
            }
            // 标题
            TextView tvTitle = (TextView) findView(R.id.item_task_title_tv);
            tvTitle.setMaxLines(1);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            // Trims and then removes every ASCII space, so "  Big Task " shows as "BigTask"; a
            // null task_title throws a NullPointerException here.
            tvTitle.setText(task.task_title.trim().replace(" ",""));
            // 描述
            TextView tvCount = (TextView) findView(R.id.item_task_count_tv);
            String desc = task.desc;
            tvCount.setVisibility(View.VISIBLE);
            // Both branches hide the line when desc is empty; cert_status 4 colours it colorOrange
            // and every other value agent_detail_option_color_end.
            switch (task.cert_status) {
                case 4:
                    if (TextUtils.isEmpty(desc)) {
                        // Views are recycled; visibility is reset to VISIBLE before this switch.
                        tvCount.setVisibility(View.GONE);
                    } else {
                        setTextAndColor(R.id.item_task_count_tv, desc, getResources()
                                .getColor(R.color.colorOrange));
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(desc)) {
                        tvCount.setVisibility(View.GONE);
                    } else {
                        setTextAndColor(R.id.item_task_count_tv, desc, getResources()
                                .getColor(R.color.agent_detail_option_color_end));
                    }
                    break;
            }
            // 状态
            TextView tvStatus = (TextView) findView(R.id.item_task_status);
            String status = task.status;
            tvStatus.setVisibility(View.VISIBLE);
            // cert_status 3, 4, 5 and 6 each show the status text on their own tag background; any
            // other value hides the tag.
            switch (task.cert_status) {
                case 3:
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_succeed);
                    break;
                case 4:
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_failure);
                    break;
                case 5:
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_wait);
                    break;
                case 6:
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_timeout);
                    break;
                default:
                    tvStatus.setVisibility(View.GONE);
                    break;
            }
            // out_status 1 overrides the result of the switch above: the tag is forced visible
            // with the timeout background when task_status is 1 and with the failure background
            // otherwise. Example: cert_status 3, out_status 1, task_status 0 ends with the failure
            // background, not the succeed one.
            if (task.out_status == 1) {
                if (task.task_status == 1) {
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_timeout);
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setText(status);
                    tvStatus.setBackgroundResource(R.drawable.task_tag_statue_failure);
                    tvStatus.setVisibility(View.VISIBLE);
                }
            }
            // 金额
            TextView moneyUint = (TextView) findView(R.id.item_task_unit_tv);
            TextView money = (TextView) findView(R.id.item_task_amout_tv);
            LinearLayout amountLayout = (LinearLayout) findView(R.id.item_task_amout_layout);
            String task_amount = task.task_amount;
            // An empty amount hides the whole amount block. Otherwise the number and its unit
            // share one colour: agent_detail_option_color_end only when out_status is 1 and
            // task_status is 0, and item_my_task_amout in every other case.
            if (TextUtils.isEmpty(task_amount)) {
                amountLayout.setVisibility(View.GONE);
            } else {
                amountLayout.setVisibility(View.VISIBLE);
                if (task.out_status == 1 && task.task_status == 0) {
                    setTextAndColor(R.id.item_task_amout_tv, task_amount, getResources()
                            .getColor(R.color.agent_detail_option_color_end));
                    moneyUint.setTextColor(getContext().getResources()
                            .getColor(R.color.agent_detail_option_color_end));
                } else {
                    setTextAndColor(R.id.item_task_amout_tv, task_amount, getResources()
                            .getColor(R.color.item_my_task_amout));
                    moneyUint.setTextColor(getContext().getResources()
                            .getColor(R.color.item_my_task_amout));
                }
            }
            // 红点
            final View newView = findView(R.id.item_task_new);
            // The new-item dot shows only when cert_status is 1 and showRedPoint is set; every
            // other case hides it.
            if (task.cert_status == 1) {
                if (task.showRedPoint) {
                    newView.setVisibility(View.VISIBLE);
                } else {
                    newView.setVisibility(View.GONE);
                }
            } else {
                newView.setVisibility(View.GONE);
            }
            // 点击
            ClickBinder.bindClick(itemView, new Action1() {
                @Override
                public void call(Object o) {
                    handleClick((View) o);
                }

                public void handleClick(View view) {
                    // cert_status 3 and 4 open TaskDetailActivity_ with a bean carrying cert_id
                    // and task_id, 5 opens AgentStepFragment, and any other value clears the dot
                    // and opens the detail by task_id alone.
                    switch (task.cert_status) {
                        case 3:
                        case 4:
                            AgentValidTaskInfoBean taskInfoBean = new AgentValidTaskInfoBean();
                            taskInfoBean.cert_id = task.cert_id;
                            taskInfoBean.id = task.task_id;

                            TaskDetailActivity_.intentBuilder(getContext())
                                    .setTask(taskInfoBean)
                                    .setSource(getString(R.string.item_my_task))
                                    .start();
                            break;
                        case 5:
                            // This fragment's own argument Bundle is filled with the step keys and
                            // handed on, so these keys also remain in its arguments; getArguments
                            // must be non-null here.
                            Bundle args = getArguments();
                            TaskDetail task_detail = new TaskDetail();
                            // The cast keeps only the low 32 bits of the long task_id.
                            task_detail.id = (int) task.task_id;
                            task_detail.status = 5;
                            args.putSerializable("data", task_detail);
                            args.putString("task_time_out", task.check_desc);
                            args.putLong("task_cert_id", task.cert_id);
                            args.putString("task_error_msg", task.reason);
                            args.putInt("task_cert_status", task.cert_status);
                            FragmentNavigator.startAgentFragment(getActivity(), new AgentStepFragment(), args);
                            break;
                        default:
                            // The dot is cleared on the view, on the bound record and on the list
                            // entry at position, and then the stored tag is removed, so a rebind
                            // of this row does not bring the dot back.
                            newView.setVisibility(View.GONE);
                            task.showRedPoint = false;
                            MyTasksListBean myTask = tasks.get(position);
                            myTask.showRedPoint = false;
                            AppPrefs.removeNewTaskTag(String.valueOf(task.task_id));
                            TaskDetailActivity_.intentBuilder(getContext())
                                    .setTask(task.task_id)
                                    .setSource(getString(R.string.item_my_task))
                                    .start();
                            break;
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only cert_status 1 rows get a menu. A new PopupMenu is built on each press
                    // and anchored to the row with right gravity, and returning false leaves the
                    // long press unconsumed.
                    if (task.cert_status == 1) {
                        popupMenu = null;
                        popupMenu = new PopupMenu(getActivity(), itemView, Gravity.RIGHT);
                        popupMenu.getMenuInflater().inflate(R.menu.task_detail_more, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(AgentViewHolder.this);
                        // Recorded before show, so a cancel chosen from this menu reads this row's
                        // index.
                        selectedPosition = position;
                        popupMenu.show();
                    }
                    return false;
                }
            });
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Ids that are missing or not a TextView are ignored, since instanceof is false for null.
         * A colour of 0 keeps the current colour, so fully transparent black (packed value 0)
         * cannot be set through this method.
         */
        public void setTextAndColor(int viewId, String text, int colorLevel) {
            View view = findView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                if (colorLevel != 0) {
                    ((TextView) view).setTextColor(colorLevel);
                }
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Only task_cancel has an action; returning false in every case reports the click as
            // not consumed to PopupMenu.
            switch (item.getItemId()) {
                case R.id.task_cancel:
                    cancelTask();
                    break;
            }
            return false;
        }

        private void cancelTask() {
            // Reads selectedPosition once at the time of the call; the response cleans up that task.
            final MyTasksListBean selectedTask = tasks.get(selectedPosition);
            // The cancel request is subscribed through SubscriptionHelper with loadingLayout, and
            // the action below receives its response.
            SubscriptionHelper.subscribeWithReloadOnly(loadingLayout,
                    RemoteDataApi.cancelMyTask(String.valueOf(selectedTask.task_id)),
                    new Action1() {
                @Override
                public void call(Object o) {
                    handleResponse((BaseResponse) o);
                }

                public void handleResponse(BaseResponse baseResponse) {
                    // Cleanup runs only when ResponseUtils accepts the response: first the stored
                    // tag is removed, then the refresh and status events are posted, then the step
                    // cert keyed by task_id and cert_id is deleted. This fragment's own tasks list
                    // is not changed here.
                    if (ResponseUtils.checkResponseOk(baseResponse)) {
                        AppPrefs.removeNewTaskTag(String.valueOf(selectedTask.task_id));
                        EventBus.getDefault().post(BaseEvent.AgentEvent.TASK_LIST_REFRESH);
                        EventBus.getDefault().post(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE);
                        // 更新数据库状态
                        StepCertRepository.deleteStepCert(selectedTask.task_id, selectedTask.cert_id);
                    }
                }
            });
        }

    }

}
