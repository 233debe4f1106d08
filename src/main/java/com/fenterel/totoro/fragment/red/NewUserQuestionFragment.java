/*
 * Shows a list of questions and requests red package "2" once every answer matches. initPage
 * builds a RecyclerView with a description header and a submit footer, logs the page view and
 * fetches the questions. showQuestion fills the header, swaps in the question list and binds the
 * footer click. On click, each typed answer is compared with the expected one and wrong ones are
 * flagged and redrawn. Only when none is wrong does it send the package to the saved Alipay
 * account, or, with no saved account, open NewUserAlipayFragment_ to collect one. The adapter, the
 * view holders and the click handler all share the questions list, and each holder writes the
 * user's typing back into its Component.
 */
package com.fenterel.totoro.fragment.red;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewUserQuestion;
import com.fenterel.totoro.data.net.model.request.RedPackageBody;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.List;

import rx.functions.Action1;

public class NewUserQuestionFragment extends BaseFragment {

    //需要要show的question
    private List<NewUserQuestion.Component> questions;

    HeaderFooterRecyclerView questionList;

    //list的header View
    private LinearLayout descView;

    //list的footer View
    private LinearLayout submitView;

    void initPage() {
        setupList();

        //sensors analytics
        AnalyticsEvents.onShowQuestionsPage(getContext());

        fetchQuestions();
    }

    private void setupList() {
        // Inflated without a parent, so the layout attributes on the root elements of these
        // layouts are not applied.
        descView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_question_desc_ll, null);
        submitView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_submit_ll, null);

        questionList.addHeaderView(descView);
        questionList.addFooterView(submitView);
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with zero items because questions stays null until the fetch returns.
        questionList.setAdapter(new QuestionAdapter());
    }

    private void fetchQuestions() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchNewUserQuestion(), new Action1<BaseResponse<NewUserQuestion>>() {
            @Override
            public void call(BaseResponse<NewUserQuestion> response) {

                // When the response has no result, nothing is shown: the list stays empty and the
                // footer stays unbound.
                if(ResponseUtils.hasResult(response)) {
                    showQuestion(response.result);
                }
            }
        });
    }

    private void showQuestion(NewUserQuestion newUserQuestion) {
        TextView descTv = (TextView) descView.findViewById(R.id.desc_tv);
        descTv.setText(newUserQuestion.desc);

        questions = newUserQuestion.questions;
        // The list is assigned, not copied, so the adapter, the holders and the click handler all
        // work on the same Component objects.
        questionList.getAdapter().notifyDataSetChanged();

        ClickBinder.bind(submitView, new Action1<View>() {
            @Override
            public void call(View view) {

                //sensors analytics
                AnalyticsEvents.onClickCheckAnswerBtn(getContext());

                if (questions != null) {
                    for (NewUserQuestion.Component component : questions) {
                        // The comparison starts from the expected answer, so a null userAnswer
                        // counts as wrong. Typed answers are trimmed on entry, so spaces never
                        // cause a mismatch, but letter case does, since equals is case-sensitive.
                        if (!component.answer.equals(component.userAnswer)) {
                            component.showError = true;
                        } else {
                            component.showError = false;
                        }
                    }
                    // refresh show error
                    questionList.getAdapter().notifyDataSetChanged();

                    // Runs as a separate pass so that every wrong answer is flagged and redrawn
                    // before the method returns at the first error.
                    for (NewUserQuestion.Component component : questions) {
                        if (component.showError) {
                            return;
                        }
                    }
                    String alipay = AppPrefs.getAlipayAccount();

                    // With a saved account the red package is requested at once; otherwise the
                    // account page opens with the same red number "2", so it can send the request
                    // itself.
                    if (!TextUtils.isEmpty(alipay)) {
                        SubscriptionHelper.subscribeSimple(RemoteDataApi.sendRedPackage(new RedPackageBody(alipay, "2")), new Action1<BaseResponse>() {
                            @Override
                            public void call(BaseResponse baseResponse) {
                                if (ResponseUtils.isSuccess(baseResponse)) {
                                    FragmentNavigator.startDetailFragment(getContext(), new AlipaySuccessFragment_());
                                } else {
                                    ToastUtils.show(baseResponse.message);
                                }
                            }
                        });
                    } else {
                        // go to get alipay account page
                        FragmentNavigator.startDetailFragment(getContext(), NewUserAlipayFragment_.builder().setRedNumber("2").build());
                    }
                }
            }
        });
    }

    class QuestionAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public QuestionViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_new_user_question, questionList, false);
            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((QuestionViewHolder) holder, position);
        }

        public void bindHolder(QuestionViewHolder holder, int position) {
            if (questions != null) {
                // Holders are not recycled, so each EditText stays tied to one question while its
                // watcher is attached.
                holder.setIsRecyclable(false);
                holder.bind(questions.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return (questions == null ? 0 : questions.size());
        }
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView descTv;

        private EditText answerEt;

        private TextView failTv;

        public QuestionViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(final NewUserQuestion.Component component) {
            descTv = (TextView) itemView.findViewById(R.id.text_desc_tv);
            failTv = (TextView) itemView.findViewById(R.id.check_fail_tv);
            answerEt = (EditText) itemView.findViewById(R.id.text_desc_edit);
            descTv.setText(component.question);

            //show error red text
            if (component.showError) {
                // This only sets the error text; it is cleared by the watcher below when the user
                // edits the answer.
                failTv.setText(R.string.new_user_question_error);
            }

            //show answer
            answerEt.setText(component.userAnswer);
            // The previous bind's watcher, kept in the view's tag, is removed so watchers do not
            // stack and write into an older Component. Watchers ignore changes made while the
            // field is unfocused, such as the restoring setText above.
            answerEt.removeTextChangedListener((TextWatcher) answerEt.getTag());

            TextWatcher watcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (answerEt.isFocused()) {
                        // Editing clears the error at once, both in the model and on screen,
                        // without waiting for the next check.
                        component.userAnswer = s.toString().trim();
                        failTv.setText("");
                        component.showError = false;
                    }
                }
            };
            answerEt.addTextChangedListener(watcher);
            answerEt.setTag(watcher);
        }
    }
}
