/*
 * Adds view binding and argument reading to QuickFragment, and routes view creation through the
 * analytics fragment aspect. onCreate reads the "category" argument and registers this instance
 * for view-change notices. onCreateView wraps the inflation in a join point and a
 * QuickFragmentViewCall closure, and the aspect runs that closure. onViewCreated then fires
 * onViewChanged, which finds reload_frame_layout and quick_rv and calls reload(). onDestroyView
 * clears those references until the next view is bound.
 */
package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclass of QuickFragment that binds views from fragment_quick and reads the "category"
 * argument; create instances through builder() so this subclass is the one used.
 */
public final class QuickFragment_
        extends QuickFragment
        implements HasViews, OnViewChangedListener {
    static { initOnCreateViewAspect(); }
    /**
     * Set by inflateFragmentView and cleared in onDestroyView; internalFindViewById searches only
     * this tree.
     */
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making the instance notifier current means registerOnViewChangedListener inside
        // initInjections attaches to it. The previous notifier is restored after super.onCreate,
        // so other fragments are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, so a lookup in onViewChanged
        // would then give null fields.
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    /**
     * Lets the static inflateFragmentView reach the superclass onCreateView, which a static method
     * cannot call through super.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final static View inflateFragmentView(QuickFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint ajc$tjp_0) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_quick only when the superclass supplies no view. It is not attached to
        // container, because the fragment manager adds the returned view itself.
        if (fragment.rootView == null) { fragment.rootView = inflater.inflate(R.layout.fragment_quick, container, false); }
        return fragment.rootView;
    }

    /**
     * The static part describing onCreateView's execution; it is created once, when the class
     * loads.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static void initOnCreateViewAspect() {
        Factory factory = new Factory("QuickFragment_.java", QuickFragment_.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.home.QuickFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // View creation runs through the analytics aspect, which calls back into inflateFragmentView
            JoinPoint ajc$tjp_0 = Factory.makeJP(QuickFragment_.ajc$tjp_0, this, this, new Object[]{ inflater, container, savedInstanceState});
            // The closure's state order must match the casts in QuickFragmentViewCall.run:
            // fragment, inflater, container, saved state, join point.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new QuickFragmentViewCall(new Object[] { this, inflater, container, savedInstanceState, ajc$tjp_0}) .linkClosureAndJoinPoint(69648));
        } catch(Throwable t) {
            // rethrow lets checked throwables from the aspect pass through unwrapped, even though
            // onCreateView declares none.
            throw rethrow(t);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view tree; onViewChanged sets the view fields again
        // for the next view.
        rootView = null;
        reloadFrameLayout = null;
        quickRecyclerView = null;
    }

    private void initInjections(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate installed it.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once rootView exists, so the lookups there find the inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static QuickFragmentBuilder builder() {
        return new QuickFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reloadFrameLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        quickRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.quick_rv));
        // reload runs every time a view is bound, including when the view is recreated after
        // onDestroyView.
        reload();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // When "category" is absent, or there are no arguments, sourceTag keeps whatever value
            // QuickFragment gives it.
            if (args.containsKey("category")) {
                sourceTag = args.getString("category");
            }
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, be thrown without wrapping. The
     * RuntimeException return type exists only so callers can write throw rethrow(t); the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    public static class QuickFragmentBuilder
            extends FragmentBuilder<QuickFragmentBuilder, QuickFragment> {
        public  QuickFragmentBuilder category(String category) {
            // args is the builder's Bundle; build hands it to the fragment, and readArguments
            // reads this key back.
            args.putString("category", category);
            return this;
        }

        public QuickFragment build() {
            // Always creates the QuickFragment_ subclass, so the binding and argument reading
            // above take effect even though the declared type is QuickFragment.
            QuickFragment_ fragment_ = new QuickFragment_();
            // The builder's arguments become the fragment's arguments, which readArguments reads
            // in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
