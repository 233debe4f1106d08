/*
 * Shows a paged list of tasks fetched from the remote API for the location passed in the
 * fragment's arguments, with a per-task ignore toggle and a slide-up bar that undoes the last
 * toggle. The list reloads on the refresh layout's callbacks and when it is scrolled to its end. A
 * first-page load replaces the shared tasks list through loadCallback and showTasks. A later page
 * is requested with the id of the last result and appended. The adapter and view holder read and
 * change that same tasks list and taskInfo, and each change is followed by notifyDataSetChanged.
 * The bean of the last toggled task is kept as the tag of reloadableFrameLayout, where the restore
 * click reads it back.
 */
package com.fenterel.totoro.fragment.agent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.agent.BaiduMapActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Also serves as the click listener for the restore text and restore layout, which onViewCreated
 * registers.
 */
public class AgentTaskMarketListFragment extends BaseDlFragment implements View.OnClickListener {

    @Bind(R.id.swipe_target)
    RecyclerView targetRv;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @Bind(R.id.agent_restore_layout)
    View restoreLayout;
    @Bind(R.id.agent_restore_tv)
    TextView restoreTv;
    @Bind(R.id.agent_restore_desc_tv)
    TextView restoreDescTv;

    @Bind(R.id.agent_market_header_wab)
    WhiteActionBar marketHeaderActionBar;

    /**
     * Holds the last page returned by the server; its id is sent as the cursor for the next page.
     * It is null until the first successful load and again after onDetach.
     */
    private AgentValidTaskInfo taskInfo;
    /**
     * Read from the "location" argument and may be null, in which case lat and lng are passed to
     * requests as null.
     */
    private BDLocation location;
    /**
     * Built in onViewCreated; it slides the restore bar up into place from one of its own heights
     * below.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Duration in milliseconds of both the show slide and the hide slide.
     */
    private final int animDuration = 300;
    /**
     * Milliseconds the restore bar stays up after an ignore toggle before hideRunnable hides it.
     */
    private final int hideDelay = 1500;
    private final int startPage = 0;
    /**
     * Distance in metres above which a task's distance is shown in kilometres.
     */
    private final int kmThreshold = 1 * 1000;
    /**
     * The one list behind the adapter and the map screen extra, and taskInfo.list after a
     * load-more or a toggle. When the first page is empty it holds a single placeholder bean with
     * id -1.
     */
    private List<AgentValidTaskInfoBean> tasks = new ArrayList<>();

    public AgentTaskMarketListFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_market;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        marketHeaderActionBar.setTitleRight(getString(R.string.agent_task_map_title));
        // getArguments must not be null here, so the fragment has to be created with a Bundle; the
        // location entry itself may be missing.
        Bundle bundle = getArguments();
        location = bundle.getParcelable("location");
        MarketAdapter adapter = new MarketAdapter();
        targetRv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        targetRv.setLayoutManager(llm);
        // The adapter is attached before loadTasks(true) runs because every load callback calls
        // targetRv.getAdapter().notifyDataSetChanged().
        targetRv.setAdapter(adapter);
        if (refreshLayout == null) {
            refreshLayout = (MaterialRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        }
        if (targetRv == null) {
            targetRv = (RecyclerView) getActivity().findViewById(R.id.swipe_target);
        }
        refreshLayout.setRefresh(true);
        // Callback a reloads the first page, and callback b appends the next page.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void a(MaterialRefreshLayout materialRefreshLayout) {
                loadTasks(true);

            }

