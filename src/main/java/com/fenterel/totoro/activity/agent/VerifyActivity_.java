/*
 * Extends VerifyActivity to bind it to its layout, string resources and intent extras, and to
 * build intents that start it. onCreate reads resources and extras before super.onCreate; setting
 * the layout then notifies onViewChanged, which looks up each view and calls init, so the first
 * request runs only after the views and topicId are set. IntentBuilder stores tid, name and
 * surplus under the same keys that injectExtras reads.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyActivity_ extends VerifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that setContentView uses to trigger view binding.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so the registerOnViewChangedListener call in injectResources attaches this
        // activity to its own notifier; the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and then init.
        setContentView(R.layout.activity_verify);
    }

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Unchecked cast to the caller's type; a mismatched type fails at the assignment in
        // onViewChanged.
        return (T) findViewById(i);
    }

    private void injectResources(Bundle bundle) {
        Resources resources = this.getResources();
        // Registers with whichever notifier is current, which onCreate has just set to this
        // instance's.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        questionCongratulationsString = resources.getString(R.string.question_congratulations_string);
        unfortunatelyString = resources.getString(R.string.unfortunately_string);
        toAnswerString = resources.getString(R.string.to_answer_string);
        backToStudyString = resources.getString(R.string.back_to_study_string);
        inAllString = resources.getString(R.string.in_all_string);
        currentQuestionString = resources.getString(R.string.current_question_string);
        questionString = resources.getString(R.string.question_string);
        formalQuestion = resources.getString(R.string.formal_question);
        // Extras are read here, before super.onCreate and before any view binding.
        injectExtras();
    }

    /**
     * Each setContentView overload notifies, so views are bound whichever form is used.
     */
    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static VerifyActivity_.IntentBuilder intentBuilder(Context context) {
        return new VerifyActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        restudyTv = ((TextView) hasViews.internalFindViewById(R.id.restudy_tv));
        backQuestionTv = ((TextView) hasViews.internalFindViewById(R.id.back_question_tv));
        nextQuestionTv = ((TextView) hasViews.internalFindViewById(R.id.next_question_tv));
        questionNumTv = ((TextView) hasViews.internalFindViewById(R.id.question_num_tv));
        questionWebView = ((WebView) hasViews.internalFindViewById(R.id.question_wv));
        choiceLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.choice_rl));
        verifyQuestionTv = ((TextView) hasViews.internalFindViewById(R.id.verify_question_tv));
        questionScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.question_sv));
        showImageView = ((ScaleImageView) hasViews.internalFindViewById(R.id.show_siv));
        titleTv = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        // Runs last, once every view field is assigned.
        init();
    }

    private void injectExtras() {
        // A missing bundle or key leaves the field at its default: 0 for the numbers and null for
        // the name.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("tid")) {
                topicId = extras_.getLong("tid");
            }
            if (extras_.containsKey("name")) {
                topicName = extras_.getString("name");
            }
            if (extras_.containsKey("surplus")) {
                surplusCount = extras_.getInt("surplus");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so the fields follow the replacement intent.
        super.setIntent(newIntent);
        injectExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<VerifyActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, VerifyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment, then the plain fragment, then an activity
            // context; any other context uses startActivity, which delivers no result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "tid", the key injectExtras reads into topicId.
         */
        public VerifyActivity_.IntentBuilder setTid(long tid) {
            return ((VerifyActivity_.IntentBuilder) super.extra("tid", tid));
        }

        public VerifyActivity_.IntentBuilder setName(String name) {
            return ((VerifyActivity_.IntentBuilder) super.extra("name", name));
        }

        public VerifyActivity_.IntentBuilder setSurplus(int surplus) {
            return ((VerifyActivity_.IntentBuilder) super.extra("surplus", surplus));
        }


        /**
         * setTaskId, setTaskName and setSurplusCount only forward to setTid, setName and
         * setSurplus.
         */
        public VerifyActivity_.IntentBuilder setTaskId(long tid) {
            return setTid(tid);
        }

        public VerifyActivity_.IntentBuilder setTaskName(String name) {
            return setName(name);
        }

        public VerifyActivity_.IntentBuilder setSurplusCount(int surplus) {
            return setSurplus(surplus);
        }
    }

}
