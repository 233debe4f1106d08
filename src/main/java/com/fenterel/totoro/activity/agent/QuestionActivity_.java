/*
 * Extends QuestionActivity to inject its fields and wire its clicks. onCreate reads the string
 * resources and the id/name extras before super.onCreate, while its own notifier is active.
 * Setting the layout then calls onViewChanged, which looks up the views, attaches the four click
 * handlers and finally calls setUp. IntentBuilder starts the page with "id" and "name" extras, the
 * same keys injectExtras reads back.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each view field of QuestionActivity is assigned here, so the parent relies on this class being
 * the one started.
 */
public final class QuestionActivity_ extends QuestionActivity implements OnViewChangedListener, HasViews {

    /**
     * Receives the view-change listener registered in loadResources and is told each time content
     * is set.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in helper makes the registration inside loadResources land on it; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs before super.onCreate, so questionId and questionName are set before setUp can use
        // them.
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged and with it setUp, which loads the first question.
        setContentView(R.layout.activity_question);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong type surfaces as ClassCastException at the caller's assignment.
        return ((T) findViewById(id));
    }

    private void loadResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        finishTipsText = resources_.getString(R.string.finish_question_dialog_tips_string);
        pleaseChoiceText = resources_.getString(R.string.please_choice_string);
        congratulationsText = resources_.getString(R.string.question_congratulations_string);
        unfortunatelyText = resources_.getString(R.string.unfortunately_string);
        backToListText = resources_.getString(R.string.back_to_list_string);
        requiredAccuracyText = resources_.getString(R.string.required_accuracy_string);
        currentAccuracyText = resources_.getString(R.string.current_accuracy_string);
        quitText = resources_.getString(R.string.quit);
        totalAnswerFormat = resources_.getString(R.string.total_answer_num);
        saveQuitPrompt = resources_.getString(R.string.is_save_and_quit);
        saveQuitText = resources_.getString(R.string.save_and_quit);
        backToAnswerText = resources_.getString(R.string.back_to_answer);
        numberLabel = resources_.getString(R.string.number_of_answers);
        // Extras are read last, after every string field is filled.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so every call reruns onViewChanged and thus
        // setUp.
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(
            View view) {
        super.setContentView(view);
        helper.notifyViewChanged(((HasViews) this));
    }

    public static QuestionActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new QuestionActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned before any click handler or setUp can run.
        webView = ((WebView) hasViews.internalFindViewById(R.id.question_wv));
        choiceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.choice_rl));
        rateView = ((TextView) hasViews.internalFindViewById(R.id.rate_tv));
        currentRateView = ((TextView) hasViews.internalFindViewById(R.id.current_rate_tv));
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.question_sv));
        showImage = ((ScaleImageView) hasViews.internalFindViewById(R.id.show_siv));
        infoIcon = ((ImageView) hasViews.internalFindViewById(R.id.info_iv));
        questionNumView = ((TextView) hasViews.internalFindViewById(R.id.question_num_tv));
        skipView = ((TextView) hasViews.internalFindViewById(R.id.skip_tv));
        countDown = ((CountdownView) hasViews.internalFindViewById(R.id.count_down));
        correctRateLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.correct_rate_rl));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // These three views are used only for their click handlers and are not stored.
        View view_restudy = hasViews.internalFindViewById(R.id.restudy_tv);
        View view_finish_question = hasViews.internalFindViewById(R.id.finish_question_tv);
        View view_next_question = hasViews.internalFindViewById(R.id.next_question_tv);

        // A view missing from the layout simply gets no handler.
        if (view_restudy!= null) {
            view_restudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.startStudy();
                }
            });
        }
        if (view_finish_question!= null) {
            view_finish_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.showQuitDialog();
                }
            });
        }
        // skipView is both a stored field and a click target for skipQuestion.
        if (skipView!= null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.skipQuestion();
                }
            });
        }
        if (view_next_question!= null) {
            view_next_question.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionActivity_.this.submitChoice();
                }
            });
        }
        // Called last so initViews sees every bound view.
        setUp();
    }

    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // An absent key leaves the field at its current value: 0 for the id, null for the name.
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                questionId = extras_.getLong("id");
            }
            if (extras_.containsKey("name")) {
                questionName = extras_.getString("name");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates questionId and questionName, but the question already on screen is not reloaded.
        injectExtras();
    }

    /**
     * Collects extras for QuestionActivity_ and starts it.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<QuestionActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, QuestionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes priority, then a framework fragment, then an Activity
            // context; any other context starts the page with no request code, so no result comes
            // back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public QuestionActivity_.IntentBuilder withId(long id) {
            // The "id" key matches what injectExtras reads.
            return ((QuestionActivity_.IntentBuilder) super.extra("id", id));
        }

        public QuestionActivity_.IntentBuilder withName(String name) {
            return ((QuestionActivity_.IntentBuilder) super.extra("name", name));
        }


        /**
         * Both this and setTid only delegate to withId.
         */
        public QuestionActivity_.IntentBuilder withTaskId(long id) {
            return withId(id);
        }

        public QuestionActivity_.IntentBuilder setTid(long id) {
            return withId(id);
        }

        /**
         * Both this and setName only delegate to withName.
         */
        public QuestionActivity_.IntentBuilder withTitle(String name) {
            return withName(name);
        }

        public QuestionActivity_.IntentBuilder setName(String name) {
            return withName(name);
        }
    }

}
