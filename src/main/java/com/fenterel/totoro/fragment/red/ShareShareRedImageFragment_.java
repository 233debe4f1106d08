/*
 * Extends ShareShareRedImageFragment with lifecycle glue. onCreate reads posterUrl and qrCodeUrl
 * from the arguments and registers this fragment with its own notifier. onCreateView routes view
 * creation through the FragmentAspectj advice and ShareShareRedImageFragmentViewInvoker into
 * inflateFragmentView, which fills rootView. onViewCreated fires onViewChanged, which binds
 * posterImageView and two share buttons and then starts loadPoster. Each click reports an AspectJ
 * join point to ViewOnClickListenerAspectj after its handler runs, and onDestroyView drops the
 * view references.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.invoke.MethodHandles;

public final class ShareShareRedImageFragment_
    extends ShareShareRedImageFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Static join point description for onCreateView, set once by the static initializer.
     */
    private static JoinPoint.StaticPart onCreateViewPart = null;
    /**
     * View stored by inflateFragmentView; internalFindViewById searches only this, and it is null
     * outside the view's lifetime.
     */
    private View rootView;
    /**
     * Notifier that holds this fragment as a listener and fires onViewChanged from onViewCreated.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    static {
        initJoinPointParts();
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("ShareShareRedImageFragment_.java",
                ShareShareRedImageFragment_.class);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.red.ShareShareRedImageFragment_",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewHelper is current only while init_ and super.onCreate run, so the registration in
        // init_ targets it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T
        extends View> T internalFindViewById(int id) {
        // Without a view tree every lookup yields null, so onViewChanged attaches no listeners.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point carries this fragment as this and target, plus the three arguments.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
            // The advice gets a closure; if it proceeds, ShareShareRedImageFragmentViewInvoker.run
            // calls inflateFragmentView, and the advice's return value is cast to View.
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // Order must match the casts in ShareShareRedImageFragmentViewInvoker.run.
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // 69648: AspectJ around-closure flags
            return (View) aspectj.fragmentOnCreateViewMethod(new ShareShareRedImageFragmentViewInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables pass through unwrapped, checked ones included.
            throw rethrow(throwable);
        }
    }

    /**
     * The base class's onCreateView is tried first; only when it returns null is
     * fragment_share_share_red_image inflated, without attaching to container.
     */
    static final View inflateFragmentView(ShareShareRedImageFragment_ fragment_Invoker, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment_Invoker.rootView = fragment_Invoker.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment_Invoker.rootView == null) {
            fragment_Invoker.rootView = inflater.inflate(R.layout.fragment_share_share_red_image, container, false);
        }
        return fragment_Invoker.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view tree and posterImageView after super.onDestroyView, so onPosterRendered
        // skips setting the image while no view exists.
        rootView = null;
        posterImageView = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate installed, then reads the arguments.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is set by now, so onViewChanged can find the bound views.
        viewHelper.notifyViewChanged(this);
    }

    public static ShareShareRedImageFragmentBuilder builder() {
        return new ShareShareRedImageFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // posterImageView is assigned before loadPoster runs at the end of this method, so a
        // loaded poster can be shown.
        posterImageView = ((ImageView) hasViews.internalFindViewById(R.id.poster_iv));
        View view_share_to_wx_moment_tv = hasViews.internalFindViewById(R.id.share_to_wx_moment_tv);
        View view_share_to_wx_session_tv = hasViews.internalFindViewById(R.id.share_to_wx_session_tv);
        if (view_share_to_wx_moment_tv!= null) {
            view_share_to_wx_moment_tv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initJoinPointParts();
                }

                private static void initJoinPointParts() {
                    // the listener's own class
                    Factory factory = new Factory("ShareShareRedImageFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.red.ShareShareRedImageFragment_$1", "android.view.View", "view", "", "void"), 85);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            // The handler runs first; the finally block below reports the click
                            // even if it throws.
                            ShareShareRedImageFragment_.this.shareToWxMoment();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            );
        }
        if (view_share_to_wx_session_tv!= null) {
            // Same pattern as the moments button, with shareToWxSession as the handler.
            view_share_to_wx_session_tv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickPart = null;

                static {
                    initJoinPointParts();
                }

                private static void initJoinPointParts() {
                    // the listener's own class
                    Factory factory = new Factory("ShareShareRedImageFragment_.java", MethodHandles.lookup().lookupClass());
                    onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.red.ShareShareRedImageFragment_$2", "android.view.View", "view", "", "void"), 95);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
                        try {
                            ShareShareRedImageFragment_.this.shareToWxSession();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }
            );
        }
        // Starts loading each time views are bound, after both buttons are wired.
        loadPoster();
    }

    /**
     * Only keys present overwrite posterUrl and qrCodeUrl; a null Bundle leaves both unchanged.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("posterUrl")) {
                posterUrl = args.getString("posterUrl");
            }
            if (args.containsKey("qrCodeUrl")) {
                qrCodeUrl = args.getString("qrCodeUrl");
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable escape without being declared, and callers
        // write throw rethrow(...) to satisfy the compiler.
        throw (T) thrown;
    }

    /**
     * Collects arguments under the posterUrl and qrCodeUrl keys that readArguments reads.
     */
    public static class ShareShareRedImageFragmentBuilder
        extends FragmentBuilder<ShareShareRedImageFragmentBuilder, ShareShareRedImageFragment>
    {


        @Override
        public ShareShareRedImageFragment build() {
            // Instantiates the subclass so the lifecycle overrides run, and attaches the collected
            // arguments.
            ShareShareRedImageFragment_ fragment_ = new ShareShareRedImageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ShareShareRedImageFragmentBuilder setPosterUrl(String posterUrl) {
            args.putString("posterUrl", posterUrl);
            return this;
        }

        public ShareShareRedImageFragmentBuilder setQrCodeUrl(String qrCodeUrl) {
            args.putString("qrCodeUrl", qrCodeUrl);
            return this;
        }

    }

    /**
     * Exposes the base class's onCreateView to the static inflateFragmentView.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
