/*
 * Subclass that wires BdVideoFragment to its layout: it inflates fragment_bd_video when the parent
 * returns no view, looks up the label row, pager and rules panel, attaches the click and
 * page-change listeners, then calls init. View creation is routed through the analytics fragment
 * aspect with a closure, and the two rule buttons report clicks to the click aspect. Binding
 * relies on an order: onCreate registers this fragment with its own notifier, onViewCreated fires
 * that notifier, and onViewChanged does the lookups against rootView.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class BdVideoFragment_ extends BdVideoFragment
    implements OnViewChangedListener, HasViews
{

    /**
     * Metadata for onCreateView's join point, built once in the static block.
     */
    private static JoinPoint.StaticPart onCreateViewPointcut = null;
    /**
     * Notifier owned by this instance; onViewCreated fires it to run onViewChanged.
     */
    private final OnViewChangedNotifier bindingHelper = new OnViewChangedNotifier();
    /**
     * View returned from onCreateView; internalFindViewById searches only inside it.
     */
    private View rootView;

    static {
        Factory factory = new Factory("BdVideoFragment_.java", BdVideoFragment_.class);
        onCreateViewPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.content.BdVideoFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in while onCreate runs so bindHelpers registers the
        // listener on it, and the previous notifier is put back afterwards.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(bindingHelper);
        bindHelpers(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, so every lookup in
        // onViewChanged yields null then.
        return ((rootView == null)?null:((T) rootView.findViewById(id)));
    }

    /**
     * Static so a closure can call it with the fragment passed in; the parent's view wins, and
     * only a null one leads to inflating the layout, which is not attached to the container here.
     */
    static final View createRootView(BdVideoFragment_ bdVideoFragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint state) {
        bdVideoFragment.rootView = bdVideoFragment.superOnCreateView(inflater, container, savedInstanceState);
        if (bdVideoFragment.rootView == null) {
            bdVideoFragment.rootView = inflater.inflate(R.layout.fragment_bd_video, container, false);
        }
        return bdVideoFragment.rootView;
    }

    // View creation runs through the analytics aspect, which proceeds into createRootView.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewPointcut, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            // The five entries follow createRootView's parameter order: fragment, inflater,
            // container, saved state, join point.
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // The aspect gets the closure linked to the join point, and its result is cast back to
            // the view.
            return ((View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewProceed(state).linkClosureAndJoinPoint(69648)));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the view references lets the old views be collected while the fragment itself
        // stays alive.
        super.onDestroyView();
        rootView = null;
        indicatorView = null;
        contentPager = null;
        ruleLayout = null;
    }

    private void bindHelpers(Bundle savedInstanceState) {
        // Adds this fragment as a listener on whichever notifier is current, which onCreate has
        // set to bindingHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing the notifier runs onViewChanged, which binds views and ends with init, after the
        // parent's onViewCreated has run.
        bindingHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id not found leaves the field null.
        indicatorView = ((RecyclerView) hasViews.internalFindViewById(R.id.indicator_rv));
        contentPager = ((ViewPager) hasViews.internalFindViewById(R.id.list_vp));
        ruleLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rule_rl));
        // The rule buttons are not kept as fields; they only receive listeners.
        View view_rule_tv = hasViews.internalFindViewById(R.id.rule_tv);
        View view_close_tv = hasViews.internalFindViewById(R.id.close_tv);
        if (view_rule_tv != null) {
            view_rule_tv.setOnClickListener(new View.OnClickListener() {
                // Join point metadata reported to the click analytics aspect.
                private final JoinPoint.StaticPart ruleClickStaticPart = createRuleClickStaticPart();

                private JoinPoint.StaticPart createRuleClickStaticPart() {
                    Factory factory = new Factory("BdVideoFragment_.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.content.BdVideoFragment_$1",
                            "android.view.View", "view", "", "void"), 88);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ruleClickStaticPart, this, this, view);
                        try {
                            BdVideoFragment_.this.showRule();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

            });
        }
        if (view_close_tv != null) {
            view_close_tv.setOnClickListener(new View.OnClickListener() {
                // Join point metadata reported to the click analytics aspect.
                private final JoinPoint.StaticPart closeClickStaticPart = createCloseClickStaticPart();

                private JoinPoint.StaticPart createCloseClickStaticPart() {
                    Factory factory = new Factory("BdVideoFragment_.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.content.BdVideoFragment_$2",
                            "android.view.View", "view", "", "void"), 98);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(closeClickStaticPart, this, this, view);
                        try {
                            BdVideoFragment_.this.hideRule();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }

            });
        }
        // Same id as contentPager, looked up again for the page listener; a null result skips the
        // listener.
        final ViewPager pager = ((ViewPager) hasViews.internalFindViewById(R.id.list_vp));
        if (pager!= null) {
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Only page selection is handled; the scroll callbacks do nothing.
                    BdVideoFragment_.this.onPageChanged(pager, position);
                }

                @Override
                public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {


                }

                @Override
                public void onPageScrollStateChanged(final int state) {


                }

            });
        }
        // Runs on each view creation after all fields are set, so the indicator request is sent
        // again whenever the view is recreated.
        init();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static createRootView access to the parent's onCreateView, which this class
     * overrides.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
