/*
 * Runs a verification quiz for one topic: questions come from the server one at a time, each is
 * shown as HTML in a WebView with radio buttons or checkboxes for its options, and the chosen
 * option ids are stored on that VerifyQuestion. init builds the views and requests the first
 * question. Every response goes through showQuestion, which appends it to verifyQuestions and
 * advances askedQuestionNum, the 1-based position that the navigation buttons and option listeners
 * all index by. Back and next move through questions already fetched, and next asks the server for
 * a new one only once the current answer is set. Submit sends every fetched question's id and
 * answer and hands the reply to VerifyDialogHandler.
 */
package com.fenterel.totoro.activity.agent;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.VerifyQuestion;
import com.fenterel.totoro.data.net.model.request.VerifyQuestionBody;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.fenterel.totoro.utils.JsImageBridge;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Fields are filled by VerifyActivity_: views once the layout is set, the string fields from
 * resources, and topicId, topicName and surplusCount from intent extras.
 */
public class VerifyActivity extends BaseBusActivity {

    TextView restudyTv;
    TextView backQuestionTv, nextQuestionTv, questionNumTv;
    WebView questionWebView;
    RelativeLayout choiceLayout;
    TextView verifyQuestionTv;
    ScrollView questionScrollView;
    ScaleImageView showImageView;
    TextView titleTv;
    /**
     * Sent with every question request and passed on to StudyActivity.
     */
    long topicId;
    String topicName;
    /**
     * Lowered by one in VerifyDialogHandler after each submit response.
     */
    int surplusCount;

    String questionCongratulationsString, unfortunatelyString, toAnswerString, backToStudyString, inAllString, currentQuestionString,
            questionString, formalQuestion;

    /**
     * 1-based position of the shown question in verifyQuestions, 0 before the first arrives; next
     * reads index askedQuestionNum and back reads index askedQuestionNum - 2.
     */
    int askedQuestionNum = 0;
    /**
     * Questions in the order received; each entry's option field holds its answer, and the whole
     * list is sent on submit.
     */
    List<VerifyQuestion> verifyQuestions = new ArrayList<VerifyQuestion>();
    /**
     * Boxes of the multi-choice question on screen, rebuilt with it; the change listener walks
     * them to rebuild the answer.
     */
    List<CheckBox> checkBoxes = new ArrayList<>();

    /**
     * Question last passed to showQuestion; next and submit check its option before acting.
     */
    private VerifyQuestion verifyQuestion;
    private ProgressDialog mProgressDialog;
    /**
     * Stored answer of the shown multi-choice question split into ids, or null when it has none.
     */
    private String[] selectedOptions;

    /**
     * Called from onViewChanged once every view field is bound, which the request's response
     * handler relies on.
     */
    void init() {
        initViews();
        requestVerifyQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView once the activity is torn down.
        questionWebView.destroy();
    }

    private void initViews() {
        initBaseViews();
        // One progress dialog serves both WebView page loads and question requests.
        mProgressDialog = WebViewUtils.createProgressDialog(this);
        // 继续学习
        ClickBinder.bindClick(restudyTv, new Action1() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            // Opens StudyActivity for the same topic, flagged as coming from verification.
            public void onClick(View v) {
                StudyActivity_.intentBuilder(VerifyActivity.this)
                        .setTid(topicId)
                        .setFromVerify(true).start();
            }
        });

