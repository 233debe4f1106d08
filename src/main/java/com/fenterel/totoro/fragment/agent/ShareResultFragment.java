package com.fenterel.totoro.fragment.agent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.fenterel.base.utils.KeyboardUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.DataRepository;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ShareAgentResult;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.agent.SearchAgentResultItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ShareResultFragment extends BaseFragment {

    EditText searchEdit;
    RecyclerView resultRecycler;
    ReloadableFrameLayout reloadLayout;
    MaterialRefreshLayout refreshLayout;
    TextView tipsView;
    private String resultId;

    private List<ShareAgentResult.ResultList> results = new ArrayList<>();

    /**
     * Empty input is ignored; a non-empty query always starts a fresh search from the first page.
     */
    void search() {
        if (searchEdit.getText().toString().length() > 0) {
            KeyboardUtils.hideSoftInput(getActivity());
            requestPage(null);
        }
    }


    void hideInput() {
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * A null list leaves results, listener and adapter untouched, so the view shows the previous
     * state.
     */
    private void appendResults(List<ShareAgentResult.ResultList> list) {
        if (list != null) {
            results.addAll(list);
            // Re-registered on every append; the listener set last wins. Only the b callback loads
            // more, paging from the latest resultId.
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void a(MaterialRefreshLayout materialRefreshLayout) {
                }

                @Override
                public void b(MaterialRefreshLayout materialRefreshLayout) {
                    super.b(materialRefreshLayout);
                    requestPage(resultId);
                }
            });

            // The first successful load creates the layout manager and adapter; later loads only
            // refresh the shared results list.
            if (resultRecycler.getAdapter() != null) {
                resultRecycler.getAdapter().notifyDataSetChanged();

            } else {
                resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                resultRecycler.setAdapter(new ResultAdapter());
            }
        }
    }

    // a null id starts a new search, otherwise the next page is loaded
    private void requestPage(String id) {
        tipsView.setVisibility(View.GONE);
        Observable<BaseResponse<ShareAgentResult>> observable = DataRepository.searchShareAgents(searchEdit.getText().toString(), id);
        if (id == null) {
            // Cleared before the request returns, so a new search drops old rows even if it then
            // fails.
            results.clear();
            if (resultRecycler.getAdapter() != null) {
                resultRecycler.getAdapter().notifyDataSetChanged();
            }
            SubscriptionHelper.requestWithReload(reloadLayout, observable, new Action1<BaseResponse<ShareAgentResult>>() {
                @Override
                public void call(BaseResponse<ShareAgentResult> response) {
                    // Ends the refresh or load-more indicator whether the response succeeded or
                    // not.
                    refreshLayout.g();
                    // A success without a result id is treated as failure, since no next page can
                    // be asked for.
                    if (ResponseUtils.isSuccess(response) && !TextUtils.isEmpty(response.result.id)) {
                        // The id in each response becomes the cursor for the next page.
                        resultId = response.result.id;
                        refreshLayout.setLoadMore(true);
                        appendResults(response.result.list);
                    } else {
                        refreshLayout.setLoadMore(false);
                        reloadLayout.showError(getString(R.string.share_search_fail_string));
                    }
                }
            });

        } else {
            SubscriptionHelper.request(observable, new Action1<BaseResponse<ShareAgentResult>>() {
                @Override
                public void call(BaseResponse<ShareAgentResult> response) {
                    refreshLayout.g();
                    if (ResponseUtils.isSuccess(response) && !TextUtils.isEmpty(response.result.id)) {
                        resultId = response.result.id;
                        appendResults(response.result.list);
                    } else {
                        // A failed page only stops further loading; rows already shown stay and no
                        // error view appears.
                        refreshLayout.setLoadMore(false);
                    }
                }
            });
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {

        public ResultViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(ShareAgentResult.ResultList resultList) {
            ((SearchAgentResultItem) this.itemView).bindData(resultList);
        }
    }

    class ResultAdapter extends RecyclerView.Adapter {


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ResultViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ResultViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_search_agent_result, resultRecycler, false);
            return new ResultViewHolder(view);
        }

        public void bindItem(ResultViewHolder holder, int position) {
            // Index comes from the adapter, which counts the same results list.
            holder.bind(results.get(position));
        }

        @Override
        public int getItemCount() {
            // results is set at construction, so the null branch never applies as the code stands.
            return results == null ? 0 : results.size();
        }

    }
}
