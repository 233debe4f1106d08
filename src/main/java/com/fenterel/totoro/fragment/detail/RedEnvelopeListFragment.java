/*
 * Shows a scrolling list of red envelope items, fetched through RemoteDataApi for the stored union
 * id. onViewCreated calls setupList, which attaches the adapter and refresh listener and then
 * calls loadData(true). That first load replaces the shared redEnvelopes list and redEnvelopeInfo,
 * while later calls with false append to the list. The adapter reads redEnvelopes directly, so
 * every change is followed by notifyDataSetChanged. Each bound row opens a web page for its item
 * when clicked.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.RedEnvelopeInfo;
import com.fenterel.totoro.data.net.model.RedEnvelopeModel;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RedEnvelopeListFragment extends BaseViewPagerFragment {

    @Bind(R.id.swipe_target)
    RecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;

    @Bind(R.id.refresh_layout)
    MaterialRefreshLayout materialRefreshLayout;

    /**
     * Backing list read by the adapter at bind time. A full load replaces it with the fetched
     * list, and an appended load adds to it.
     */
    private List<RedEnvelopeModel> redEnvelopes = new ArrayList<>();

    /**
     * Info from the last successful fetch. Its hasNextPage flag decides whether load-more stays
     * enabled, and onDetach sets it to null.
     */
    private RedEnvelopeInfo redEnvelopeInfo = new RedEnvelopeInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_red_envelope_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList();
    }

    private void setupList() {
        // The adapter holds no data of its own and reads redEnvelopes when each row binds, so
        // later list swaps need only a notify.
        RedEnvelopeAdapter adapter = new RedEnvelopeAdapter();
        if (rycList == null) {
            rycList = (RecyclerView) getActivity().findViewById(R.id.swipe_target);
        }
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself on updates.
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rycList.setAdapter(adapter);

        if (materialRefreshLayout == null) {
            materialRefreshLayout = (MaterialRefreshLayout) getActivity().findViewById(R.id.refresh_layout);
        }
        materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void a(MaterialRefreshLayout materialRefreshLayout) {

            }

            @Override
            public void b(MaterialRefreshLayout materialRefreshLayout) {
                // Runs the base handler first, then asks for an appended load, which keeps the
                // current rows and adds to them.
                super.b(materialRefreshLayout);
                loadData(false);
            }
        });

        materialRefreshLayout.setRefresh(false);

        // The first load replaces the list and passes reloadableFrameLayout to the helper.
        loadData(true);
    }

    private void loadData(boolean reload) {
        // A full load goes through subscribeWithReloadFlag with the reloadable frame. An appended
        // load goes through subscribeQuietlyFlag with its own error handler and does not touch the
        // frame.
        if (reload) {
            Observable<RedEnvelopeInfo> observable = RemoteDataApi.fetchRedEnvelopeInfo(AppPrefs.getUnionId());
            SubscriptionHelper.subscribeWithReloadFlag(reloadableFrameLayout, observable, new Action1<RedEnvelopeInfo>() {
                @Override
                public void call(RedEnvelopeInfo info) {
                    // When CollectionUtils reports the list empty, the empty view is shown and the
                    // previous redEnvelopeInfo and rows are left as they were.
                    if (CollectionUtils.isEmpty(info.list)) {
                        reloadableFrameLayout.showEmptyView();
                    } else {
                        redEnvelopeInfo = info;
                        // Assigning the fetched list replaces the rows: a previous list of 5 and a
                        // result of 3 give 3 rows after the notify.
                        redEnvelopes = info.list;
                        if (rycList.getAdapter() != null) {
                            rycList.getAdapter().notifyDataSetChanged();
                        }
                        // Load-more is enabled only while the fetched info has hasNextPage set.
                        materialRefreshLayout.setLoadMore(redEnvelopeInfo.hasNextPage);
                    }
                }
            }, true);
            materialRefreshLayout.f();
        } else {
            Observable<RedEnvelopeInfo> observable = RemoteDataApi.fetchRedEnvelopeInfo(AppPrefs.getUnionId());
            SubscriptionHelper.subscribeQuietlyFlag(observable, new Action1<RedEnvelopeInfo>() {
                @Override
                public void call(RedEnvelopeInfo info) {
                    redEnvelopeInfo = info;
                    // Appends instead of replacing: 10 rows plus a page of 10 give 20 rows. No
                    // empty check runs here, and an empty page adds nothing.
                    redEnvelopes.addAll(info.list);
                    rycList.getAdapter().notifyDataSetChanged();

                    materialRefreshLayout.setLoadMore(redEnvelopeInfo.hasNextPage);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // redEnvelopeInfo is null after onDetach (the views are unbound by then), so a
                    // late error arriving then changes nothing.
                    if (redEnvelopeInfo == null) {
                        return;
                    }
                    // On failure no rows are added. The adapter is notified, and load-more is set
                    // again from the last successful info.
                    rycList.getAdapter().notifyDataSetChanged();
                    materialRefreshLayout.setLoadMore(redEnvelopeInfo.hasNextPage);
                }
            }, true);
            materialRefreshLayout.g();
        }        
    }

    @Override
    public void onDetach() {
        super.onDetach();

        redEnvelopeInfo = null;
    }

    /**
     * Adapter with a single view type. Each row is a RedEnvelopeViewHolder over item_red_envelope,
     * filled from redEnvelopes by position.
     */
    private class RedEnvelopeAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((RedEnvelopeViewHolder) holder, position);
        }

        public RedEnvelopeViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout parameters on the row's root in the
            // XML are not applied against the RecyclerView.
            View view = View.inflate(getActivity(), R.layout.item_red_envelope, null);
            return new RedEnvelopeViewHolder(view);
        }

        public void bindHolder(RedEnvelopeViewHolder holder, int position) {
            holder.bind(getItem(position), position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return redEnvelopes == null ? 0 : redEnvelopes.size();
        }

        private RedEnvelopeModel getItem(int position) {
            return redEnvelopes.get(position);
        }
    }

    /**
     * Looks up its child views by id on every bind instead of caching them.
     */
    private class RedEnvelopeViewHolder extends RecyclerView.ViewHolder {

        public RedEnvelopeViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final RedEnvelopeModel item, int position) {
            // A null item leaves the row showing whatever it was last bound to.
            if (item == null) {
                return;
            }
            ImageView iv = (ImageView) findItemView(R.id.item_red_envelope_overdue_iv);
            // Expired is checked before used, so an item that is both shows the overdue badge.
            // Either state switches the left background to the expire drawable, and only the
            // normal state hides the badge.
            if (item.expire) {
                iv.setVisibility(View.VISIBLE);
                findItemView(R.id.item_red_envelope_left_layout).setBackgroundResource(R.drawable.red_package_left_expire);
                iv.setBackgroundResource(R.mipmap.red_envelope_overdue);
            } else if (item.used) {
                iv.setVisibility(View.VISIBLE);
                iv.setBackgroundResource(R.mipmap.red_envelope_used);
                findItemView(R.id.item_red_envelope_left_layout).setBackgroundResource(R.drawable.red_package_left_expire);
            } else {
                iv.setVisibility(View.GONE);
                findItemView(R.id.item_red_envelope_left_layout).setBackgroundResource(R.drawable.red_package_left);
            }

            TextView tvAmount = (TextView) findItemView(R.id.item_red_envelope_amount_tv);

            tvAmount.setText(MoneyFormatter.formatAmount(item.amount));

            setItemText(R.id.item_red_envelope_title_tv, item.title, item);
            setItemText(R.id.item_red_envelope_desc_tv, item.desc, item);

            // Formats the end time with the shared DateUtils.dateFormat and inserts it into the
            // red_envelope_list_item_date string.
            setItemText(R.id.item_red_envelope_date_tv,
                    getString(R.string.red_envelope_list_item_date, DateUtils.dateFormat.format(item.endTime)),
                    item);
            setItemText(R.id.item_red_envelope_check_tv, getString(R.string.red_envelope_list_item_check_detail), item);

            // The listener captures this bind's item, so a click passes the
            // withdraw_red_packet_fragment_detail string and that item's url to WebActivity.start.
            com.jakewharton.rxbinding.view.RxView.clicks(itemView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    WebActivity.start(getActivity(), getString(R.string.withdraw_red_packet_fragment_detail), item.url);
                }
            });

            // Subscribed without any action.
            com.jakewharton.rxbinding.view.RxView.longClicks(itemView).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {

                }
            });
        }

        private View findItemView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Sets text only when the id resolves to a TextView. Expired or used items get the
         * color_ededed text color, and the normal state sets no color.
         */
        private void setItemText(int viewId, String text, RedEnvelopeModel item) {
            View view = findItemView(viewId);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(text);
                if (item.expire) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_ededed));
                } else if (item.used) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_ededed));
                }

            }
        }
    }
}
