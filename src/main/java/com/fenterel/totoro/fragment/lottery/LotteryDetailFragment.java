/*
 * Shows the lottery result for one good: the lucky code with its draw term, and a three-column
 * grid of the codes in lotteryCodeTime. onViewCreated reads the good's id and requests the detail.
 * showDetail fills the texts and stores the codes in lotteryCodes, and LotteryCodeAdapter reads
 * that array.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.LotteryService;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.LotteryDetail;
import com.fenterel.totoro.data.net.model.request.GoodDetailBody;
import com.fenterel.totoro.fragment.base.BaseViewPagerFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.ui.view.layout.PercentLinearLayout;

import rx.functions.Action1;

public class LotteryDetailFragment extends BaseViewPagerFragment {
    @Bind(R.id.lottery_detail_rv)
    RecyclerView lotteryDetailRv;
    @Bind(R.id.lucky_code_tv)
    TextView luckyCodeTv;
    @Bind(R.id.no_data_tv)
    TextView noDataTv;
    private long goodsId;
    /**
     * Null until a detail with codes arrives; the adapter treats null as an empty grid.
     */
    private Long[] lotteryCodes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lottery_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments that carry goodsId, which must be read before the request that uses
        // it.
        goodsId = getArguments().getLong("goodsId");
        loadLotteryDetail();
    }

    private void loadLotteryDetail() {
        SubscriptionHelper.subscribeWithContext(getActivity(), LotteryService.lotteryDetail(new GoodDetailBody(AppPrefs.getLotteryToken(), goodsId)),
                new Action1<BaseResponse<LotteryDetail>>() {
                    @Override
                    public void call(BaseResponse<LotteryDetail> lotteryDetailBaseResponse) {
                        // The response status is not checked here, and a null result goes to
                        // showDetail's no-data branch.
                        showDetail(lotteryDetailBaseResponse.result);
                    }
                });
    }

    private void showDetail(LotteryDetail detail) {
        if (null != detail) {
            // A luckyCode of 0 counts as no lucky code yet and shows the no-data text in place of
            // the formatted code and term.
            if (0 == detail.luckyCode) {
                luckyCodeTv.setText(R.string.lottery_no_data_string);
            } else {
                luckyCodeTv.setText(getString(R.string.lottery_detail_lucky_detail_string, detail.luckyCode, detail.cqsscTerm));
            }
            // Without codes the grid is hidden and the no-data text is shown; otherwise the array
            // is kept for the adapter.
            if (null == detail.lotteryCodeTime) {
                noDataTv.setText(R.string.lottery_no_data_string);
                noDataTv.setVisibility(View.VISIBLE);
                lotteryDetailRv.setVisibility(View.GONE);
            } else
                lotteryCodes = detail.lotteryCodeTime;
        } else {
            noDataTv.setText(R.string.lottery_no_data_string);
            noDataTv.setVisibility(View.VISIBLE);
            lotteryDetailRv.setVisibility(View.GONE);
            luckyCodeTv.setText(R.string.lottery_no_data_string);
        }
        // The adapter is installed in every branch, so with no codes the grid simply has zero
        // items.
        lotteryDetailRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        lotteryDetailRv.setAdapter(new LotteryCodeAdapter());
    }

    class LotteryCodeAdapter extends RecyclerView.Adapter<CodeViewHolder> {

        @Override
        public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a bare TextView styled in CodeViewHolder, so no layout is inflated.
            return new CodeViewHolder(new TextView(getActivity()));
        }

        @Override
        public void onBindViewHolder(CodeViewHolder holder, int position) {
            holder.setCode(String.valueOf(lotteryCodes[position]));
        }

        @Override
        public int getItemCount() {
            return null == lotteryCodes ? 0 : lotteryCodes.length;
        }
    }

    class CodeViewHolder extends RecyclerView.ViewHolder {
        private TextView codeText;

        public CodeViewHolder(View itemView) {
            super(itemView);
            codeText = (TextView) itemView;
            // Each cell takes the full width of its grid column, with wrapped height and centred
            // text.
            codeText.setLayoutParams(new PercentLinearLayout.LayoutParams(new PercentLinearLayout.LayoutParams(PercentLinearLayout.LayoutParams.MATCH_PARENT, PercentLinearLayout.LayoutParams.WRAP_CONTENT)));
            codeText.setGravity(Gravity.CENTER);
            codeText.setTextAppearance(getActivity(), R.style.Text_Micro_FFGray);
        }

        public void setCode(String code) {
            codeText.setText(code);
        }
    }
}
