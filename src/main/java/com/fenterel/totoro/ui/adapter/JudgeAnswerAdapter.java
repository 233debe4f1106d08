/*
 * Fills rows of the item_answer_info layout with review and income figures for one
 * JudgeTaskListBean. bindAnswer switches the status tag and the pending row on check_wait, formats
 * the counts and amounts through string resources, and picks a date. Tapping the date field shows
 * a fixed toast; tapping elsewhere on the row does nothing.
 */
package com.fenterel.totoro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.tyk.library.a.a.a_2;
import com.pulltorefresh.tyk.library.a.b;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.JudgeTaskListBean;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class JudgeAnswerAdapter extends b {
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void a(a_2 holder, Object data, int position) {
        // The casts assume holders come from createHolder and data objects are JudgeTaskListBean;
        // any other type throws ClassCastException.
        bindAnswer((AnswerViewHolder) holder, (JudgeTaskListBean) data, position);
    }

    @Override
    public int b(int position) {
        // Returns 0 for every position, so createHolder always inflates the same layout and never
        // reads viewType.
        return 0;
    }

    public AnswerViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(a()).inflate(R.layout.item_answer_info, parent, false);
        return new AnswerViewHolder(view);
    }

    public void bindAnswer(AnswerViewHolder holder, JudgeTaskListBean data, int position) {
        // Saved on the holder each bind; the only click handler here, on the date field, does not
        // read it.
        holder.position = position;
        holder.titleTv.setText(data.title);
        // A check_wait of zero shows the completed tag on a grey background and hides the pending
        // row. Any other value, for example 3, shows the under-review tag, reveals the row and
        // puts 3 into judge_answer_topic. Both branches set every affected view because holders
        // are recycled.
        if (data.check_wait == 0) {
            holder.tagTv.setText(a().getResources().getString(R.string.judge_eview_completed));
            holder.tagTv.setBackgroundResource(R.drawable.shape_bg_dialog_with_left_gray_radius);
            holder.unreviewedRl.setVisibility(View.GONE);
        } else {
            holder.tagTv.setText(a().getResources().getString(R.string.judge_under_review));
            holder.tagTv.setBackgroundResource(R.drawable.shape_bg_dialog_with_left_radius);
            holder.unreviewedRl.setVisibility(View.VISIBLE);
            holder.unreviewedCountTv.setText(a().getResources().getString(R.string.judge_answer_topic,
                    String.valueOf(data.check_wait)));
        }
        // The numbers are turned into strings with String.valueOf and placed into format resources
        // as they are; no money formatting is applied.
        holder.accountsTv.setText(a().getResources().getString(R.string.judge_item_money_string,
                String.valueOf(data.price)));
        holder.answerCountTv.setText(a().getResources().getString(R.string.judge_answer_topic,
                String.valueOf(data.nums)));
        holder.reviewSuccessCountTv.setText(a().getResources().getString(R.string.judge_answer_topic,
                String.valueOf(data.check_pass)));
        holder.reviewFailureCountTv.setText(a().getResources().getString(R.string.judge_answer_topic,
                String.valueOf(data.check_defeate)));
        holder.reviewSettlementCountTv.setText(a().getResources().getString(R.string.judge_answer_topic,
                String.valueOf(data.account_pass)));
        holder.predictIncomeTv.setText(a().getResources().getString(R.string.how_much_money,
                String.valueOf(data.predict_amount)));
        holder.haveIncomeTv.setText(a().getResources().getString(R.string.how_much_money,
                String.valueOf(data.give_amount)));
        // If last_account_time is zero, the date shown falls back to last_task_time. Each value is
        // multiplied by 1000L, so the product is computed as a long; for example 1500000000 times
        // 1000 gives 1500000000000, which would overflow int arithmetic.
        holder.dataTv.setText(data.last_account_time == 0 ?
                DateUtils.formatDate(data.last_task_time * 1000L, DateUtils.dotDateTimeFormat) :
                DateUtils.formatDate(data.last_account_time * 1000L, DateUtils.dotDateTimeFormat));

    }


    public class AnswerViewHolder extends a_2 {

        private TextView titleTv;
        private TextView tagTv;
        private TextView accountsTv;
        private TextView answerCountTv;
        private TextView reviewSuccessCountTv;
        private TextView unreviewedCountTv;
        private TextView reviewFailureCountTv;
        private TextView reviewSettlementCountTv;
        private TextView predictIncomeTv;
        private TextView haveIncomeTv;
        private TextView dataTv;
        private RelativeLayout unreviewedRl;

        private int position;

        public AnswerViewHolder(View view) {
            super(view);

            titleTv = (TextView) view.findViewById(R.id.title_tv);
            tagTv = (TextView) view.findViewById(R.id.tag_tv);
            accountsTv = (TextView) view.findViewById(R.id.accounts_tv);
            answerCountTv = (TextView) view.findViewById(R.id.answer_count);
            reviewSuccessCountTv = (TextView) view.findViewById(R.id.review_success_count);
            unreviewedCountTv = (TextView) view.findViewById(R.id.unreviewed_count);
            reviewFailureCountTv = (TextView) view.findViewById(R.id.review_failure_count);
            reviewSettlementCountTv = (TextView) view.findViewById(R.id.review_settlement_count);
            predictIncomeTv = (TextView) view.findViewById(R.id.predict_income);
            haveIncomeTv = (TextView) view.findViewById(R.id.have_income);
            dataTv = (TextView) view.findViewById(R.id.tv_data);
            unreviewedRl = (RelativeLayout) view.findViewById(R.id.unreviewed_rl);
            // Only dataTv gets a click handler, and it shows the same toast on every tap whatever
            // the item.
            ClickBinder.bind(dataTv, new Action1() {
                @Override
                public void call(Object o) {
                    showToast((View) o);
                }

                public void showToast(View view) {
                    ToastUtils.show(R.string.judge_answer_toast);
                }
            });
        }
    }

}
