/*
 * Shows an income screen as a two-column grid: one full-width header fed by banner data, followed
 * by paged income items. A refresh zips three remote calls (income page, banner and banner detail)
 * into one IncomeDataManager and replaces the item list. A load-more fetches the next page with
 * the cursor held in lastIncome and appends it to incomeList. The refresh layout's listener and a
 * bottom-of-list scroll check both route into loadIncome. The adapter reads incomeList and
 * dataManager directly, so those fields are updated before notifyDataSetChanged is called.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AppIncome;
import com.fenterel.totoro.data.net.model.AppIncomeBanner;
import com.fenterel.totoro.data.net.model.AppIncomeBannerDetail;
import com.fenterel.totoro.data.net.model.BaseRequestBody;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.ui.item.AppIncomeItemView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.fenterel.ui.view.recycler.DividerItemDecoration;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func3;

public class IncomeFragment extends BaseViewPagerFragment {
    @Bind(R.id.swipe_target)
    RecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout swipeRefreshLayout;
    /**
     * Starts empty so the adapter shows only the header before the first response. A refresh
     * replaces it with the response's own list object, and a load-more appends to that same
     * object.
     */
    private List<AppIncome.AppIncomeModel> incomeList = new ArrayList<>();
    /**
     * Most recent income page received; its nextStart and defaultCount form the next page request,
     * and its hasNextPage drives the load-more switch.
     */
    private AppIncome lastIncome;
    /**
     * Header data from the last completed refresh; stays null until the three-way zip first emits,
     * and bindHeader skips a null value.
     */
    private IncomeFragment.IncomeDataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two spans per row; position 0 (the header) takes both spans and every other position
        // takes one, so items sit two per row under a full-width header.
        final GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0?2:1;
            }
        });
        manager.setOrientation(GridLayoutManager.VERTICAL);
        // Falls back to an activity-wide lookup if view binding left the field unset.
        if(this.rycList == null) {
            this.rycList = (RecyclerView)this.getActivity().findViewById(R.id.swipe_target);
        }
        this.rycList.setLayoutManager(manager);
        int decorationLength = this.getResources().getDimensionPixelSize(R.dimen.dp_12);
        DividerItemDecoration decoration = new DividerItemDecoration(decorationLength, decorationLength);
        this.rycList.addItemDecoration(decoration);
        IncomeFragment.IncomeAdapter adapter = new IncomeFragment.IncomeAdapter();
        this.rycList.setAdapter(adapter);
        if(this.swipeRefreshLayout == null) {
            this.swipeRefreshLayout = (MaterialRefreshLayout)this.getActivity().findViewById(R.id.refresh_layout);
        }
        // Shows the refreshing indicator for the initial load started at the end of this method.
        this.swipeRefreshLayout.setRefresh(true);
        this.swipeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                IncomeFragment.this.loadIncome(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                IncomeFragment.this.loadIncome(false);
            }
        });
        this.rycList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Start loading more once the list has stopped at its bottom
                if(newState == 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Triggers the layout's load-more, which calls back into onRefreshLoadMore and
                    // then loadIncome(false).
                    IncomeFragment.this.swipeRefreshLayout.autoRefreshLoadMore();
                }

            }
        });
        // The first load takes the refresh path, so header data and the first page arrive
        // together.
        this.loadIncome(true);
    }

    /**
     * refresh true fetches the first page together with both banner calls and replaces the list;
     * false fetches one further income page and appends it.
     */
    private void loadIncome(final boolean refresh) {
        Observable<AppIncome> incomeOpt;
        if(refresh) {
            incomeOpt = RemoteDataApi.fetchAppIncome(new BaseRequestBody());
            Observable<AppIncomeBanner> bannerOpt = RemoteDataApi.fetchAppIncomeBanner();
            Observable<AppIncomeBannerDetail> bannerDetailOpt = RemoteDataApi.fetchAppIncomeBannerDetail();
            // zip emits only once all three responses have arrived, pairing one of each. The
            // combining function also stores lastIncome and dataManager as a side effect, before
            // the subscriber runs.
            Observable combinedObservable = Observable.zip(incomeOpt, bannerOpt, bannerDetailOpt, new Func3<AppIncome, AppIncomeBanner, AppIncomeBannerDetail, IncomeFragment.IncomeDataManager>() {
                @Override
                public IncomeFragment.IncomeDataManager call(AppIncome appIncome, AppIncomeBanner appIncomeBanner, AppIncomeBannerDetail appIncomeBannerDetail) {
                    IncomeFragment.IncomeDataManager manager = new IncomeFragment.IncomeDataManager();
                    manager.appIncome = appIncome;
                    manager.appIncomeBanner = appIncomeBanner;
                    manager.appIncomeBannerDetail = appIncomeBannerDetail;
                    IncomeFragment.this.lastIncome = appIncome;
                    IncomeFragment.this.dataManager = manager;
                    return manager;
                }
            });
            // The reloadable frame layout is handed to the helper together with the combined
            // stream; only the success action is supplied here.
            SubscriptionHelper.subscribeWithReloadOnly(this.reloadableFrameLayout, combinedObservable, new Action1<IncomeFragment.IncomeDataManager>() {
                @Override
                public void call(IncomeFragment.IncomeDataManager dataManager) {
                    IncomeFragment.this.swipeRefreshLayout.finishRefresh();
                    // Replaces the list with the response's list object rather than copying it;
                    // later appends go into this object.
                    IncomeFragment.this.incomeList = dataManager.appIncome.list;
                    IncomeFragment.this.rycList.getAdapter().notifyDataSetChanged();
                    // Reads lastIncome, which the zip function set from the same response just
                    // before this action ran.
                    IncomeFragment.this.swipeRefreshLayout.setLoadMore(IncomeFragment.this.lastIncome.hasNextPage);
                }
            });
        } else {
            // With no page cached (before the first response, or after onDetach), load-more
            // requests the default first page instead of a continuation.
            if(this.lastIncome == null) {
                incomeOpt = RemoteDataApi.fetchAppIncome(new BaseRequestBody());
            } else {
                // Continues from where the last response said the next page starts, requesting its
                // default page size.
                BaseRequestBody nextBody = new BaseRequestBody(this.lastIncome.nextStart, this.lastIncome.defaultCount);
                incomeOpt = RemoteDataApi.fetchAppIncome(nextBody);
            }

            SubscriptionHelper.subscribeQuietlyFlag(incomeOpt, new Action1<AppIncome>() {
                @Override
                public void call(AppIncome appIncome) {
                    IncomeFragment.this.lastIncome = appIncome;
                    // Captured before the append: the old list size is the list index of the first
                    // new item.
                    int position = IncomeFragment.this.incomeList.size();
                    if(refresh) {
                        IncomeFragment.this.incomeList = appIncome.list;
                    } else {
                        IncomeFragment.this.incomeList.addAll(appIncome.list);
                    }

                    if(refresh) {
                        IncomeFragment.this.swipeRefreshLayout.finishRefresh();
                        IncomeFragment.this.rycList.getAdapter().notifyDataSetChanged();
                    } else {
                        IncomeFragment.this.swipeRefreshLayout.finishRefreshLoadMore();
                        IncomeFragment.this.rycList.getAdapter().notifyDataSetChanged();
                        // Adapter positions are list indices plus one because of the header.
                        // Example: with 10 items already loaded, the first new item has list index
                        // 10 and adapter position 11, which is position + 1.
                        IncomeFragment.this.rycList.scrollToPosition(position + 1);
                    }

                    IncomeFragment.this.swipeRefreshLayout.setLoadMore(IncomeFragment.this.lastIncome.hasNextPage);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(refresh) {
                        IncomeFragment.this.swipeRefreshLayout.finishRefresh();
                        IncomeFragment.this.rycList.getAdapter().notifyDataSetChanged();
                    } else {
                        IncomeFragment.this.swipeRefreshLayout.finishRefreshLoadMore();
                        IncomeFragment.this.rycList.getAdapter().notifyDataSetChanged();
                    }

                    // If no page has ever arrived, load-more stays enabled so the user can retry;
                    // otherwise it follows the last page's flag.
                    IncomeFragment.this.swipeRefreshLayout.setLoadMore(IncomeFragment.this.lastIncome == null || IncomeFragment.this.lastIncome.hasNextPage);
                }
            }, true);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the cached page and header data means the next load-more starts from the first
        // page and the header shows nothing until a refresh completes.
        this.lastIncome = null;
        this.dataManager = null;
    }

    private class IncomeAdapter extends RecyclerView.Adapter {
        private final int headerType;
        private final int itemType;

        private IncomeAdapter() {
            this.headerType = 0;
            this.itemType = 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((IncomeFragment.IncomeViewHolder)holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createView(parent, viewType);
        }

        public IncomeFragment.IncomeViewHolder createView(ViewGroup viewGroup, int viewType) {
            View view;
            // View type 0 is the header (see getItemViewType); every other type inflates the item
            // layout. Both are inflated without a parent.
            if(viewType == 0) {
                view = View.inflate(IncomeFragment.this.getActivity(), R.layout.fragment_income_head_layout, null);
            } else {
                view = View.inflate(IncomeFragment.this.getActivity(), R.layout.item_app_income, null);
            }

            return IncomeFragment.this.new IncomeViewHolder(view);
        }

        public void bindViewHolder(IncomeFragment.IncomeViewHolder holder, int position) {
            if(this.getItemViewType(position) == 0) {
                holder.bindHeader(IncomeFragment.this.dataManager);
                // A count of 1 means the header is the only row, so it gets no padding. Once items
                // exist, it gets a right padding of dp_12.
                if(this.getItemCount() == 1) {
                    holder.itemView.setPadding(0, 0, 0, 0);
                } else {
                    holder.itemView.setPadding(0, 0, IncomeFragment.this.getResources().getDimensionPixelSize(R.dimen.dp_12), 0);
                }
            } else {
                // Passes the adapter position, not the list index, together with the whole list to
                // the item binder.
                holder.bindItem(this.getItem(position), position, IncomeFragment.this.incomeList);
            }

        }

        @Override
        public int getItemCount() {
            // Always one more than the list size, to leave room for the header. A null list still
            // yields 1, so the header alone is shown.
            return IncomeFragment.this.incomeList == null?1:IncomeFragment.this.incomeList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0?0:1;
        }

        private AppIncome.AppIncomeModel getItem(int position) {
            // Shifts past the header: adapter position 1 maps to list index 0.
            return IncomeFragment.this.incomeList.get(position - 1);
        }
    }

    private class IncomeViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        TextView headerTitle;
        TextView headerSubtitle;

        public IncomeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The Bundle and the click action are rebuilt on every bind, so a click carries the
         * position and list as of the latest bind of this holder.
         */
        public void bindItem(AppIncome.AppIncomeModel incomeModel, int position, List<AppIncome.AppIncomeModel> incomeList) {
            ((AppIncomeItemView)this.itemView).bindData(incomeModel, position, incomeList);
            final Bundle args = new Bundle();
            // Converts the adapter position back to a list index: adapter position 3 is stored as
            // 2.
            args.putInt("income_position", position - 1);
            // The list is put into the Bundle as a Serializable together with the index, so the
            // opened fragment receives the whole list plus the tapped entry.
            args.putSerializable("income_list", (Serializable)incomeList);
            ClickBinder.bindClick(this.itemView, new Action1<View>() {
                @Override
                public void call(View view) {
                    FragmentNavigator.startFragmentWithArgs(IncomeFragment.this.getActivity(), new SunRevenueFragment(), args);
                }
            });
        }

        public void bindHeader(final IncomeFragment.IncomeDataManager dataManager) {
            // Before the first refresh completes, dataManager is null and the header is left as
            // inflated.
            if(dataManager != null) {
                this.headerImage = (ImageView)this.itemView.findViewById(R.id.income_fragment_header_iv);
                this.headerTitle = (TextView)this.itemView.findViewById(R.id.income_fragment_header_tv1);
                this.headerSubtitle = (TextView)this.itemView.findViewById(R.id.income_fragment_header_tv2);
                // Only the first banner entry's image is loaded, and only when the banner list
                // exists and is non-empty.
                if(dataManager.appIncomeBanner != null && dataManager.appIncomeBanner.list != null
                        && !dataManager.appIncomeBanner.list.isEmpty()) {
                    GlideImageHelper.loadImage(IncomeFragment.this, dataManager.appIncomeBanner.list.get(0).image, this.headerImage);
                }

                // A title tap logs a view-details event, then opens a web page with the title and
                // URL from the banner detail.
                RxView.clicks(this.headerTitle).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        AnalyticsEvents.onViewDetails(IncomeFragment.this.getActivity());
                        WebActivity.start(IncomeFragment.this.getActivity(), dataManager.appIncomeBannerDetail.title, dataManager.appIncomeBannerDetail.url);
                    }
                });
                // A subtitle tap logs a join event and fetches task detail for the stored union
                // id. On success it keeps the result on dataManager and starts the task detail
                // screen with that task's id.
                RxView.clicks(this.headerSubtitle).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        AnalyticsEvents.onJoin(IncomeFragment.this.getActivity());
                        SubscriptionHelper.subscribeWithContextFlag(IncomeFragment.this.getActivity(), RemoteDataApi.fetchTaskDetail(AppPrefs.getUnionId()), new Action1<TaskDetail>() {
                            public void handleDetail(TaskDetail taskDetail) {
                                dataManager.taskDetail = taskDetail;
                                TaskDetailActivity_.intent(IncomeFragment.this.getActivity()).taskId(dataManager.taskDetail.id).start();
                            }

                            @Override
                            public void call(TaskDetail taskDetail) {
                                handleDetail(taskDetail);
                            }
                        }, true);
                    }
                });
            }

        }
    }

    /**
     * Holds the three results of one refresh, plus the task detail fetched later from a header
     * tap.
     */
    private static class IncomeDataManager implements Serializable {
        private AppIncome appIncome;
        private AppIncomeBanner appIncomeBanner;
        private AppIncomeBannerDetail appIncomeBannerDetail;
        private TaskDetail taskDetail;
    }
}
