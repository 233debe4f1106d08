/*
 * Binds VerifyInfoActivity through AndroidAnnotations. onCreate reads the dialog strings and the
 * tid and name extras, registers this activity for view callbacks, then sets the layout. Every
 * setContentView notifies onViewChanged, which looks up the seven TextViews, attaches the start
 * click and calls bindTitle to load data. The click runs showQuitDialog and reports itself to the
 * analytics aspect. The nested IntentBuilder puts tid and name into the launching intent.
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
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class VerifyInfoActivity_ extends VerifyInfoActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ registers, so this activity is added
        // to its own notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings and extras are ready before the parent's
        // onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers the notification below, so view binding and the first data
        // load happen inside onCreate.
        setContentView(R.layout.activity_verify_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change runs onViewChanged again, which rebinds the views and refetches the
        // data.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        continueText = resources_.getString(R.string.continue_verify);
        quitText = resources_.getString(R.string.quit);
        questionText = resources_.getString(R.string.question_get_through);
        readExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replaced intent updates taskId and taskName only for the keys it contains; absent keys
        // keep their old values.
        readExtras();
    }

    public static VerifyInfoActivity_.IntentBuilder intentBuilder(Context context) {
        return new VerifyInfoActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        numView = ((TextView) hasViews.internalFindViewById(R.id.num_tv));
        rateView = ((TextView) hasViews.internalFindViewById(R.id.rate_tv));
        limitNumView = ((TextView) hasViews.internalFindViewById(R.id.limit_num_tv));
        personNumView = ((TextView) hasViews.internalFindViewById(R.id.person_num_tv));
        surplusView = ((TextView) hasViews.internalFindViewById(R.id.surplus_tv));
        startView = ((TextView) hasViews.internalFindViewById(R.id.start_tv));
        // Without a start_tv view no click handler is attached, but bindTitle still runs.
        if (startView != null) {
            startView.setOnClickListener(new View.OnClickListener() {

                // Describes this onClick for the analytics click aspect.
                private final JoinPoint.StaticPart clickStaticPart = createClickStaticPart();

                private JoinPoint.StaticPart createClickStaticPart() {
                    Factory factory = new Factory("VerifyInfoActivity_.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.agent.VerifyInfoActivity_$1",
                            "android.view.View", "view", "", "void"), 102);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // The join point is built before the handler runs, so the aspect receives
                        // this listener and the clicked view.
                        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            VerifyInfoActivity_.this.showQuitDialog();
                        } finally {
                            // Placed in finally, so the click is reported even when showQuitDialog
                            // throws.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable thrown) {
                        // onClick declares no checked exceptions, so anything caught leaves
                        // through rethrow unchanged.
                        throw rethrow(thrown);
                    }
                }

                // Rethrows the throwable unchanged, without wrapping checked ones.
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        bindTitle();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of another type throws ClassCastException where the result is
        // assigned, and an absent id yields null.
        return ((T) findViewById(id));
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, taskId stays 0 and taskName null, so the fetch runs for task 0.
        if (extras_!= null) {
            if (extras_.containsKey("tid")) {
                taskId = extras_.getLong("tid");
            }
            if (extras_.containsKey("name")) {
                taskName = extras_.getString("name");
            }
        }
    }

    /**
     * Builds the launching intent; its tid and name keys match what readExtras reads.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<VerifyInfoActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, VerifyInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches from the support fragment if one is set, then the platform fragment, then
            // an Activity context. A plain Context starts the activity without a result, so
            // requestCode is not used.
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

        public IntentBuilder setTaskId(long taskId) {
            // readExtras reads the tid key back into taskId.
            return super.extra("tid", taskId);
        }

        public IntentBuilder setName(String name) {
            return super.extra("name", name);
        }


        /**
         * id and withId alias setTaskId, and withTitle and name alias setName; each returns the
         * builder for chaining.
         */
        public IntentBuilder id(long taskId) {
            return setTaskId(taskId);
        }

        public IntentBuilder withId(long taskId) {
            return setTaskId(taskId);
        }

        public IntentBuilder withTitle(String name) {
            return setName(name);
        }

        public IntentBuilder name(String name) {
            return setName(name);
        }
    }


    public static VerifyInfoActivity_.IntentBuilder createIntentBuilder(Context context) {
        // Same as intentBuilder.
        return intentBuilder(context);
    }
}
