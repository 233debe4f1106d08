/*
 * Shows the user's recharge records as a paged list. The first page is requested without a cursor
 * once the view exists. Each accepted response is appended to one shared list that the adapter
 * reads directly. Load-more stays on only while pages come back full, and each further request
 * passes the time of the last record held as its cursor.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.RechargeList;
import com.fenterel.totoro.data.net.model.request.RechargeListBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class RechargeListFragment extends BaseDlFragment {
	
	/**
	 * Null until the first successful response; the adapter reports zero rows until then.
	 */
	private List<RechargeList> rechargeList;
	
	@Bind(R.id.recharge_rv)
	RecyclerView rechargeRv;
	@Bind(R.id.refresh_layout)
	MaterialRefreshLayout refreshLayout;
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_recharge_list;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadRecharges(null);
	}
	
	/**
	 * A null time requests the first page; the page size of 10 must match the full-page check in
	 * appendRecharges.
	 */
	private void loadRecharges(final Long time) {
		
		SubscriptionHelper.subscribeSimple(LotteryService.rechargeList(new RechargeListBody(AppPrefs.getLotteryToken(), time, 10)),new Action1<BaseResponse<List<RechargeList>>>() {
			@Override
			public void call(BaseResponse<List<RechargeList>> listBaseResponse) {
				refreshLayout.g();
				// A failed check appends nothing, leaving load-more and the adapter as they were.
				if (ResponseUtils.checkResponseOk(listBaseResponse)) {
					appendRecharges(listBaseResponse.result);
				}
			}
		});
	}
	
	private void appendRecharges(List<RechargeList> listBaseResponse) {
		if (rechargeList == null) {
			rechargeList = new ArrayList<>();
		}
		if (listBaseResponse != null) {
			rechargeList.addAll(listBaseResponse);
		}
		// Example: a page of 10 keeps load-more on, while 7 records, an empty page or a null
		// result switch it off.
		refreshLayout.setLoadMore(listBaseResponse!=null&&listBaseResponse.size()>=10);
		// Replaced on every append; only load-more fetches, and pull-to-refresh does nothing.
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {}
			
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				super.onRefreshLoadMore(materialRefreshLayout);
				// the time of the last loaded item is the paging cursor
				loadRecharges(rechargeList == null ? null : Long.valueOf(rechargeList.get(rechargeList.size() - 1).time));
			}
		});
		// Created on the first append only; later pages just notify, since the adapter reads the
		// same list.
		if (rechargeRv.getAdapter() == null) {
			rechargeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
			rechargeRv.setAdapter(new RechargeListAdapter());
		}else{
			rechargeRv.getAdapter().notifyDataSetChanged();
		}
	}
	
	class RechargeListAdapter extends RecyclerView.Adapter {
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((ViewHolder) holder, position);
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return inflateItem(parent, viewType);
		}
		
		public ViewHolder inflateItem(ViewGroup parent, int viewType) {
			// The recycler view serves as parent for layout parameters without being attached to;
			// RecyclerView attaches rows itself.
			return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_recharge_list, rechargeRv, false));
		}
		
		public void bindItem(ViewHolder holder, int position) {
			holder.bindRecharge(rechargeList.get(position));
		}
		
		@Override
		public int getItemCount() {
			return rechargeList == null ? 0 : rechargeList.size();
		}
	}
	
	
	class ViewHolder extends RecyclerView.ViewHolder{

		@Bind(R.id.recharge_title_tv)
		TextView rechargeTitleTv;
		@Bind(R.id.recharge_time_tv)
		TextView rechargeTimeTv;
		@Bind(R.id.recharge_type_tv)
		TextView rechargeTypeTv;
		
		public ViewHolder(View itemView) {
			super(itemView);
			// Binding here fills the three text fields once per inflated row.
			ButterKnife.bind(this, itemView);
		}
		
		public void bindRecharge(RechargeList rechargeList) {
			rechargeTitleTv.setText(rechargeList.title);
			rechargeTimeTv.setText(DateUtils.formatDateTime(rechargeList.time));
			// PAY prefixes the formatted amount with a minus and INCOME with a plus; any other
			// type leaves the amount text untouched.
			RechargeList.RechargeType val = RechargeList.RechargeType.getVal(rechargeList.type);
			
			switch (val){
				case PAY:
					rechargeTypeTv.setText("-"+ MoneyFormatter.format(rechargeList.amount));
					break;
				case INCOME:
					rechargeTypeTv.setText("+"+MoneyFormatter.format(rechargeList.amount));
					break;
				default:
					
					break;
			}
		}
	}
}
