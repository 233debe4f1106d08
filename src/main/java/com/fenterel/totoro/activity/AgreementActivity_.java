/*
 * Prepares AgreementActivity before its own logic runs. During onCreate it registers with a
 * view-change notifier, loads confirmText from resources and copies the url, isForce and version
 * extras into fields. setContentView then fires onViewChanged, which looks up the four views and
 * calls init, so setupWebView already sees the extras. showTips is reposted to the UI thread. The
 * nested IntentBuilder writes the same extra keys that injectExtras reads.
 */
package com.fenterel.totoro.activity;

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
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.ScrollWebView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AgreementActivity_
    extends AgreementActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps this activity's notifier in so the registration inside init attaches to it, then
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This override calls notifyViewChanged, so onViewChanged and then init run here, after
        // the extras are already in the fields.
        setContentView(R.layout.activity_agreement);
    }

    private void init(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Default button text, shown only when the screen is not forced.
        confirmText = resources_.getString(R.string.i_know);
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong type fails at the explicit cast in
        // onViewChanged.
        return ((T)(super.findViewById(id)));
    }

    public static AgreementActivity_.IntentBuilder intent(Context context) {
        return new AgreementActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        webView = ((ScrollWebView) finder.internalFindViewById(R.id.agreement_wv));
        confirmButton = ((TextView) finder.internalFindViewById(R.id.agreement_tv));
        tipsView = ((TextView) finder.internalFindViewById(R.id.tips_tv));
        closeButton = ((ImageView) finder.internalFindViewById(R.id.close_iv));
        // Must follow all four lookups because setupWebView uses every one of them.
        init();
    }

    private void injectExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, url stays null (default page), isForce false and version null.
        if (extras_ != null) {
            // Each key is read only if present, so a missing key leaves that field unchanged; the
            // key strings must match the IntentBuilder setters.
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
        // Re-reads the extras into the fields, but init is not run again, so the page already
        // loaded does not change.
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    void showTips() {
        // Posts the parent's showTips to the main thread with no delay, because the timer calls it
        // from its own thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AgreementActivity_.super.showTips();
            }

        }, 0L);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AgreementActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AgreementActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public AgreementActivity_.IntentBuilder setUrl(String url) {
            return super.extra("url", url);
        }

        public AgreementActivity_.IntentBuilder setForce(boolean isForce) {
            return super.extra("isForce", isForce);
        }

        public AgreementActivity_.IntentBuilder setVersion(String version) {
            return super.extra("version", version);
        }


        /**
         * These short names forward to the set methods and write the same extra keys.
         */
        public AgreementActivity_.IntentBuilder isForce(boolean isForce) {
            return setForce(isForce);
        }

        public AgreementActivity_.IntentBuilder url(String url) {
            return setUrl(url);
        }

        public AgreementActivity_.IntentBuilder version(String version) {
            return setVersion(version);
        }
    }

}
