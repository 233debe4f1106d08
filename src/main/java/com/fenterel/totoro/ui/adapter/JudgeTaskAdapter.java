/*
 * Fills rows of the item_task_judge layout from JudgeTask.JudgeList entries and starts
 * JudgeInfoActivity_ for the tapped item. bindJudgeTask sets the texts, sets a progress bar to
 * nums out of sum_nums and toggles a divider by position. The holder stores its position so the
 * click handler can fetch the current item's id through a(position).
 */
package com.fenterel.totoro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pulltorefresh.tyk.library.a.a.a_2;
import com.pulltorefresh.tyk.library.a.b;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.JudgeInfoActivity_;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class JudgeTaskAdapter extends b {
    @Override
    public a_2 b(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void a(a_2 holder, Object data, int position) {
        // The casts assume holders come from createHolder and data objects are
        // JudgeTask.JudgeList; other types throw ClassCastException.
        bindJudgeTask((JudgeTaskViewHolder) holder, (JudgeTask.JudgeList) data, position);
    }

    @Override
    public int b(int position) {
        // Returns 0 for every position, so every row uses the one layout inflated in createHolder.
        return 0;
    }

    public JudgeTaskViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(a()).inflate(R.layout.item_task_judge, parent, false);
        return new JudgeTaskViewHolder(view);
    }

    public void bindJudgeTask(JudgeTaskViewHolder holder, JudgeTask.JudgeList data, int position) {
        holder.position = position;
        holder.titleTv.setText(data.title);
        holder.countTv.setText(a().getResources().getString(R.string.judge_all_task, data.sum_nums));
        holder.freeTv.setText(a().getResources().getString(R.string.judge_task_surplus, data.nums));
        holder.accountsTv.setText(a().getResources().getString(R.string.judge_item_money_string,
                MoneyFormatter.formatAmount(data.amount)));
        // Narrowed to int for ProgressBar. With sum_nums 200 and nums 50 the bar is a quarter
        // full.
        holder.progressBar.setMax((int) data.sum_nums);
        holder.progressBar.setProgress((int) data.nums);
        // The divider is hidden only on the row two before the last index of getItemCount(). With
        // getItemCount() 5, position 3 hides it and every other position shows it; the else branch
        // resets recycled holders.
        if (position == getItemCount() - 2) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public class JudgeTaskViewHolder extends a_2 {

        private TextView titleTv;
        private TextView countTv;
        private TextView freeTv;
        private TextView accountsTv;
        private ProgressBar progressBar;
        private View lineView;

        private int position;

        public JudgeTaskViewHolder(View view) {
            super(view);

            titleTv = (TextView) view.findViewById(R.id.title_tv);
            countTv = (TextView) view.findViewById(R.id.count_tv);
            freeTv = (TextView) view.findViewById(R.id.free_tv);
            accountsTv = (TextView) view.findViewById(R.id.accounts_tv);
            progressBar = (ProgressBar) view.findViewById(R.id.judge_complete_pb);
            lineView = view.findViewById(R.id.line);
            ClickBinder.bind(view, new Action1() {
                @Override
                public void call(Object o) {
                    openJudgeInfo((View) o);
                }

                // Reads the position saved at the last bind, casts the fetched object to JudgeList
                // and passes its id to the activity's intent builder.
                public void openJudgeInfo(View view) {
                    JudgeInfoActivity_
                            .createIntentBuilder(JudgeTaskAdapter.this.a())
                            .withId(((JudgeTask.JudgeList) JudgeTaskAdapter.this.a(position)).id)
                            .start();

                }
            });
        }
    }
}
