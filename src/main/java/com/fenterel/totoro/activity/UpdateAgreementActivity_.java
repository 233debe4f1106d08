/*
 * Fills the parent's url, isForce and version fields from intent extras, sets the update-agreement
 * layout, and makes a click on enter_tv call openAgreement. Each click is also reported to
 * ViewOnClickListenerAspectj through an AspectJ join point. onCreate installs this instance's view
 * notifier around super.onCreate and then restores it, and setContentView triggers onViewChanged,
 * which binds the click. The intent builder writes the same extra keys that injectExtras reads.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class UpdateAgreementActivity_ extends UpdateAgreementActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier annotationsHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(annotationsHelper);
        // Extras are injected here, before super.onCreate, so the fields are already set when the
        // parent's onCreate runs.
        bindHelper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
        // Setting the layout notifies the helper, which runs onViewChanged and attaches the click
        // listener.
        setContentView(R.layout.activity_update_agreement);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void bindHelper(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationsHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationsHelper.notifyViewChanged(this);
    }

    public static UpdateAgreementIntentBuilder intent(Context context) {
        return new UpdateAgreementIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews viewChangedNotifier_) {
        View view_enter_tv1 = viewChangedNotifier_.internalFindViewById(R.id.enter_tv);
        // If the layout has no enter_tv view, no listener is attached and openAgreement is never
        // reached from a click.
        if (view_enter_tv1 != null) {
            view_enter_tv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The join point uses the static part built in initStaticParts. Here this
                        // is the anonymous listener, not the activity.
                        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                        try {
                            openAgreement();
                        } finally {
                            // Because this is in finally, the click is reported even when
                            // openAgreement throws. The throwable then leaves through rethrow.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                // Rethrows any throwable without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // T is erased, so this cast never fails, and checked throwables pass out of
                    // onClick unwrapped. The method never returns normally.
                    throw (T) thrown;
                }
            });
        }
    }

    private void injectExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the field as it was. On first creation, passing only url gives
        // isForce false and version null.
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                url = extras_.getString("url");
            }
            if (extras_.containsKey("isForce")) {
                isForce = extras_.getBoolean("isForce");
            }
            if (extras_.containsKey("version")) {
                version = extras_.getString("version");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-injecting on a new intent overwrites only the fields whose keys it carries. The
        // others keep their earlier values.
        injectExtras();
    }

    /**
     * The static block below comes after this declaration, so its assignment runs after the null
     * initializer. With the order reversed, the value would be reset to null.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    public static class UpdateAgreementIntentBuilder
            extends ActivityIntentBuilder<UpdateAgreementIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public UpdateAgreementIntentBuilder(Context context) {
            super(context, UpdateAgreementActivity_.class);
        }

        /**
         * These extra keys must match the ones injectExtras reads, or the values never reach the
         * activity's fields.
         */
        public UpdateAgreementIntentBuilder url(String url) {
            return super.extra("url", url);
        }

        public UpdateAgreementIntentBuilder isForce(boolean isForce) {
            return super.extra("isForce", isForce);
        }

        public UpdateAgreementIntentBuilder version(String version) {
            return super.extra("version", version);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment (without the options bundle),
            // platform fragment, Activity context, and finally a plain start without a result.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

    }

    private static void initStaticParts() {
        Factory factory = new Factory("UpdateAgreementActivity_.java", UpdateAgreementActivity_.class);
        // The declaring type UpdateAgreementActivity_$1 is the binary name of the first anonymous
        // class in this file, the click listener. That listener must stay the first anonymous
        // class for the signature to match.
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.UpdateAgreementActivity_$1", "android.view.View", "view", "", "void"), 92);
    }

}
