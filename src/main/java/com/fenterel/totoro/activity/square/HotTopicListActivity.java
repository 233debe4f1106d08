/*
 * Shows a pull-to-refresh list of hot square topics fetched from RemoteDataApi. initialize runs
 * the first fetch once the views are bound, and each pull-down calls loadTopicList again. The
 * callback ends the refresh animation and, when the response is a success, builds a fresh
 * HotTopicAdapter over the result. setContentView also turns off system-window fitting on the
 * layout root and adds the translucent status flag.
 */
package com.fenterel.totoro.activity.square;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.square.SquareTopicList;
import com.fenterel.totoro.ui.HotTopicAdapter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.List;

import rx.functions.Action1;

public class HotTopicListActivity extends BaseAnnoActovity {

  /**
   * These three fields must be assigned before initialize runs; the subclass binds them in
   * onViewChanged.
   */
  HeaderFooterRecyclerView topicListView;
  ReloadableFrameLayout reloadFrameLayout;
  MaterialRefreshLayout refreshLayout;

  void close() {
    finish();
  }

  void initialize() {

    setTintEnabled(false);

    setupRefreshLayout();

    loadTopicList();
  }

  private void setupRefreshLayout() {
    refreshLayout.setRefresh(true);
    topicListView.setLayoutManager(new LinearLayoutManager(this));

    // Load-more is turned off, so every refresh refetches the whole list.
    refreshLayout.setLoadMore(false);
    refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

      @Override
      public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

        loadTopicList();
      }
    });
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    // The first child of android.R.id.content is the root inflated from layoutResID. It is
    // null-checked in case nothing was added.
    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
    View rootView = contentView.getChildAt(0);
    if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      rootView.setFitsSystemWindows(false);
    }

    // lay the content out under a translucent status bar
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
  }

  private void loadTopicList() {

    SubscriptionHelper.subscribe(reloadFrameLayout, RemoteDataApi.getHotTopicList(),
            new Action1<BaseResponse<List<SquareTopicList>>>() {

              @Override
              public void call(BaseResponse<List<SquareTopicList>> response) {

                // This is called before the success check, so the refresh indicator also stops
                // when the response is not a success.
                refreshLayout.finishRefresh();
                if (ResponseUtils.isSuccess(response)) {

                  showTopicList(response.result);
                }
              }
            });

  }

  private void showTopicList(List<SquareTopicList> topicList) {
    // A new adapter replaces the previous one on every successful load instead of updating it in
    // place.
    HotTopicAdapter hotTopicAdapter = new HotTopicAdapter(this, topicList);
    topicListView.setAdapter(hotTopicAdapter);
  }
}
