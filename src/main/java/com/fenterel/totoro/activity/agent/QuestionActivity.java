/*
 * Shows one judge question at a time and walks the user through a series of them. setUp prepares
 * the views, then loadQuestion asks the server to advance and fetches the question with
 * getJudgeQuestion. bindQuestion renders the question HTML in the WebView and builds radio buttons
 * for type 1 or check boxes for any other type; the choice listeners write the selection into
 * question.option. Next submits that option and skip submits question.known, and each successful
 * submit loops back to loadQuestion. A failed fetch or submit shows a dialog whose only option
 * posts FINISH_JUDGE and closes the page.
 */
package com.fenterel.totoro.activity.agent;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.JudgeQuestion;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.RelativePopupWindow;
import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.JsImageBridge;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The package-visible fields without initializers are filled by QuestionActivity_: strings from
 * resources and questionId/questionName from intent extras before super.onCreate, and views once
 * the layout is set.
 */
public class QuestionActivity extends BaseAnnoActovity {
    /**
     * Sent to both startNextQuestion and getJudgeQuestion, and passed on as the id when opening
     * StudyActivity.
     */
    long questionId;

    String questionName;

    String finishTipsText;

    String pleaseChoiceText;

    String congratulationsText;

    String unfortunatelyText;

    String backToListText;

    String requiredAccuracyText;

    String currentAccuracyText;

    String quitText;

    String totalAnswerFormat;

    String numberLabel;

    String saveQuitPrompt;

    String saveQuitText;

    String backToAnswerText;

    WebView webView;

    RelativeLayout choiceLayout;

    TextView rateView;

    TextView currentRateView;

    ScrollView scrollView;

    ScaleImageView showImage;

    ImageView infoIcon;

    TextView questionNumView;

    TextView skipView;

    CountdownView countDown;

    RelativeLayout correctRateLayout;

    TextView titleView;

    /**
     * Null until the first bindQuestion; the choice listeners overwrite its option field with the
     * user's selection, which submitOption sends.
     */
    private JudgeQuestion question;
    private ProgressDialog progressDialog;
    RelativePopupWindow popupWindow;
    private View infoView;
    /**
     * The ids from question.option split on commas, used only to pre-check boxes; null when option
     * is null.
     */
    private String[] selectedOptions;
    /**
     * Cleared and refilled by buildCheckBoxes, in the same order the boxes are laid out, so the
     * answer string lists ids in that order.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Copied from q.nums; shown in the header and appended to the error dialog title.
     */
    private int answerCount;

    /**
     * Opens StudyActivity for the same id with the restudy flag; this page is not finished.
     */
    void startStudy() {
        StudyActivity_.createIntentBuilder(this)
                .withId(questionId)
                .withRestudy(true)
                .start();
    }

