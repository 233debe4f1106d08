/*
 * Shows today's and tomorrow's launch tasks, each in a three-column table, inside a reloadable
 * frame. Every onResume fetches the task lists again and maps the response into a TaskGroups
 * holder. Today's list is built against the static set of finished launches, and the result is
 * then rendered by showTasks. A static listener, registered once per process from onStart, adds a
 * record to that set whenever an app started from the launch-task channel finishes. Because both
 * the set and the listener are static, every instance of this fragment shares them.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.SystemUtil;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.LaunchTaskEntry;
import com.fenterel.totoro.data.net.model.LaunchTasks;
import com.fenterel.totoro.data.net.model.TimedText;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.ui.item.LaunchAppItemView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.TaskListBuilder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class LaunchTaskFragment extends BaseLifecycleFragment {
    @Bind(R.id.reload_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.desc)
    TextView desc;
    @Bind(R.id.today_tasks_desc)
    TextView todayTaskDesc;
    @Bind(R.id.today_tasks_empty)
    TextView todayTaskEmpty;
    @Bind(R.id.tomorrow_tasks_desc)
    TextView tomorrowTaskDesc;
    @Bind(R.id.tomorrow_tasks_empty)
    TextView tomorrowTaskEmpty;
    @Bind(R.id.today_tasks_table)
    TableLayout todayTaskTable;
    @Bind(R.id.tomorrow_tasks_table)
    TableLayout tomorrowTaskTable;
    @Bind(R.id.back_button)
    View backButton;

    /**
     * Holds one package name and finish time per finished launch-task app, and is read when
     * today's task items are built.
     */
    private static final Set<TimedText> launchRecords = new HashSet<>();
    /**
     * Only onAppFinished does any work here; the other callbacks are empty.
     */
    private final static AppRunningObserver.AppRunningListener runningListener = new AppRunningObserver.AppRunningListener() {
        @Override
        public void onAppStarted(AdAppInfo appInfo) {
        }

        @Override
        public void onAppStopped(AdAppInfo appInfo) {
        }

        @Override
        public void onAppBackground(AdAppInfo adAppInfo) {

        }

        @Override
        public void onAppFinished(AdAppInfo appInfo) {
            // Launches from other channels are ignored, so only apps started from this task list
            // leave a record.
            if (appInfo.channel == Channel.LAUNCH_TASK) {
                TimedText record = new TimedText();
                record.timestamp = System.currentTimeMillis();
                record.text = appInfo.packageName;
                launchRecords.add(record);
            }
        }

        @Override
        public void onAppError(AdAppInfo appInfo, AppRunningObserver.AppObException exception) {

        }
    };
    /**
     * Together with the static listener, this flag keeps the listener from being added a second
     * time when another instance of the fragment starts.
     */
    private static boolean listenerRegistered = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_launch_task;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!listenerRegistered) {
            AppRunningObserver appRunningObserver = AppRunningObserver.getInstance(getContext());
            appRunningObserver.addListener(runningListener);
            listenerRegistered = true;
        }
        // The check-in time is stamped on every start, not just the first one.
        AppPrefs.setCheckInTime(System.currentTimeMillis());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showEmptyView's "back to main" button calls performClick on this button, so both paths
        // end in the activity's back handling.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public String getTitle() {
        return getString(R.string.launch_task_fragment_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Today's items get the flag true and the launch records, while tomorrow's get false and
        // no records, so finished launches only affect today's list.
        Observable<TaskGroups> taskGroupsObservable = RemoteDataApi.fetchLaunchTasks().map(new Func1<BaseResponse<LaunchTasks>, TaskGroups>() {
            @Override
            public TaskGroups call(BaseResponse<LaunchTasks> baseResponse) {
                List<LaunchTaskEntry> today = TaskListBuilder.buildTaskItems(getActivity(), baseResponse.result.today, true, launchRecords);
                List<LaunchTaskEntry> tomorrow = TaskListBuilder.buildTaskItems(getActivity(), baseResponse.result.tomorrow, false, null);
                TaskGroups taskGroups = new TaskGroups();
                taskGroups.todayTasks = today;
                taskGroups.tomorrowTasks = tomorrow;
                taskGroups.desc = baseResponse.result.desc;
                return taskGroups;
            }
        });
        // Because this subscription is made in onResume, the tasks are fetched again each time the
        // fragment comes back to the foreground.
        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, taskGroupsObservable, new Action1<TaskGroups>() {
            @Override
            public void call(TaskGroups taskGroups) {
                showTasks(taskGroups);
            }
        });
    }

    /**
     * The description is set before the empty check, so it is updated even when the custom empty
     * view replaces the content.
     */
    private void showTasks(TaskGroups groups) {
        desc.setText(groups.desc);
        // The whole screen is swapped for the empty view only when both lists are empty; if only
        // one is empty, that section shows its own empty text.
        if (groups.todayTasks.isEmpty() && groups.tomorrowTasks.isEmpty()) {
            showEmptyView();
            return;
        }
        showTodayTasks(groups.todayTasks);
        showTomorrowTasks(groups.tomorrowTasks);
    }

    private void showTodayTasks(List<LaunchTaskEntry> tasks) {
        if (tasks.isEmpty()) {
            showTodayEmpty();
        } else {
            showTodayContent();
            fillTaskTable(todayTaskTable, tasks);
        }
    }

    private void showTomorrowTasks(List<LaunchTaskEntry> tasks) {
        if (tasks.isEmpty()) {
            showTomorrowEmpty();
        } else {
            showTomorrowContent();
            fillTaskTable(tomorrowTaskTable, tasks);
        }
    }

    /**
     * Example: with a 1080 px screen, table margins of 30 px each, dp_24 = 72 px and dp_46 = 138
     * px, itemWidth = (1080 - 60 - 72 - 276) / 3 = 224, each view is 216 px wide, and itemHeight =
     * 224 * 27.5 / 14 = 440.
     */
    private void fillTaskTable(final TableLayout table, List<LaunchTaskEntry> tasks) {
        // Old rows are cleared so that refilling on each resume does not stack duplicate rows.
        table.removeAllViews();
        TableRow tableRow = new TableRow(getContext());
        table.addView(tableRow);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) table.getLayoutParams();
        int itemHeightMargin = getResources().getDimensionPixelSize(R.dimen.dp_46);
        final int itemWidth = (SystemUtil.getScreenWidth(getContext()) - params.leftMargin - params.rightMargin -
                getResources().getDimensionPixelSize(R.dimen.dp_24) - itemHeightMargin * 2) / 3;
        int itemHeight = (int) (itemWidth * (27.5F / 14));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (LaunchTaskEntry task : tasks) {
            // A new row starts after every third item, so seven tasks give rows of 3, 3 and 1.
            if (tableRow.getChildCount() >= 3) {
                tableRow = new TableRow(getContext());
                table.addView(tableRow);
                // The row's layout params are read only after addView, which is when the table has
                // assigned them.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tableRow.getLayoutParams();
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_26);
            }
            // Inflating against tableRow with attach set to false gives the view row-type layout
            // params, which are then resized before addView.
            LaunchAppItemView view = (LaunchAppItemView) inflater.inflate(R.layout.item_launch_app, tableRow, false);
            view.getLayoutParams().width = itemWidth - 8;
            view.getLayoutParams().height = itemHeight;
            if (tableRow.getChildCount() != 3) {
                ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = itemHeightMargin;
            }
            tableRow.addView(view);
            // The second argument is true only for today's table, which matches the today flag
            // used when the lists were built.
            view.bind(task, table == todayTaskTable);
        }
    }

    private void showEmptyView() {
        // The empty view is inflated against the frame for its layout params but is not attached,
        // because showCustomView places it.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_launch_task_empty, reloadableFrameLayout, false);
        emptyView.findViewById(R.id.back_to_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backButton.performClick();
            }
        });
        reloadableFrameLayout.showCustomView(emptyView);
    }

    /**
     * Each show method sets all three views of a section at once, so a section never shows the
     * table and the empty text together.
     */
    private void showTodayEmpty() {
        todayTaskTable.setVisibility(View.GONE);
        todayTaskDesc.setVisibility(View.GONE);
        todayTaskEmpty.setVisibility(View.VISIBLE);
    }

    private void showTodayContent() {
        todayTaskDesc.setVisibility(View.VISIBLE);
        todayTaskEmpty.setVisibility(View.GONE);
        todayTaskTable.setVisibility(View.VISIBLE);
    }

    private void showTomorrowEmpty() {
        tomorrowTaskTable.setVisibility(View.GONE);
        tomorrowTaskDesc.setVisibility(View.GONE);
        tomorrowTaskEmpty.setVisibility(View.VISIBLE);
    }

    private void showTomorrowContent() {
        tomorrowTaskDesc.setVisibility(View.VISIBLE);
        tomorrowTaskEmpty.setVisibility(View.GONE);
        tomorrowTaskTable.setVisibility(View.VISIBLE);
    }

    /**
     * Carries the mapped result from the stream's map step to showTasks in one object.
     */
    private static class TaskGroups {
        private List<LaunchTaskEntry> todayTasks;
        private List<LaunchTaskEntry> tomorrowTasks;
        public String desc;
    }
}