            @Override
            public void b(MaterialRefreshLayout materialRefreshLayout) {
                super.b(materialRefreshLayout);
                loadTasks(false);
            }
        });
        // 滑动到底部时触发加载更多
        targetRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Direction 1 tests downward scrolling, so this is true when the list cannot
                    // move any further down.
                    boolean isSlideToBottom = !ViewCompat.canScrollVertically(recyclerView, 1);
                    if (isSlideToBottom) {
                        refreshLayout.a();
                    }

                }
            }
        });
        // Starts the first-page request as soon as the views are wired.
        loadTasks(true);
        // Y goes from 1f to 0f of the view's own height, so the bar rises from just below its
        // final place.
        showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(animDuration);
        // Y goes from 0f to 1f, so the bar drops by its own height; the caller then sets it to
        // GONE.
        hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(animDuration);
        // Both views route here, but only the restore text has a case in onClick, so a click on
        // the surrounding layout does nothing further.
        restoreTv.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        marketHeaderActionBar.setRightTitlePressed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
                // Passes the whole current list, including the placeholder bean if the first page
                // was empty, together with the fragment's location.
                intent.putExtra("map_data", (Serializable) tasks);
                intent.putExtra("location", location);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Coming into view repaints the rows so they match the current tasks list.
        if (isVisibleToUser) {
            if (targetRv != null && targetRv.getAdapter() != null) {
                targetRv.getAdapter().notifyDataSetChanged();
            }
        } else {
            // Leaving view hides a restore bar that is still up, rather than waiting for
            // hideRunnable.
            if (restoreLayout != null && restoreLayout.isShown()) {
                restoreLayout.startAnimation(hideAnimation);
                restoreLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // Stores this fragment in a static field of MainActivity on every resume, before
        // super.onResume runs.
        MainActivity.mainFragment = this;
        super.onResume();
        // Rows are repainted only when this fragment is the visible page.
        if (getUserVisibleHint()) {
            if (targetRv != null && targetRv.getAdapter() != null) {
                targetRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the support Fragment's private mChildFragmentManager field to null by reflection
        // after super.onDestroy. A missing field or refused access is rethrown as a
        // RuntimeException.
        try {
            Class<?> superClass = Fragment.class;
            Field childField = superClass.getDeclaredField("mChildFragmentManager");
            childField.setAccessible(true);
            childField.set(this,null);
        } catch (NoSuchFieldException e){
            throw new RuntimeException(e);
        }catch (IllegalAccessException ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns true when the page holds at least 20 items: 20 gives true, while 19, an empty list
     * or a null list give false. The check uses the page just received, not the accumulated list.
     */
    public boolean hasMorePages(AgentValidTaskInfo only1Page) {
        return only1Page != null
                && !CollectionUtils.isEmpty(only1Page.list)
                && only1Page.list.size() >= 20;//假如不少于20就说明有更多页
    }

    /**
     * 加载任务列表，top为true时重新加载第一页，否则加载下一页
     * @param top
     */
    public void loadTasks(final boolean top) {
        // These are boxed so that both can stay null when no location is known.
        Double lat = null, lng = null;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        if (top) {
            loadFirstPage(lat, lng);
        } else {
            // Each later page asks for 50 items. Without an earlier result no id is sent, which
            // gives the same request as the first page; otherwise taskInfo.id marks where to
            // continue.
            Observable<BaseResponse<AgentValidTaskInfo>> obs = taskInfo == null
                    ? RemoteDataApi.fetchAgentValidTaskInfo(new AgentRequestBody(50).setLatLng(lat, lng))
                    : RemoteDataApi.fetchAgentValidTaskInfo(new AgentRequestBody(taskInfo.id, 50).setLatLng(lat, lng));
            SubscriptionHelper.subscribeQuietlyFlag(obs, new Action1<BaseResponse<AgentValidTaskInfo>>() {
                        @Override
                        public void call(BaseResponse<AgentValidTaskInfo> only1Page) {
                            if (ResponseUtils.checkResponseOk(only1Page)) {
                                // Replaces taskInfo with the new page, so its id becomes the
                                // cursor for the next request.
                                taskInfo = only1Page.result;
                                // This is the count before appending. With 20 rows already present
                                // it is 20, and the scroll below goes to position 21, the second
                                // appended row.
                                int lastPosition = tasks.size();
                                if (only1Page.result.list != null) {
                                    for (AgentValidTaskInfoBean bean : only1Page.result.list) {
                                        // Rows from the server always start out as not ignored.
                                        bean.isIgnore = false;
                                    }
                                    tasks.addAll(only1Page.result.list);
                                }
                                refreshLayout.g();
                                targetRv.getAdapter().notifyDataSetChanged();
                                targetRv.scrollToPosition(lastPosition + 1);
                                // This runs before the next line, so it sees only the new page's
                                // list size.
                                refreshLayout.setLoadMore(hasMorePages(taskInfo));
                                // Points the page at the full accumulated list, so later reads of
                                // taskInfo.list see every loaded task.
                                taskInfo.list = tasks;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Does the same g() and repaint as the success path and leaves tasks
                            // unchanged.
                            refreshLayout.g();
                            targetRv.getAdapter().notifyDataSetChanged();
                            // With no earlier successful load, taskInfo is null and load-more
                            // is turned off.
                            refreshLayout.setLoadMore(taskInfo != null && !CollectionUtils.isEmpty(taskInfo.list));
                        }
                    },
                    true);
        }
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage(Double lat, Double lng) {
        // Always requests the first page of 50 with no id. The response goes to loadCallback,
        // which replaces tasks instead of appending to them.
        Observable<BaseResponse<AgentValidTaskInfo>> obs = RemoteDataApi
                .fetchAgentValidTaskInfo(new AgentRequestBody(50).setLatLng(lat, lng));
        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout, obs, loadCallback);
    }

    private Action1<BaseResponse<AgentValidTaskInfo>> loadCallback = new Action1<BaseResponse<AgentValidTaskInfo>>() {
        @Override
        public void call(BaseResponse<AgentValidTaskInfo> only1Page) {
            // A response that fails checkResponseOk leaves tasks, taskInfo and the load-more state
            // as they were.
            if (ResponseUtils.checkResponseOk(only1Page)) {
                taskInfo = only1Page.result;
                // Here taskInfo.list is the new page's own list, separate from tasks, until a
                // load-more or an ignore toggle points it at tasks.
                if (taskInfo.list != null) {
                    for (AgentValidTaskInfoBean bean : taskInfo.list) {
                        bean.isIgnore = false;
                    }
                }
                showTasks(only1Page.result);
                refreshLayout.f();
                refreshLayout.setLoadMore(hasMorePages(taskInfo));
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Forgets the cursor, so the next load-more after reattaching is sent without an id.
        taskInfo = null;
    }

    /**
     * A null page list leaves tasks and the rows untouched. An empty list is replaced by a single
     * placeholder with id -1, which the adapter draws as the empty message.
     */
    private void showTasks(AgentValidTaskInfo result) {
        if (result.list != null) {
            tasks.clear();
            tasks.addAll(result.list);
            if (CollectionUtils.isEmpty(tasks)) {
                AgentValidTaskInfoBean bean = new AgentValidTaskInfoBean();
                bean.id = -1L;
                tasks.add(bean);
            }
            targetRv.getAdapter().notifyDataSetChanged();
        }
     }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agent_restore_tv:
                // The tag holds the bean from the most recent successful ignore toggle, so this
                // path depends on such a toggle having happened first.
                AgentValidTaskInfoBean bean = (AgentValidTaskInfoBean) reloadableFrameLayout.getTag();
                // Sends the opposite of the bean's current flag, which the toggle has already
                // flipped, so the change is reversed. For example, a task just ignored has
                // isIgnore true and is sent false.
                Observable<BaseResponse> obsRestore = RemoteDataApi.ignoreTask(bean.id, !bean.isIgnore);
                SubscriptionHelper.subscribeSimple(obsRestore, new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (ResponseUtils.checkResponseOk(response)) {
                            // On success the whole first page is reloaded; the bean is not
                            // reinserted locally.
                            loadTasks(true);
                        }
                    }
                });
                // The bar is hidden at once, without waiting for the response.
                if (restoreLayout.isShown()) {
                    restoreLayout.startAnimation(hideAnimation);
                    restoreLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Every row takes its type from getItemViewType, which looks only at the first task.
     */
    private class MarketAdapter extends RecyclerView.Adapter<AgentViewHolder> {
        @Override
        public void onBindViewHolder(AgentViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AgentViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            // Type 1 inflates the task row. Type 2 builds a centred text view with the empty-state
            // image above it, padded 80dp from the top.
            if (viewType == 1) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_agent_market_task, targetRv, false);
            } else if (viewType == 2) {
                itemView = new TextView(getContext());
                itemView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp_80), 0, 0);
                Drawable empty = getResources().getDrawable(R.drawable.img_net_empty_holder);
                empty.setBounds(0, 0, empty.getMinimumWidth(), empty.getMinimumHeight());
                ((TextView) itemView).setCompoundDrawables(null, empty, null, null);
                ((TextView) itemView).setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp_11));
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the empty row spans the full
                // width.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                ((TextView) itemView).setGravity(Gravity.CENTER);
                ((TextView) itemView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                ((TextView) itemView).setTextColor(getResources().getColor(R.color.defaultColor));
                ((TextView) itemView).setText(getString(R.string.agent_list_empty));
            }
            return new AgentViewHolder(itemView);
        }

        public void bindItem(AgentViewHolder holder, int position) {
            // Type 2 rows need no binding because their content is fixed when they are created.
            int type = this.getItemViewType(position);
            switch (type) {
                case 1:
                    AgentValidTaskInfoBean task = getTask(position);
                    holder.bindTask(task, position);
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 unless the list is empty or its first entry is the -1 placeholder. A list
            // holding only the placeholder gives 2 for its single row.
            if (!CollectionUtils.isEmpty(tasks) && tasks.get(0).id.longValue() != -1L) {
                return 1;
            }
            return 2;
        }

        @Override
        public int getItemCount() {
            // With the placeholder the count is 1, so exactly one empty-state row appears; a truly
            // empty list shows no rows.
            return tasks == null ? 0 : tasks.size();
        }

        private AgentValidTaskInfoBean getTask(int i) {
            return tasks.get(i);
        }
    }

    /**
     * Binds one task row, including the ignore toggle that drives the restore bar. It also owns
     * the hideRunnable used to hide that bar.
     */
    private class AgentViewHolder extends RecyclerView.ViewHolder {
        public AgentViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTask(final AgentValidTaskInfoBean bean, int i) {
            if (bean != null) {
                // A color of zero makes setTextAndColor keep the layout's text color.
                int color_normal = 0;
                final TextView tvTitle = (TextView) findView(R.id.item_agent_title_tv);
                tvTitle.setSingleLine(true);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                // Trims the title and removes every ASCII space, so " Task A 1 " becomes "TaskA1".
                tvTitle.setText(bean.title.trim().replace(" ", ""));
                final TextView tvIgnore = (TextView) findView(R.id.agent_home_item_ignore_tv);
                // The label offers the opposite of the task's current ignore state.
                if (!bean.isIgnore) {
                    tvIgnore.setText(R.string.agent_ignore);
                } else {
                    tvIgnore.setText(R.string.agent_revoke_ignore);
                }
                tvIgnore.setTextColor(getResources().getColor(R.color.color_ff727272));
                tvIgnore.setEnabled(true);
                tvIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the flipped value; the local flag is flipped only after a
                        // successful response.
                        Observable<BaseResponse> obs = RemoteDataApi.ignoreTask(bean.id, !bean.isIgnore);
                        SubscriptionHelper.subscribeSimple(obs, new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse response) {
                                if (ResponseUtils.checkResponseOk(response)) {
                                    bean.isIgnore = !bean.isIgnore;
                                    // Saved so that the restore click in onClick can send the flag
                                    // back.
                                    reloadableFrameLayout.setTag(bean);
                                    // The row leaves the list whichever way the flag went, and
                                    // taskInfo.list is pointed at the same list.
                                    tasks.remove(bean);
                                    taskInfo.list = tasks;
                                    targetRv.getAdapter().notifyDataSetChanged();
                                    restoreDescTv.setText(bean.isIgnore
                                            ? R.string.agent_overlook : R.string.agent_revoke);
                                    // If an earlier bar is still up, it is hidden and this
                                    // holder's pending hide is cancelled so the new bar gets its
                                    // full delay. hideRunnable is a field of this holder, so a
                                    // hide posted by another holder is not cancelled.
                                    if (restoreLayout.isShown()) {
                                        restoreLayout.startAnimation(hideAnimation);
                                        restoreLayout.setVisibility(View.GONE);
                                        restoreLayout.removeCallbacks(hideRunnable);
                                    }
                                    restoreLayout.setVisibility(View.VISIBLE);
                                    restoreLayout.startAnimation(showAnimation);
                                    // Hides the bar after 1500 ms unless the hide is cancelled
                                    // above.
                                    restoreLayout.postDelayed(hideRunnable, hideDelay);
                                }
                            }
                        });
                    }
                });
                TextView tvState = (TextView) findView(R.id.item_agent_state_tv);
                // Reset first because holders are reused for different rows.
                tvState.setText("");
                tvState.setBackgroundResource(R.color.transparent);
                // Status 1 or 2 shows the in-process badge and greys out the ignore label. The
                // label stays enabled only when the task is already ignored, so the ignore can
                // still be revoked.
                if (bean.status.equals(1) || bean.status.equals(2)) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setBackgroundResource(R.drawable.shape_common_green_rect_stoke);
                    tvState.setText(R.string.agent_item_task_process);
                    tvIgnore.setTextColor(getResources().getColor(R.color.color_ffdfdfdf));
                    if (!bean.isIgnore) {
                        tvIgnore.setEnabled(false);
                    } else {
                        tvIgnore.setEnabled(true);
                        tvIgnore.setTextColor(getResources().getColor(R.color.color_ff727272));
                    }
                } else if (bean.recommend) {
                    tvState.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(bean.recommend_name)) {
                        tvState.setBackgroundResource(R.mipmap.thumbs_up);
                    } else {
                        tvState.setVisibility(View.VISIBLE);
                        String name = bean.recommend_name.trim().length() > 2
                                ? bean.recommend_name.trim().substring(0, 2) + "..."
                                : bean.recommend_name.trim();
                        tvState.setText(getString(R.string.agent_task_recommend_with, name));
                        tvState.setBackgroundResource(R.drawable.shape_common_purple_rect_stoke);
                    }
                } else {
                    tvState.setVisibility(View.GONE);
                }
                setTextAndColor(R.id.item_agent_site_tv, bean.short_desc, color_normal);
                if (bean.distance != null) {
                    // Above 1000 metres the value is formatted in kilometres, so 2500 passes 2.5
                    // with the kilometre unit. A distance of 1000 or less is shown as metres, so
                    // 800 becomes "800" followed by the metre unit.
                    setTextAndColor(R.id.item_agent_distance_tv,
                            bean.distance > kmThreshold
                                    ? getString(R.string.task_market_distance, bean.distance / 1000.0,
                                    getString(R.string.kilometre_unit))
                                    : bean.distance + getString(R.string.metre_unit), color_normal);
                }
                TextView tvMoney = (TextView) findView(R.id.item_agent_volid_amout_tv);
                String money = getString(R.string.invite_income_money, MoneyFormatter.format(bean.amount));
                setTextAndColor(R.id.item_agent_volid_amout_tv, money, color_normal);
                // Shrinks the amount text to fit the width of its view.
                fitTextToWidth(tvMoney, money);
                // A tap anywhere on the row starts TaskDetailActivity_ with this bean.
                ClickBinder.bindClick(itemView, new Action1<View>() {
                    @Override
                    public void call(View view) {
                        TaskDetailActivity_.intentBuilder(getActivity()).task(bean).start();
                    }
                });
            }
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }

        /**
         * Does nothing when the id is not found or the view is not a TextView; a color of 0 leaves
         * the text color alone.
         */
        public void setTextAndColor(int id, String text, int color) {
            View v = findView(id);
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
                if (color != 0) {
                    ((TextView) v).setTextColor(color);
                }
            }
        }

        /**
         * Sets size 20 in scaled pixels, then three observer callbacks each scale the pixel size
         * by content width over measured text width when the text is too wide. For example, text
         * measuring 250 px at 40 px in a 200 px content width becomes 32 px. Each callback
         * unregisters itself after firing.
         */
        private void fitTextToWidth(final TextView textView, final String text) {
            int minTextSize = 20;
            textView.setTextSize(minTextSize);
            textView.setText(text);
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    float textLength = textView.getPaint().measureText(text);
                    // Content width is the view width minus left and right padding.
                    int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    float textSize = textView.getTextSize();
                    float realSize = textSize;
                    // The text is only ever shrunk; text narrower than the view keeps its size.
                    if (viewWidth < textLength) {
                        realSize = textSize * (viewWidth / textLength);
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
            // OnDrawListener requires API level 16.
            if (SystemUtil.isSdkAtLeast(16)) {
                textView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        float textLength = textView.getPaint().measureText(text);
                        int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        float textSize = textView.getTextSize();
                        float realSize = textSize;
                        if (viewWidth < textLength) {
                            realSize = textSize * (viewWidth / textLength);
                        }
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
                        final ViewTreeObserver.OnDrawListener listener = this;
                        // The removal is posted because a draw listener cannot be removed while
                        // draw listeners are being dispatched.
                        textView.post(new Runnable() {
                            @Override
                            public void run() {
                                textView.getViewTreeObserver().removeOnDrawListener(listener);
                            }
                        });
                    }
                });
            }
            // A third pass that runs on the next global layout.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    float textLength = textView.getPaint().measureText(text);
                    int viewWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    float textSize = textView.getTextSize();
                    float realSize = textSize;
                    if (viewWidth < textLength) {
                        realSize = textSize * (viewWidth / textLength);
                    }
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realSize);
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        /**
         * Hides the bar only if it is still shown, so a bar already hidden by another path is left
         * alone.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (restoreLayout != null && restoreLayout.isShown()) {
                    restoreLayout.startAnimation(hideAnimation);
                    restoreLayout.setVisibility(View.GONE);
                }
            }
        };
    }
}
