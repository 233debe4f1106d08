/*
 * Shows one item with the user's codes for it: the item image and name, a count line built from
 * the number of codes, and the codes themselves in a three-column grid. Both come from the
 * fragment arguments read in onViewCreated: a GoodDetail under goodInfo and a string array under
 * lotteryCode. The array is kept in the codes field, which the grid adapter reads by index.
 */
package com.fenterel.totoro.fragment.lottery;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.GoodDetail;
import com.fenterel.totoro.fragment.base.BaseDlFragment;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.view.layout.PercentLinearLayout;

public class MyCodeFragment extends BaseDlFragment {
    @Bind(R.id.good_image_iv)
    ImageView goodImageIv;
    @Bind(R.id.good_name_tv)
    TextView goodNameTv;
    @Bind(R.id.joined_times_tv)
    TextView joinedTimesTv;
    @Bind(R.id.mine_code_rv)
    RecyclerView mineCodeRv;
    private String[] codes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_code;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both argument keys are read without checks, so the caller must supply them.
        GoodDetail goodDetail = (GoodDetail) getArguments().getSerializable("goodInfo");
        codes = getArguments().getStringArray("lotteryCode");
        bindDetail(goodDetail, codes);
    }

    private void bindDetail(GoodDetail goodDetail, String[] lotteryCode) {

        GlideImageHelper.loadImageWithoutFade(this, goodDetail.smallPic, goodImageIv);
        goodNameTv.setText(goodDetail.goodsName);
        // The count line is built from three appended parts. For example, three codes give the
        // first string, an orange 3, then the second string. append adds to any text already in
        // the view.
        joinedTimesTv.append(getString(R.string.good_joined_string));
        joinedTimesTv.append(SpanUtils.createOrangeSpan(getActivity(), String.valueOf(lotteryCode.length)));
        joinedTimesTv.append(getString(R.string.good_joined_time_string));

        mineCodeRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mineCodeRv.setAdapter(new CodeAdapter());
    }


    /**
     * Shows one cell for each entry of codes, in array order.
     */
    class CodeAdapter extends RecyclerView.Adapter<CodeViewHolder>{

        @Override
        public CodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CodeViewHolder(new TextView(getActivity()));
        }

        @Override
        public void onBindViewHolder(CodeViewHolder holder, int position) {
            holder.setCode(codes[position]);
        }

        @Override
        public int getItemCount() {
            return codes.length;
        }
    }


    class CodeViewHolder extends RecyclerView.ViewHolder{

        private TextView codeView;

        /**
         * Each cell is a bare TextView with full-width, wrap-height params, centred text and the
         * orange normal text style.
         */
        public CodeViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView;
            codeView.setLayoutParams(new PercentLinearLayout.LayoutParams(new PercentLinearLayout.LayoutParams(PercentLinearLayout.LayoutParams.MATCH_PARENT, PercentLinearLayout.LayoutParams.WRAP_CONTENT)));
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextAppearance(getActivity(), R.style.Text_Normal_Orange);
        }

        public void setCode(String code) {
            codeView.setText(code);
        }
    }
}
