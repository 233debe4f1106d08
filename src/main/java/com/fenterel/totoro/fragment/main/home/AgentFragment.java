/*
 * Shows one tag's agent tasks in a RecyclerView inside pull-to-refresh and reloadable layouts.
 * loadTasks builds a request for tagId and subscribes responseCallback, which stops both refresh
 * animations and, on success, passes the result to onTasksLoaded. That method marks new tasks
 * against the highest id stored in AppPrefs, appends to the tasks list the adapter reads, and
 * turns load-more on or off by the returned page id. EventBus handlers on the main thread remove,
 * reload or unmark tasks. The view fields stay null until a subclass assigns them, so refresh must
 * run after that.
 */
package com.fenterel.totoro.fragment.main.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.OpenTaskEvent;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.fragment.main.HomeNewFragment;
import com.fenterel.totoro.ui.item.agent.AgentTaskItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class AgentFragment
  extends BaseAnnotationBusFragment
{
  /**
   * Static join point for setUserVisibleHint, built once in ajc$preClinit and used to report each
   * hint change to the analytics aspect.
   */
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  private static String TAG = AgentFragment.class.getSimpleName();
  String category;
  /**
   * Highest task id seen by this instance; it only grows, even across pull refreshes, and is
   * written to AppPrefs once it passes the stored maximum.
   */
  private Long maxTaskId = Long.valueOf(0L);
  /**
   * Type of the latest request: 0 pull refresh, 1 next page, 2 full reload through reloadLayout;
   * onTasksLoaded reads it to decide on the empty view.
   */
  private int mLoadType;
  RecyclerView recyclerView;
  ReloadableFrameLayout reloadLayout;
  MaterialRefreshLayout refreshLayout;
  /**
   * Stops both refresh and load-more animations whatever the outcome; a failed response also turns
   * load-more off until a later success turns it back on.
   */
  private Action1<BaseResponse<AgentValidTaskInfo>> responseCallback = new Action1()
  {
    @Override
    public void call(Object response)
    {
      onResponse((BaseResponse)response);
    }
    
    public void onResponse(BaseResponse<AgentValidTaskInfo> response)
    {
      AgentFragment.this.refreshLayout.finishRefresh();
      AgentFragment.this.refreshLayout.finishRefreshLoadMore();
      if (ResponseUtils.isSuccess(response))
      {
        AgentFragment.this.onTasksLoaded(response.result);
        return;
      }
      AgentFragment.this.refreshLayout.setLoadMore(false);
    }
  };
  /**
   * Stays 0 when no tagId argument was given; setUserVisibleHint then skips its reload.
   */
  int tagId;
  /**
   * Backing list of TaskAdapter; types 0 and 2 clear it before requesting, and each successful
   * response appends to it.
   */
  private List<AgentValidTaskInfoBean> tasks = new ArrayList();
  
  static
  {
    ajc$preClinit();
  }
  
  private static void ajc$preClinit()
  {
    Factory factory = new Factory("AgentFragment.java", AgentFragment.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setUserVisibleHint", "com.fenterel.totoro.fragment.main.home.AgentFragment", "boolean", "isVisibleToUser", "", "void"), 89);
  }
  
  void refresh()
  {
    setupViews();
    loadTasks(0, 2);
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    try
    {
      // The aspect call sits in finally so it runs even when super or loadTasks throws; the
      // throwable is then passed on unchanged by rethrow.
      JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Conversions.booleanObject(isVisibleToUser));
      try
      {
        super.setUserVisibleHint(isVisibleToUser);
        // agentRestoreShown is static and shared, so the first visible instance with a tag clears
        // it and reloads; other instances then see false and keep their lists.
        if ((isVisibleToUser) && (HomeNewFragment.agentRestoreShown) && (tagId != 0))
        {
          HomeNewFragment.agentRestoreShown = false;
          loadTasks(0, 2);
        }
      }
      finally
      {
        FragmentAspectj.aspectOf().setUserVisibleHintMethod(joinPoint);
      }
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }
  
  private void setupViews()
  {
    // The spinner shows until responseCallback finishes it; each call installs a new adapter over
    // the same tasks list.
    refreshLayout.setRefresh(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(new TaskAdapter());
    recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity()).b(R.color.color_ebebeb).d(R.dimen.line_thin).e(R.dimen.agent_detail_bottom_margin).b());
  }
  
  private void loadTasks(int pageNum, int loadType)
  {
    mLoadType = loadType;
    AgentRequestBody body = new AgentRequestBody();
    body.setTagId(tagId).setHide(false);
    // Page 0 leaves the page unset, asking for the first page; other pages go as decimal strings,
    // e.g. 3 becomes "3".
    if (pageNum != 0) {
      body.setPageNum(String.valueOf(pageNum));
    }
    Observable observable = RemoteDataApi.fetchAgentValidTaskInfo(body);
    switch (mLoadType)
    {
    case 0: 
      tasks.clear();
      recyclerView.getAdapter().notifyDataSetChanged();
      // falls through: a pull refresh reloads like a page request
    case 1: 
      SubscriptionHelper.subscribeSimple(observable, responseCallback);
      break;
    // Full reload, used by refresh and the reload events; unlike types 0 and 1, reloadLayout is
    // handed to the subscription helper.
    case 2: 
      tasks.clear();
      recyclerView.getAdapter().notifyDataSetChanged();
      SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable, responseCallback);
      break;
    // Any other type leaves the observable unsubscribed, so responseCallback never runs.
    default: 
      break;
    }
  }
  
  private void onTasksLoaded(final AgentValidTaskInfo info)
  {
    // The empty view appears only for an empty full reload; the rest of the method still runs,
    // setting load-more and the listener.
    if ((info.list.size() == 0) && (mLoadType == 2)) {
      reloadLayout.showEmptyView();
    }
    Long savedMaxId = AppPrefs.getAgentTaskMaxIdWithTagId(tagId);
    for (AgentValidTaskInfoBean bean : info.list)
    {
      bean.isIgnore = false;
      // New when a stored maximum exists and the id is above it, or when the stored flag is
      // already set, which this branch sets, so a task stays new on later loads. Example: stored
      // max 100, ids 101 and 99: 101 becomes new and flagged; 99 only if flagged before. A stored
      // max of 0 makes nothing new by id.
      if ((savedMaxId.longValue() != 0L && bean.id > savedMaxId) || AppPrefs.isAgentTaskDone(bean.id))
      {
        bean.isNew = true;
        AppPrefs.setAgentTaskDone(bean.id, true);
        LogUtils.log(TAG, "new! task " + bean.id + " " + bean.title);
      }
      else
      {
        LogUtils.log(TAG, "     task " + bean.id + " " + bean.title);
      }
      if (bean.id > maxTaskId) {
        maxTaskId = bean.id;
      }
    }
    // Persists the maximum per tag: stored 100 and seen 105 stores 105, so ids 101 to 105 are not
    // new by id next time but stay new through their stored flags.
    if (maxTaskId > savedMaxId)
    {
      AppPrefs.setAgentTaskMaxIdWithTagId(tagId, maxTaskId);
      LogUtils.log(TAG, "set tagId " + tagId + " maxTaskId " + maxTaskId);
    }
    tasks.addAll(info.list);
    // info.id is the next page number: "0" turns load-more off, any other value is sent by the
    // next load-more; a non-numeric id throws NumberFormatException.
    if (Integer.parseInt(info.id) == 0)
    {
      refreshLayout.setLoadMore(false);
    }
    else
    {
      refreshLayout.setLoadMore(true);
    }
    // Reinstalled after every response so load-more requests this response's page id rather than
    // an earlier one.
    refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener()
    {
      @Override
      public void onRefresh(MaterialRefreshLayout layout)
      {
        AgentFragment.this.loadTasks(0, 0);
      }
      
      @Override
      public void onRefreshLoadMore(MaterialRefreshLayout layout)
      {
        super.onRefreshLoadMore(layout);
        AgentFragment.this.loadTasks(Integer.parseInt(info.id), 1);
      }
    });
    recyclerView.getAdapter().notifyDataSetChanged();
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(AgentValidTaskInfoBean bean)
  {
    // Removal happens only while visible, matching by equals; a hidden instance keeps the task
    // until its next reload.
    if (isVisible())
    {
      tasks.remove(bean);
      if (tasks.size() == 0) {
        reloadLayout.showEmptyView();
      }
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventLoadData(BaseEvent.MainActivityEvent event)
  {
    // Unlike the handler below, this reloads even when the fragment is not visible; both handlers
    // receive every MainActivityEvent.
    if (event.equals(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE)) {
      loadTasks(0, 2);
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventMainThread(BaseEvent.MainActivityEvent event)
  {
    if ((isVisible()) && (event.equals(BaseEvent.MainActivityEvent.AGENT_FRAGMENT_ADAPTER_REFRESH))) {
      loadTasks(0, 2);
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(OpenTaskEvent event)
  {
    if (event.type == OpenTaskEvent.Type.AGENT)
    {
      // Only the in-memory flag is cleared; the stored flag read by onTasksLoaded stays set, so a
      // reload marks the task new again.
      for (AgentValidTaskInfoBean bean : tasks)
      {
        if (bean.id.equals(event.value)) {
          bean.isNew = false;
        }
      }
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }
  
  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The erased unchecked cast lets checked throwables pass unchanged; the RuntimeException
    // return type only lets callers write throw so the compiler sees the path end.
    throw (T) thrown;
  }
  
  /**
   * Each item view must be an AgentTaskItem, since bind casts itemView to it.
   */
  class TaskViewHolder
    extends RecyclerView.ViewHolder
  {
    public TaskViewHolder(View view)
    {
      super(view);
    }
    
    public void bind(AgentValidTaskInfoBean bean, boolean isFirst)
    {
      ((AgentTaskItem)itemView).bind(bean, isFirst, AgentFragment.this.category);
    }
  }
  
  class TaskAdapter
    extends RecyclerView.Adapter<AgentFragment.TaskViewHolder>
  {
    TaskAdapter() {}
    
    @Override
    public void onBindViewHolder(AgentFragment.TaskViewHolder holder, int position)
    {
      // Only position 0 is bound as first; tasks is read live, so each change to it needs
      // notifyDataSetChanged.
      holder.bind(AgentFragment.this.tasks.get(position), position == 0);
    }
    
    @Override
    public int getItemCount()
    {
      return AgentFragment.this.tasks == null ? 0 : AgentFragment.this.tasks.size();
    }
    
    @Override
    public AgentFragment.TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Passing recyclerView with attachToRoot false gives the item layout parameters while
      // leaving attachment to the RecyclerView.
      View view = LayoutInflater.from(AgentFragment.this.getActivity()).inflate(R.layout.item_agent_volid_task, AgentFragment.this.recyclerView, false);
      return new TaskViewHolder(view);
    }
  }
}
