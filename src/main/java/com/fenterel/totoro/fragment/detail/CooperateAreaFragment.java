/*
 * Fetches the area pack types and shows them as a two-column grid of app-wall items. The
 * reloadFrame and areaRecycler fields are assigned by CooperateAreaFragment_ before it calls
 * initViews, and a check view there calls launchTask when tapped. loadAreas subscribes to the
 * request with reloadFrame, and only an accepted response reaches showAreas. showAreas refills
 * areaPacks and gives the recycler a fresh AreaAdapter that reads from that list.
 */
package com.fenterel.totoro.fragment.detail;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.LaunchTaskActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AreaPackAllType;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.AppWallItemView;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CooperateAreaFragment extends BaseFragment {

    /**
     * Package-private so CooperateAreaFragment_ can assign both views in onViewChanged and set
     * them to null in onDestroyView.
     */
    ReloadableFrameLayout reloadFrame;
    RecyclerView areaRecycler;

    /**
     * Backing list for AreaAdapter, which reads it directly instead of holding a copy; only
     * showAreas changes it.
     */
    private List<AreaPackAllType> areaPacks = new ArrayList<>();

    void launchTask() {
        startActivity(LaunchTaskActivity.createIntent(getContext()));
    }

    /**
     * Runs only after the view fields are assigned, because loadAreas passes reloadFrame to the
     * subscription and showAreas uses areaRecycler.
     */
    void initViews() {
        initBaseViews();
        loadAreas();
    }

    private void loadAreas() {
        SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, RemoteDataApi.fetchAreaPackTypes(1), new Action1<BaseResponse<List<AreaPackAllType>>>() {
            @Override
            public void call(BaseResponse<List<AreaPackAllType>> response) {
                // Responses that ResponseUtils.hasResult rejects are dropped, so the grid keeps
                // whatever it showed before.
                if (ResponseUtils.hasResult(response)) {
                    showAreas(response.result);
                }
            }
        });
    }

    private void showAreas(List<AreaPackAllType> response) {
        // Replaces rather than appends, so a second successful load shows each pack once.
        areaPacks.clear();
        areaPacks.addAll(response);
        // A new layout manager and adapter are set on each successful load. With a span count of
        // 2, item i sits in row i / 2, so five packs fill three rows and the last row holds one.
        areaRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        areaRecycler.setAdapter(new AreaAdapter());
    }

    class AreaAdapter extends RecyclerView.Adapter<AreaViewHolder> {

        @Override
        public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing areaRecycler as the parent with attachToRoot false applies the item's XML
            // layout params without attaching it; the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_app_wall, areaRecycler, false);
            return new AreaViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AreaViewHolder holder, int position) {
            // Any position outside the list binds null, and AppWallItemView.bindData then receives
            // no item.
            if (position < areaPacks.size()) {
                holder.bindItem(areaPacks.get(position));
            } else {
                holder.bindItem(null);
            }
        }

        @Override
        public int getItemCount() {
            return areaPacks == null ? 0 : areaPacks.size();
        }
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {

        public AreaViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Assumes the root of item_app_wall is an AppWallItemView; any other root type throws
         * ClassCastException here.
         */
        public void bindItem(AreaPackAllType item) {
            ((AppWallItemView) itemView).bindData(item);
        }
    }
}
