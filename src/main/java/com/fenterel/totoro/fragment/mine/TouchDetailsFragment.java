/*
 * Shows a paged list of accepted details for a date range, with pull-to-refresh, load-more and an
 * empty state. afterViews registers for EventBus, builds a request covering the last 30 days, sets
 * up the list and starts the first load; requestPage fetches through RemoteDataApi and hands
 * results to a TouchDetailsCallback bound to the request type, and handlePageResponse takes such a
 * response, appends its rows and advances the page. A WithdrawDetailEvent with position 0 replaces
 * the request and reloads from page 1. details is shared by the adapter and the loading code, so
 * every clear or append is followed by notifyDataSetChanged.
 */
package com.fenterel.totoro.fragment.mine;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AcceptedDetailsBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.WithdrawDetailEvent;
import com.fenterel.totoro.fragment.base.ImmerseFragment;
import com.fenterel.totoro.ui.item.content.WithdrawDetailItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class TouchDetailsFragment
  extends ImmerseFragment
{
  MaterialRefreshLayout refreshLayout;
  HeaderFooterRecyclerView recyclerView;
  ReloadableFrameLayout reloadFrameLayout;
  String emptyMessage;
  Drawable emptyDrawable;
  /**
   * Rows shown by the adapter; null until afterViews creates it.
   */
  private List<AcceptedDetailsBean.AcceptedDetail> details;
  /**
   * Current query holding the date range and page; a position-0 event replaces it entirely.
   */
  private WithdrawDetailEvent request;
  /**
   * Rows of the latest successful response, used for the empty check on the initial load.
   */
  List<AcceptedDetailsBean.AcceptedDetail> rows;
  
  /**
   * Appends a page and advances request.page by one, e.g. page 1 becomes 2, so the next load-more
   * fetches the following page. Null or empty input returns early, leaving the page unchanged and
   * load-more still disabled from requestPage.
   */
  private void appendRows(List<AcceptedDetailsBean.AcceptedDetail> rows)
  {
    if (CollectionUtils.isEmpty(rows)) {
      return;
    }
    this.details.addAll(rows);
    // Load-more is re-enabled only when a page actually brought rows.
    this.refreshLayout.setLoadMore(true);
    this.recyclerView.getAdapter().notifyDataSetChanged();
    this.request.page = Integer.valueOf(1 + this.request.page.intValue());
  }
  
  void afterViews()
  {
    // The check avoids a second registration when the views are rebuilt and afterViews runs again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // A fresh request and list each time the views are bound, so state from an earlier view is
    // dropped.
    this.request = new WithdrawDetailEvent();
    this.details = new ArrayList();
    Calendar calendar = Calendar.getInstance();
    // The range starts 30 days before now.
    calendar.add(Calendar.DATE, -30);
    // stime and etime use the same DateUtils.dateFormat pattern, so the range runs from 30 days
    // ago to now.
    this.request.stime = DateUtils.formatDate(calendar.getTime().getTime(), DateUtils.dateFormat);
    this.request.etime = DateUtils.formatDate(System.currentTimeMillis(), DateUtils.dateFormat);
    // setupList must come first: requestPage uses refreshLayout, and later notifications need the
    // adapter.
    setupList();
    // Type 2 is the initial load, the only kind tied to the reload frame and the empty view.
    requestPage(2);
  }
  
  // Handles a page response; requestType 2 is the initial load that may show the empty view.
  static void handlePageResponse(TouchDetailsFragment fragment, int requestType, BaseResponse response)
  {
    // onDestroyView in TouchDetailsFragment_ nulls refreshLayout, so a response arriving after the
    // view is gone is dropped.
    if (fragment.refreshLayout == null) {
      return;
    }
    // Both indicators stop whatever the outcome, so a failed load still ends the refresh or
    // load-more animation.
    fragment.refreshLayout.finishRefresh();
    fragment.refreshLayout.finishLoadMore();
    // On failure nothing changes: rows keep the previous value and load-more stays off.
    if (ResponseUtils.isSuccess(response)) {
      fragment.rows = ((AcceptedDetailsBean)response.result).rows;
      fragment.appendRows(fragment.rows);
      // Only the initial load shows the empty view; an empty refresh or load-more just leaves the
      // list as it is.
      if (requestType == 2 && CollectionUtils.isEmpty(fragment.rows)) {
        fragment.reloadFrameLayout.showEmpty(fragment.emptyDrawable, fragment.emptyMessage);
      }
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Unregistration in onDestroy matches the registration in afterViews; events arriving while
    // the view is gone are filtered by the null refreshLayout check in onEvent.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
  
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(WithdrawDetailEvent event)
  {
    // Only position 0 is handled, and only while the views exist.
    if (event.position.intValue() == 0 && this.refreshLayout != null)
    {
      // The incoming event becomes the query, so its date range replaces the default 30-day one.
      this.request = event;
      this.request.page = Integer.valueOf(1);
      // Clearing and notifying before the fetch keeps the adapter from showing rows of the old
      // query.
      this.details.clear();
      this.recyclerView.getAdapter().notifyDataSetChanged();
      requestPage(2);
    }
  }
  
  /**
   * requestType 0 is refresh, 1 load more, 2 initial or event reload; load-more stays disabled
   * until appendRows receives rows.
   */
  private void requestPage(int requestType)
  {
    this.refreshLayout.setLoadMore(false);
    Action1 callback = TouchDetailsCallback.create(this, requestType);
    Observable observable = RemoteDataApi.fetchSettlementList(this.request);
    // Only type 2 goes through the reload frame; refresh and load-more use a plain subscription.
    if (requestType == 2) {
      SubscriptionHelper.subscribeWithReloadOnly(this.reloadFrameLayout, observable, callback);
    } else {
      SubscriptionHelper.subscribeSimple(observable, callback);
    }
  }
  
  private void setupList()
  {
    this.refreshLayout.setRefresh(true);
    this.refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener()
    {
      @Override
      public void onLoadMore(MaterialRefreshLayout refreshLayout)
      {
        super.onLoadMore(refreshLayout);
        // Load-more fetches request.page, already advanced by the previous appendRows.
        TouchDetailsFragment.this.requestPage(1);
      }
      
      @Override
      public void onRefresh(MaterialRefreshLayout refreshLayout)
      {
        // Refresh restarts at page 1 with an empty list before fetching.
        TouchDetailsFragment.this.request.page = Integer.valueOf(1);
        TouchDetailsFragment.this.details.clear();
        TouchDetailsFragment.this.recyclerView.getAdapter().notifyDataSetChanged();
        TouchDetailsFragment.this.requestPage(0);
      }
    });
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getContext()).b(R.color.color_ebebeb).b(R.dimen.dp_15, R.dimen.dp_0).b());
    this.recyclerView.setAdapter(new DetailAdapter());
  }
  
  /**
   * Reads the outer fragment's details directly, so changes made elsewhere appear only after
   * notifyDataSetChanged.
   */
  class DetailAdapter
    extends RecyclerView.Adapter
  {
    public void bindItemViewHolder(TouchDetailsFragment.DetailViewHolder holder, int position)
    {
      holder.bindDetail(TouchDetailsFragment.this.details.get(position));
    }
    
    public TouchDetailsFragment.DetailViewHolder createItemViewHolder(ViewGroup parent, int viewType)
    {
      // Inflated with the list as parent but not attached; bindDetail casts the root to
      // WithdrawDetailItem, so item_withdraw_detail must have that type as its root.
      return new TouchDetailsFragment.DetailViewHolder(LayoutInflater.from(TouchDetailsFragment.this.getContext()).inflate(R.layout.item_withdraw_detail, TouchDetailsFragment.this.recyclerView, false));
    }
    
    @Override
    public int getItemCount()
    {
      // details stays null until afterViews runs, so the count is 0 before then.
      if (TouchDetailsFragment.this.details == null) {
        return 0;
      }
      return TouchDetailsFragment.this.details.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      // The cast holds because onCreateViewHolder always returns a DetailViewHolder.
      bindItemViewHolder((TouchDetailsFragment.DetailViewHolder)holder, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      return createItemViewHolder(parent, viewType);
    }
  }
  
  class DetailViewHolder
    extends RecyclerView.ViewHolder
  {
    public DetailViewHolder(View itemView)
    {
      super(itemView);
    }
    
    public void bindDetail(AcceptedDetailsBean.AcceptedDetail detail)
    {
      ((WithdrawDetailItem)this.itemView).bindInOutDetail(detail);
    }
  }
}