    /**
     * Save-and-quit goes to saveAndQuit; the other option only dismisses the dialog and leaves the
     * current question as it is.
     */
    void showQuitDialog() {
        StatusDialog.Builder builder = new StatusDialog.Builder(this);
        builder.setTitle(saveQuitPrompt);
        builder.setOption(saveQuitText, this::saveAndQuit);
        builder.setOption(backToAnswerText, new StatusDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(StatusDialog statusDialog) {
                statusDialog.dismiss();
            }
        });
        builder.build().show();
    }

    /**
     * Does nothing until a question has been bound; it submits question.known, not the user's
     * selection.
     */
    void skipQuestion() {
        if (question != null) {
            submitKnown();
        }
    }

    /**
     * Blocks both a missing question and an empty selection, including the null that the check-box
     * listener leaves when every box is unchecked.
     */
    void submitChoice() {
        if (question == null || TextUtils.isEmpty(question.option)) {
            ToastUtils.show(pleaseChoiceText);
        } else {
            submitOption();
        }
    }

    /**
     * Runs from onViewChanged once all views are bound; initViews must come first because
     * loadJudgeQuestion uses the progress dialog it creates.
     */
    void setUp() {
        initViews();
        loadQuestion();
    }

    private void initViews() {
        applyDefaultTint();

        // The same dialog is handed to the WebView progress setup and to loadJudgeQuestion, and
        // can be cancelled by the user.
        progressDialog = WebViewUtils.createProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        webView.getSettings().setSupportZoom(false);
        WebViewUtils.setupWithProgress(webView, progressDialog);
        // The "android" object the script calls is the JsImageBridge registered in bindQuestion.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Report the rendered content height to the "android" JS bridge
                QuestionActivity.this.webView.loadUrl("javascript:android." +
                        "resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(webView, url);
            }
        });

        // Tapping the enlarged image hides it again; the same view is handed to JsImageBridge in
        // bindQuestion.
        showImage.setSingleTap(new ScaleImageView.SingleTapListener() {
            @Override
            public void onSingleTap(int touchCount) {
                showImage.setVisibility(View.GONE);
            }
        });

        // Inflated once here and reused for every question by showInfoPopup.
        infoView = LayoutInflater.from(this).inflate(R.layout.pop_judge_info, null, false);
        popupWindow = new RelativePopupWindow(infoView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        titleView.setText(questionName);
    }

    /**
     * Two steps: the server is first told to move on, and only on success is the question itself
     * fetched. A refusal shows the server message instead. Runs at start-up and after every
     * successful submit.
     */
    private void loadQuestion() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.startNextQuestion(questionId),
                new Action1<BaseResponse<Object>>() {
                    @Override
                    public void call(BaseResponse<Object> objectBaseResponse) {
                        if (ResponseUtils.isSuccess(objectBaseResponse)) {
                            loadJudgeQuestion();
                        } else {
                            DialogUtils.showMessageDialog(QuestionActivity.this, objectBaseResponse.message, true);
                        }
                    }
                });
    }

    /**
     * On failure the progress dialog is dismissed explicitly before the quit dialog is shown.
     */
    private void loadJudgeQuestion() {
        SubscriptionHelper.subscribeWithDialogFlag(
                progressDialog, RemoteDataApi.getJudgeQuestion(questionId), new Action1<BaseResponse<JudgeQuestion>>() {
                    @Override
                    public void call(BaseResponse<JudgeQuestion> response) {
                        if (ResponseUtils.isSuccess(response)) {
                            bindQuestion(response.result);
                        } else {
                            DialogUtils.dismissDialog(progressDialog);
                            showErrorDialog(response.message);
                        }
                    }
                }, false);
    }

    /**
     * Reloads only when checkResponseOk passes; otherwise this method itself shows nothing and the
     * current question stays.
     */
    final void submitKnown() {
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.submitAnswer(
                question.id, question.known), new Action1<BaseResponse<Object>>() {
            @Override
            public void call(BaseResponse<Object> response) {
                if (ResponseUtils.checkResponseOk(response)) {
                    loadQuestion();
                }
            }
        });
    }

    /**
     * Unlike submitKnown, a failure here opens the quit dialog with the server message.
     */
    private void submitOption() {
        SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.submitAnswer(
                question.id, question.option), new Action1<BaseResponse<Object>>() {
            @Override
            public void call(BaseResponse<Object> response) {
                if (ResponseUtils.isSuccess(response)) {
                    loadQuestion();
                } else {
                    showErrorDialog(response.message);
                }
            }
        });
    }

    private void showErrorDialog(String msg) {
        StatusDialog.Builder builder = new StatusDialog.Builder(this);
        // The title is the server message followed by totalAnswerFormat formatted with answerCount
        // as its only argument.
        builder.setTitle(msg + String.format(totalAnswerFormat, answerCount));
        // The only option: it posts FINISH_JUDGE, then finishes the page.
        builder.setOption(quitText, statusDialog -> {
            EventBus.getDefault().post(BaseEvent.AgentEvent.FINISH_JUDGE);
            finish();
            statusDialog.dismiss();
        });
        builder.build().show();
    }

    /**
     * Called for each new question; it replaces the choice views and resets the header, rates and
     * scroll position.
     */
    private void bindQuestion(JudgeQuestion q) {
        question = q;
        webView.getSettings().setBuiltInZoomControls(true);
        // The question text is HTML held in q.question and loaded with a null base URL.
        webView.loadDataWithBaseURL(null, q.question, "text/html", "utf-8", null);
        webView.addJavascriptInterface(new JsImageBridge(this, showImage, webView), "android");

        // Type 1 is single choice; every other type value gets multiple choice.
        if (q.type == 1) {
            buildRadioGroup(question);
        } else {
            buildCheckBoxes(question);
        }

        rateView.setText(String.format(requiredAccuracyText, q.right_rate));
        currentRateView.setText(String.format(currentAccuracyText, q.user_right_rate));
        // Returns to the top so a new question does not open at the previous scroll offset.
        scrollView.scrollTo(0, 0);

        // Rebinds the info icon's click action each time a question is bound.
        ClickBinder.bindClick(infoIcon, QuestionInfoClickAction.create(this));

        answerCount = q.nums;
        questionNumView.setText(numberLabel);
        // The header reads as numberLabel followed by the count in an orange span.
        questionNumView.append(SpanUtils.createOrangeSpan(this, String.valueOf(answerCount)));

        skipView.setVisibility(View.VISIBLE);
        countDown.b();
        // The argument is max_submit_time multiplied by 60000, e.g. 3 gives 180000.
        countDown.a(q.max_submit_time * 60 * 1000);
        // When time runs out the question is submitted as skipped
        countDown.setOnCountdownEndListener(QuestionCountdownListener.create(this));
    }

    /**
     * Clears both the layout and checkBoxes so the listener never reads boxes left from an earlier
     * question.
     */
    private void buildCheckBoxes(JudgeQuestion que) {
        choiceLayout.removeAllViews();
        checkBoxes.clear();

        LinearLayout checkBoxGroup = new LinearLayout(this);
        checkBoxGroup.setOrientation(LinearLayout.VERTICAL);

        if (que.option != null) {
            // For example, "3,7" gives ["3","7"], and those boxes start checked.
            selectedOptions = que.option.split(",");
        } else {
            selectedOptions = null;
        }

        for (JudgeQuestion.Option option : que.options) {
            addCheckBox(checkBoxGroup, option);
        }

        choiceLayout.addView(checkBoxGroup);
    }

    /**
     * The tag holds the option id as a string; the listener reads it back to build the answer.
     */
    private void addCheckBox(LinearLayout checkBoxGroup, JudgeQuestion.Option option) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setButtonDrawable(R.drawable.selector_submit_check_box);
        TextViewUtils.setText(checkBox, option.title);
        checkBox.setTag(String.valueOf(option.id));
        checkBox.setGravity(Gravity.CENTER_VERTICAL);
        checkBox.setTextAppearance(this, R.style.Text_Small_Black);

        if (selectedOptions != null) {
            for (String selectedId : selectedOptions) {
                // Each stored entry must be a plain integer; text such as " 7" makes parseInt
                // throw.
                if (Integer.parseInt(selectedId) == option.id) {
                    checkBox.setChecked(true);
                }
            }
        }

        // Rebuilds the answer from every box, not just the toggled one. For example, with boxes 3,
        // 5 and 7 where 3 and 7 are checked, it produces "3,7".
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Rebuild the comma-separated ids of all checked options
                String answerIds = null;
                for (int i = 0; i < checkBoxes.size(); i++) {
                    CheckBox checkBox = checkBoxes.get(i);
                    if (checkBox.isChecked()) {
                        String idStr = checkBox.getTag().toString();
                        String add = answerIds == null ? "" : answerIds + ",";
                        // Commas are stripped from the tag so an id can never add an extra
                        // separator.
                        answerIds = add + idStr.replace(",", "");
                    }
                    // Assigned on every pass; the value left after the last box is the full list,
                    // or null when none is checked.
                    question.option = answerIds;
                }
            }
        });

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dp_11 size is used as the left margin and as the left, top and bottom padding.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        layoutParams.leftMargin = padding;
        checkBox.setPadding(padding, padding, 0, padding);
        checkBox.setBackgroundResource(R.drawable.selecter_submit_choice_bg);

        // Added to the list and the group in the same order, which fixes the id order in the
        // answer.
        checkBoxes.add(checkBox);
        checkBoxGroup.addView(checkBox, layoutParams);
    }

    private void buildRadioGroup(final JudgeQuestion que) {
        choiceLayout.removeAllViews();

        RadioGroup radioGroup = new RadioGroup(this);

        for (JudgeQuestion.Option option : que.options) {
            // A stored option is parsed as one integer id; null maps to 0, so nothing is
            // pre-checked unless an option has id 0.
            addRadioButton(radioGroup, option, que.option == null ? 0 : Integer.parseInt(que.option));
        }

        choiceLayout.addView(radioGroup);

        // Set after the buttons are added, so pre-checking does not fire it; que.option already
        // holds that id.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the checked child's tag, the option id string, instead of using checkedId.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                    if (radioButton.isChecked()) {
                        que.option = (String) radioButton.getTag();
                        break;
                    }
                }
            }
        });
    }

    /**
     * trueAnswer is the id taken from the stored option; the matching button is checked before it
     * joins the group.
     */
    private void addRadioButton(RadioGroup radioGroup, JudgeQuestion.Option option, long trueAnswer) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setButtonDrawable(R.drawable.selector_submit_radio_botton);
        TextViewUtils.setText(radioButton, option.title);
        radioButton.setTag(String.valueOf(option.id));
        radioButton.setGravity(Gravity.CENTER_VERTICAL);
        radioButton.setTextAppearance(this, R.style.Text_Small_Black);

        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_11);
        layoutParams.leftMargin = padding;
        radioButton.setPadding(padding, padding, 0, padding);
        radioButton.setBackgroundResource(R.drawable.selecter_submit_choice_bg);

        if (option.id == trueAnswer) {
            radioButton.setChecked(true);
        }
        radioGroup.addView(radioButton, layoutParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is destroyed after the superclass call.
        webView.destroy();
        countDown.a();
    }

    /**
     * "Save and quit": closes the dialog, ends the whole judge session and this page.
     */
    void saveAndQuit(StatusDialog statusDialog) {
        statusDialog.dismiss();
        // Same event and finish as the quit option in showErrorDialog.
        EventBus.getDefault().post(BaseEvent.AgentEvent.FINISH_JUDGE);
        finish();
    }

        /**
         * Shows the accuracy info popup under the info icon.
         */
        void showInfoPopup() {
            popupWindow.showRelativeTo(infoIcon, 1, 3);
        }
}
