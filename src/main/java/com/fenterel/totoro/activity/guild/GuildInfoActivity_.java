/*
 * Extends GuildInfoActivity and wires it up at runtime. onCreate first reads the "url" extra, then
 * sets activity_guild_info. The resulting view-change notification binds the web view, attaches a
 * click handler on option_tv that opens the apply-create screen, and finally calls
 * loadIntroduction. GuildHomeActivity opens this screen through the nested IntentBuilder and its
 * withUrl method. Each click also hands a join point to the analytics click aspect.
 */
package com.fenterel.totoro.activity.guild;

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
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class GuildInfoActivity_
    extends GuildInfoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current while init_ registers the listener and reads the
        // extras. As a result, url is set before the layout, set last, triggers loadIntroduction.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_guild_info);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(((HasViews) this));
    }

    public static GuildInfoActivity_.IntentBuilder intentBuilder(Context context) {
        return new GuildInfoActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must be set before loadIntroduction runs at the end of this method, since that loads the
        // url into this view.
        webView = ((WebView) hasViews.internalFindViewById(R.id.introduce_wv));
        {
            View view = hasViews.internalFindViewById(R.id.option_tv);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    // Built once, in the static block, when the class loads and shared by all
                    // clicks.
                    private static JoinPoint.StaticPart ajc$tjp_0 = null;

                    static {
                        initJoinPoint();
                    }

                    private static void initJoinPoint() {
                        // the enclosing class of this local class is the listener class itself
                        Factory factory = new Factory("GuildInfoActivity_.java", new Object() { }.getClass().getEnclosingClass());
                        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.guild.GuildInfoActivity_$1", "android.view.View", "view", "", "void"), 91);
                    }

                    @Override
                    public void onClick(View view) {
                        try {
                            // The join point is made before the handler so the finally block
                            // reports the click even when openApplyCreate throws.
                            JoinPoint __aspectj_ajc_tjp_0 = Factory.makeJP(ajc$tjp_0, this, this,view);
                            try {
                                openApplyCreate();
                            } finally {
                                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(__aspectj_ajc_tjp_0);
                            }
                        } catch (Throwable t) {
                            // The original throwable propagates unchanged, whether checked or
                            // unchecked.
                            throw rethrowUnchecked(t);
                        }
                    }

                    // The cast to T is erased, so nothing is checked or wrapped; returning
                    // RuntimeException only lets the call site use throw.
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
                        throw ((T) t);
                    }

                });
            }
        }
        // Runs after the click listener is attached and uses the url read in init_.
        loadIntroduction();
    }

    private void readExtras() {
        {
            Bundle extras_ = getIntent().getExtras();
            if (extras_!= null) {
                // If "url" is absent, url keeps its prior value; a key present with a null value
                // sets url to null.
                if (extras_.containsKey("url")) {
                    url = ((String) extras_.getString("url"));
                }
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Keeps url in step with a replaced intent, but the page is not reloaded here.
        readExtras();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<GuildInfoActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, GuildInfoActivity_.class);
        }

        public GuildInfoActivity_.IntentBuilder withUrl(String value) {
            // Uses the same key that readExtras looks for.
            return super.extra("url", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context; otherwise startActivity runs with no result.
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

    }

}
