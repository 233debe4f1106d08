/*
 * Subclass that wires InvitePosterActivity to its layout and to its threads. onCreate registers
 * this object for view-change callbacks and then sets the layout. Every setContentView variant
 * fires onViewChanged, which binds the two view fields, attaches click handlers that call the
 * share, copy, save and close methods while reporting each click to a tracking aspect, and finally
 * calls initPage. renderPosters is moved onto a background executor and showPosters onto the main
 * thread, and IntentBuilder starts the activity from a context or a support fragment.
 */
package com.fenterel.totoro.activity.invite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.CoverFlowView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class InvitePosterActivity_
        extends InvitePosterActivity
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


    /**
     * Per-activity notifier that collects this activity's listener during onCreate and is fired by
     * each setContentView.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier annotationState = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current global notifier is swapped for annotationState so init_ registers into it,
        // then restored after super.onCreate. setContentView must come last: it triggers
        // onViewChanged, which calls initPage, so loading starts only once views are bound.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(annotationState);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_invite_poster);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A view id missing from the layout yields null; a null coverFlowView makes showPosters
        // skip.
        coverFlowView = (CoverFlowView) hasViews.internalFindViewById(R.id.cover_flow_view);
        loadingProgressBar = (ProgressBar) hasViews.internalFindViewById(R.id.loading_pb);
        View view_share_space = hasViews.internalFindViewById(R.id.share_space_tv);
        View view_share_friends = hasViews.internalFindViewById(R.id.share_friends_tv);
        View view_share_qq_friends = hasViews.internalFindViewById(R.id.share_qq_friends_tv);
        View view_share_qzone = hasViews.internalFindViewById(R.id.share_qzone_tv);
        View view_copy = hasViews.internalFindViewById(R.id.copy_qrcode_url_tv);
        View view_save_local = hasViews.internalFindViewById(R.id.save_local_tv);
        View view_close = hasViews.internalFindViewById(R.id.close_tv);
        // Each handler is attached only when its view exists in the layout.
        if (view_share_space != null) {
            view_share_space.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    // The handler runs inside the inner try, and finally hands the join point to
                    // the tracking aspect even when the handler throws. Any throwable is then
                    // rethrown unchanged through sneakyRethrow.
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.shareToWechatSpace();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                // The unchecked cast to T lets a checked Throwable leave onClick without being
                // declared or wrapped; the method never returns normally.
                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    // Runs once per listener instance and describes this listener's onClick as a
                    // method-execution join point, which Factory.makeJP uses on each click.
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$1", "android.view.View", "view", "", "void"), 98);
                }
            });
        }
        // Same tracking wrapper as the first listener, calling shareToWechatSession.
        if (view_share_friends != null) {
            view_share_friends.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.shareToWechatSession();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$2", "android.view.View", "view", "", "void"), 108);
                }
            });
        }
        // Same tracking wrapper, calling shareToQQFriends.
        if (view_share_qq_friends != null) {
            view_share_qq_friends.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.shareToQQFriends();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$3", "android.view.View", "view", "", "void"), 118);
                }
            });
        }
        // Same tracking wrapper, calling shareToQzone, whose result returns through
        // onActivityResult.
        if (view_share_qzone != null) {
            view_share_qzone.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.shareToQzone();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$4", "android.view.View", "view", "", "void"), 128);
                }
            });
        }
        // Same tracking wrapper, calling copyQrcodeUrl.
        if (view_copy != null) {
            view_copy.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.copyQrcodeUrl();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$5", "android.view.View", "view", "", "void"), 138);
                }
            });
        }
        // Same tracking wrapper, calling saveToLocal.
        if (view_save_local != null) {
            view_save_local.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.saveToLocal();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$6", "android.view.View", "view", "", "void"), 148);
                }
            });
        }
        // Same tracking wrapper, calling closePage.
        if (view_close != null) {
            view_close.setOnClickListener(new View.OnClickListener() {
                private JoinPoint.StaticPart clickStaticPart;

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint autoTrackViewClick = Factory.makeJP(clickStaticPart, this, this, view);
                        try {
                            InvitePosterActivity_.this.closePage();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(autoTrackViewClick);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyRethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

                // join point describing this listener's onClick, used for click tracking
                {
                    Factory factory = new Factory("InvitePosterActivity_.java", getClass());
                    clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.activity.invite.InvitePosterActivity_$7", "android.view.View", "view", "", "void"), 158);
                }
            });
        }
        // Runs after every listener is attached, so loading starts with all views bound; any later
        // setContentView call runs it again.
        initPage();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of a different type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to annotationState;
        // the saved state is not used.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies only after the layout is in place, so onViewChanged
        // can find the views.
        super.setContentView(layoutResID);
        annotationState.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationState.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationState.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    /**
     * Entry point for starting this screen from any context; the builder targets this subclass so
     * the wiring above is applied.
     */
    public static InvitePosterActivity_.IntentBuilder intent(Context context) {
        return new InvitePosterActivity_.IntentBuilder(context);
    }

    /**
     * Entry point from a support fragment; see the fragment constructor for how the result is
     * routed.
     */
    public static InvitePosterActivity_.IntentBuilder intent(Fragment supportFragment) {
        return new InvitePosterActivity_.IntentBuilder(supportFragment);
    }

    @Override
    void showPosters() {
        // Posts the base implementation to the main thread with no delay, since it changes view
        // visibility and sets the adapter, while its callers are rendering subscriptions.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                InvitePosterActivity_.super.showPosters();
            }
        }, 0L);
    }

    @Override
    void renderPosters(final InvitePosterActivity.PosterDataWrapper wrapper, final Long id) {
        // Runs the base renderPosters on BackgroundExecutor, so image loading, drawing and file
        // writing stay off the calling thread. A throwable goes to the default uncaught-exception
        // handler instead of vanishing on the worker.
        BackgroundExecutor.Task task = new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    InvitePosterActivity_.super.renderPosters(wrapper, id);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };
        BackgroundExecutor.execute(task);
    }

    /**
     * Builder whose intent and lastOptions come from ActivityIntentBuilder and always target
     * InvitePosterActivity_.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<IntentBuilder> {

        private android.app.Fragment nativeFragment;
        private Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, InvitePosterActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment so startForResult
         * delivers the result to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), InvitePosterActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Chooses in order the support fragment, then the native fragment, then an Activity
            // context. Any other context starts the activity without a result channel, so
            // requestCode has no effect there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (nativeFragment != null) {
                nativeFragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            // The returned starter wraps the same context used to launch.
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
