/*
 * Adds the view wiring that ReviewFragment relies on. It inflates fragment_review, finds the tab,
 * pager and back views by id, fills the parent's fields, and then calls init. onCreate registers
 * this instance on its own OnViewChangedNotifier and reads the optional source argument.
 * onCreateView stores the content view that lookups search, and onViewCreated fires the notifier,
 * which calls onViewChanged. onCreateView and the back button's onClick are reported to analytics
 * aspects, and onDestroyView drops every view reference.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ReviewFragment_ extends ReviewFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view that internalFindViewById searches. It is null before onCreateView and after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ and super.onCreate run, so the listener
        // registration goes to it, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // Packs the fragment, the three arguments and the join point into one array for
            // ReviewFragmentViewInvoker; createView takes the same five values in the same order.
            // The aspect's return value is cast to the created View.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectOf = FragmentAspectj.aspectOf();
            Object[] state = new Object[] { this, inflater, container, savedInstanceState, joinPoint };
            return (View) aspectOf.fragmentOnCreateViewMethod(new ReviewFragmentViewInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }
    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    static {
        initJoinPoints();
    }
    // Join point reported to the analytics aspect when the view is created.
    private static void initJoinPoints() {
        Factory factory = new Factory("ReviewFragment_.java", ReviewFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.ReviewFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    static final View createView(ReviewFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // The base class gets the first chance to supply a view. Only when it returns null is
        // fragment_review inflated, unattached, so the container supplies just the layout
        // parameters.
        fragment.contentView_ = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_review, container, false);
        }
        return fragment.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and the bound views so no destroyed view is held. The next onViewCreated
        // binds them again.
        contentView_ = null;
        ingRadio = null;
        successRadio = null;
        failRadio = null;
        indicatorGroup = null;
        rollPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate made current, so onViewChanged runs when
        // onViewCreated fires that notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        {
            Bundle args = getArguments();
            if (args!= null) {
                // source stays null when there are no arguments or no source key.
                if (args.containsKey("source")) {
                    source = args.getString("source");
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has stored contentView_, so the lookups in onViewChanged can
        // find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ingRadio = ((RadioButton) hasViews.internalFindViewById(R.id.review_ing_rb));
        successRadio = ((RadioButton) hasViews.internalFindViewById(R.id.review_success_rb));
        failRadio = ((RadioButton) hasViews.internalFindViewById(R.id.review_fail_rb));
        indicatorGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.indicator_rg));
        rollPager = ((RollPagerView) hasViews.internalFindViewById(R.id.review_vp));
        View view_logback = hasViews.internalFindViewById(R.id.back_iv);
        // The back button is optional: if back_iv is missing from the layout, no click handler is
        // set.
        if (view_logback != null) {
            view_logback.setOnClickListener(new View.OnClickListener() {

                private static JoinPoint.StaticPart onClickJoinPoint = null;

                static {
                    initJoinPoints();
                }

                private static void initJoinPoints() {
                    Factory factory = new Factory("ReviewFragment_.java", ReviewFragment_.class);
                    onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.ReviewFragment_$1", "android.view.View", "view", "", "void"), 91);
                }

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                        try {
                            // closePage finishes the hosting activity, and the aspect is still
                            // reported in finally if that throws.
                            closePage();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
                    throw (T)t;
                }
            });
        }
        // Called last because setupPages uses rollPager and indicatorGroup, which are only
        // assigned above.
        init();
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