        questionWebView.getSettings().setSupportZoom(false);
        WebViewUtils.setupWithProgress(questionWebView, mProgressDialog);
        questionWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                // Passes the page body's height to resize on the object registered as "android" in
                // showQuestion, so the view can be sized to its content.
                questionWebView.loadUrl("javascript:android.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(webView, url);
            }

        });
        bindClickListeners();
        showImageView.setSingleTap(new ScaleImageView.SingleTapListener() {
            @Override
            public void onSingleTap(int position) {
                // A single tap on the enlarged image closes it.
                showImageView.setVisibility(View.GONE);
            }
        });
        titleTv.setText(topicName);
    }

    private void bindClickListeners() {
        ClickBinder.bindClick(backQuestionTv, new Action1() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                // The previous question sits two below the position: showing question 3 reads
                // index 1, the second question, and showQuestion then lowers the position to 2.
                showQuestion(verifyQuestions.get(askedQuestionNum - 2), false, false);
            }
        });

        ClickBinder.bindClick(nextQuestionTv, new Action1() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                // A question past the current one already exists after going back, so it is shown
                // from the list with no request; isFirstRequest false keeps it from being appended
                // twice.
                if (askedQuestionNum < verifyQuestions.size()) {
                    showQuestion(verifyQuestions.get(askedQuestionNum), true, false);
                } else {
                    // A new question is fetched only when the current one has an answer; otherwise
                    // a please-choose toast appears.
                    if (!TextUtils.isEmpty(verifyQuestion.option)) {
                        // 请求下一道验证题
                        requestVerifyQuestions();
                    } else {
                        ToastUtils.show(R.string.please_choice_string);
                    }
                }

            }
        });

        ClickBinder.bindClick(verifyQuestionTv, new Action1() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                if (!TextUtils.isEmpty(verifyQuestion.option)) {
                    submitAnswers();
                } else {
                    ToastUtils.show(R.string.please_choice_string);
                }
            }
        });

        ClickBinder.bindClick(restudyTv, new Action1() {
            @Override
            public void call(Object view) {
                onClick((View) view);
            }

            public void onClick(View v) {
                StudyActivity_.intentBuilder(VerifyActivity.this)
                        .setFromVerify(true)
                        .setTid(topicId)
                        .start();
            }
        });

    }

    /**
     * 提交答案，判断是否正确
     */
    private void submitAnswers() {
        // One body per fetched question, with its option string as the answer, comma-joined ids
        // for multi-choice.
        List<VerifyQuestionBody> bodies = new ArrayList<>();
        for (VerifyQuestion question : verifyQuestions) {
            VerifyQuestionBody body = new VerifyQuestionBody();
            body.id = question.id;
            body.answer = question.option;
            bodies.add(body);
        }
        // The reply goes to VerifyDialogHandler, which shows the outcome dialog.
        SubscriptionHelper.subscribe(this,
                RemoteDataApi.submitVerifyQuestions(bodies),
                new VerifyDialogHandler(this));
    }

    /**
     * 请求验证题
     */
    final void requestVerifyQuestions() {
        SubscriptionHelper.subscribeWithDialog(mProgressDialog,
                RemoteDataApi.getVerifyQuestion(topicId),
                new Action1<BaseResponse<VerifyQuestion>>() {
                    @Override
                    public void call(BaseResponse<VerifyQuestion> verifyQuestionBaseResponse) {
                        onResponse(verifyQuestionBaseResponse);
                    }

                    public void onResponse(BaseResponse<VerifyQuestion> response) {
                        // With a result, the question is appended and shown; with none,
                        // FINISH_JUDGE is posted and this screen closes.
                        if (ResponseUtils.hasResult(response)) {
                            showQuestion(response.result, true, true);
                        } else {
                            EventBus.getDefault().post(BaseEvent.AgentEvent.FINISH_JUDGE);
                            finish();
                            DialogUtils.dismiss(mProgressDialog);
                        }
                    }
                }
                , false);
    }

    /**
     * next true moves forward and, with isFirstRequest, appends a newly fetched question; next
     * false steps back one position.
     */
    private void showQuestion(VerifyQuestion verifyQuestion, boolean next, boolean isFirstRequest) {
        this.verifyQuestion = verifyQuestion;
        if (next) {
            askedQuestionNum++;
            if (isFirstRequest) {
                verifyQuestions.add(verifyQuestion);
            }

        } else {
            askedQuestionNum--;
        }

        // 显示底部按钮控件
        if (askedQuestionNum == verifyQuestion.max_check_nums) {
            // 显示上一题和提交
            backQuestionTv.setVisibility(askedQuestionNum > 1 ? View.VISIBLE : View.GONE);
            // Reaching max_check_nums swaps next for submit; with max 3, position 1 shows next, 2
            // shows back and next, and 3 shows back and submit.
            nextQuestionTv.setVisibility(View.GONE);
            verifyQuestionTv.setVisibility(View.VISIBLE);
        } else if (askedQuestionNum == 1) {
            // 显示下一题
            backQuestionTv.setVisibility(View.GONE);
            nextQuestionTv.setVisibility(View.VISIBLE);
            verifyQuestionTv.setVisibility(View.GONE);
        } else if (askedQuestionNum > 1 && askedQuestionNum < verifyQuestion.max_check_nums) {
            // 显示上一题和下一题
            backQuestionTv.setVisibility(View.VISIBLE);
            nextQuestionTv.setVisibility(View.VISIBLE);
            verifyQuestionTv.setVisibility(View.GONE);
        }
        // Cleared before appending so the counter is not repeated; position 2 of 5 shows "2" in
        // black followed by currentQuestionString and "5" in the option color.
        questionNumTv.setText("");
        questionNumTv.append(SpanUtils.coloredText(this, String.valueOf(askedQuestionNum), R.color.black));
        questionNumTv.append(SpanUtils.coloredText(this, String.valueOf(currentQuestionString + verifyQuestion.max_check_nums), R.color.status_dialog_option_color));
        questionWebView.loadDataWithBaseURL(null, verifyQuestion.question, "text/html", "utf-8", null);
        // The bridge is registered as "android", the name the script in onPageFinished calls.
        questionWebView.addJavascriptInterface(new JsImageBridge(this, showImageView, questionWebView), "android");
        if (verifyQuestion.type == 1) {// 单选
            // Options are built from the list entry at the current position, so a revisited
            // question gets its stored answer back.
            showRadioOptions(verifyQuestions.get(askedQuestionNum - 1));
        } else {
            showCheckOptions(verifyQuestions.get(askedQuestionNum - 1));
        }
        // Every question starts scrolled to the top.
        questionScrollView.scrollTo(0, 0);
    }

    /**
     * Rebuilds the multi-choice options from scratch and checks the boxes whose ids are in the
     * stored answer.
     */
    private void showCheckOptions(VerifyQuestion verifyQuestion) {
        choiceLayout.removeAllViews();
        checkBoxes.clear();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        List<VerifyQuestion.Option> options = verifyQuestion.options;
        if (verifyQuestion.option != null) {
            // A stored answer "4,7" becomes the ids "4" and "7".
            selectedOptions = verifyQuestion.option.split(",");
        } else {
            selectedOptions = null;
        }
        for (VerifyQuestion.Option option : options) {
            addCheckBox(linearLayout, option);
        }
        choiceLayout.addView(linearLayout);
    }

    private void addCheckBox(LinearLayout linearLayout, VerifyQuestion.Option option) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setButtonDrawable(R.drawable.selector_submit_check_box);
        TextViewUtils.setText(checkBox, option.title);
        checkBox.setTag(String.valueOf(option.id));
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextAppearance(this, R.style.Text_Small_Black);
        if (selectedOptions != null) {
            for (String selectedOption : selectedOptions) {
                // Each stored id is parsed and compared with the option id; a match checks the
                // box.
                if (Integer.parseInt(selectedOption) == option.id) {
                    checkBox.setChecked(true);
                }
            }
        }
        // Set after the stored state is restored, so that setChecked does not rewrite the answer
        // while the list is still incomplete.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 把所有已勾选选项的 id 用逗号拼接，作为当前题目的答案
                String selectedTag = null;
                // With boxes tagged "4", "7" and "9" and the first and third checked, the answer
                // becomes "4,9"; with none checked it becomes null, so next and submit show the
                // toast.
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox box = checkBoxes.get(i);
                    if (box.isChecked()) {
                        String tag = (String) box.getTag();
                        // Commas are removed from each tag so the separator stays unambiguous.
                        selectedTag = (selectedTag == null ? "" : selectedTag + ",") + tag.replace(",", "");
                    }
                    // The answer is written to the entry of the shown question, the same object
                    // next and submit check.
                    verifyQuestions.get(askedQuestionNum - 1).option = selectedTag;
                }
            }
        });

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        params.leftMargin = padding;
        // The dp_11 size is used both as left margin and as padding on three sides.
        checkBox.setPadding(padding, padding, 0, padding);
        // 设置checkbox框
        checkBox.setBackgroundResource(R.drawable.selecter_submit_choice_bg);
        // Added to checkBoxes so the change listener includes this box.
        checkBoxes.add(checkBox);
        linearLayout.addView(checkBox, params);
    }


    /**
     * Rebuilds the single-choice options, checking the button whose id equals the stored answer.
     */
    private void showRadioOptions(VerifyQuestion verifyQuestion) {
        choiceLayout.removeAllViews();
        RadioGroup radioGroup = new RadioGroup(this);
        List<VerifyQuestion.Option> options = verifyQuestion.options;

        for (VerifyQuestion.Option option : options) {
            long optionID;
            // With no stored answer 0 is compared against the option ids.
            if (verifyQuestion.option == null) {
                optionID = 0;
            } else {
                optionID = Integer.parseInt(verifyQuestion.option);
            }
            addRadioButton(radioGroup, option, optionID);
        }
        choiceLayout.addView(radioGroup);
        // Attached after the buttons and their restored check exist, so restoring does not fire
        // it; on a change the checked button's tag becomes the answer.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton button = (RadioButton) group.getChildAt(i);
                    if (button.isChecked()) {
                        // verifyQuestion here is the parameter, the list entry at the current
                        // position.
                        verifyQuestion.option = (String) button.getTag();
                        break;
                    }
                }
            }
        });
    }

    private void addRadioButton(RadioGroup radioGroup, VerifyQuestion.Option option, long optionID) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setButtonDrawable(R.drawable.selector_submit_radio_botton);
        TextViewUtils.setText(radioButton, option.title);
        // The option id as a string, read back as the answer when the button is checked.
        radioButton.setTag(String.valueOf(option.id));
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextAppearance(this, R.style.Text_Small_Black);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        params.leftMargin = padding;
        radioButton.setPadding(padding, padding, 0, padding);
        // 设置框
        radioButton.setBackgroundResource(R.drawable.selecter_submit_choice_bg);
        radioGroup.addView(radioButton, params);
        // Checked after being added, so the group's single-selection tracking covers it.
        if (option.id == optionID)
            radioButton.setChecked(true);
    }

    /**
     * Closes this screen on FINISH_JUDGE, which this activity also posts when no question is
     * returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.FINISH_JUDGE)) {
            this.finish();
        }
    }
}
