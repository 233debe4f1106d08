/*
 * Shows the lottery codes of one order in a three-column grid. The order number comes from the
 * "successOrderNo" argument, which is read as soon as the view exists. The codes are fetched with
 * the stored lottery token, and the adapter is attached only once they arrive, so it never reads a
 * null array.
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
import com.fenterel.totoro.data.net.model.CodeByBill;
import com.fenterel.totoro.data.net.model.request.CodeByBillBody;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.PercentLinearLayout;

import rx.functions.Action1;

public class LotterySuccessFragment extends BaseDlFragment {
    @Bind(R.id.my_code_rv)
    RecyclerView myCodeRv;

    private long orderNo;
    private String[] lotteryCodes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lottery_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be set by the caller; Bundle.getLong returns 0 when the key is absent.
        orderNo = getArguments().getLong("successOrderNo");
        loadCodes();
    }

    private void loadCodes() {
        SubscriptionHelper.subscribeSimple(LotteryService.codeByBill(new CodeByBillBody(AppPrefs.getLotteryToken(), orderNo)), new Action1<BaseResponse<CodeByBill>>() {
            @Override
            public void call(BaseResponse<CodeByBill> codeByBillBaseResponse) {
                if (ResponseUtils.checkResponseOk(codeByBillBaseResponse)) {
                    // On failure nothing is shown, and myCodeRv keeps no adapter.
                    showCodes(codeByBillBaseResponse.result.lotteryCodes);
                }
            }
        });
    }

    /**
     * The codes are stored before the adapter is created, because CodeAdapter reads lotteryCodes
     * for both its count and its items.
     */
    private void showCodes(String[] codes) {
        lotteryCodes = codes;
        myCodeRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myCodeRv.setAdapter(new CodeAdapter());
    }

    class CodeAdapter extends RecyclerView.Adapter<CodeViewHolder> {

        @Override
        public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a bare TextView built in code rather than inflated; CodeViewHolder sets
            // its layout and style.
            return new CodeViewHolder(new TextView(getActivity()));
        }

        @Override
        public void onBindViewHolder(CodeViewHolder holder, int position) {
            holder.bindCode(lotteryCodes[position]);
        }

        @Override
        public int getItemCount() {
            // One cell per code, so an empty array gives an empty grid.
            return lotteryCodes.length;
        }
    }

    class CodeViewHolder extends RecyclerView.ViewHolder {
        private TextView codeView;

        public CodeViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView;
            // Full-width, wrap-height params let each code fill its grid column and be centered in
            // it.
            codeView.setLayoutParams(new PercentLinearLayout.LayoutParams(new PercentLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextAppearance(getActivity(), R.style.Text_Normal_Orange);
        }

        public void bindCode(String code) {
            codeView.setText(code);
        }
    }
}
