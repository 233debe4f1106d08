/*
 * Gives its parent fragment a content view, inflated from a fixed layout, with view creation
 * routed through an analytics aspect. It follows the same notifier swap in onCreate, stored
 * content view and lookup path as a view-wiring fragment. However, init_ is empty and nothing here
 * registers for view changes, so the notify in onViewCreated binds no fields from this class.
 */
package com.fenterel.totoro.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SuccessWithdrawAlipayFragment_ extends SuccessWithdrawAlipayFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current while init_ and the base onCreate run, then
        // restores the previous one, so any registration made in between lands on this notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView has stored a view and after onDestroyView has cleared
        // it.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectOf = FragmentAspectj.aspectOf();
            // The array holds the fragment, the three arguments and the join point, in the order
            // that createView takes them.
            Object[] state = new Object[] { this, inflater, container, savedInstanceState, joinPoint };
            return (View) aspectOf.fragmentOnCreateViewMethod(new SuccessWithdrawAlipayFragmentViewInvoker(state).linkClosureAndJoinPoint(69648));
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
        Factory factory = new Factory("SuccessWithdrawAlipayFragment_.java", SuccessWithdrawAlipayFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.SuccessWithdrawAlipayFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 41);
    }

    static final View createView(SuccessWithdrawAlipayFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        // A view from the base class wins. The layout is inflated, unattached, only when that call
        // returns null.
        fragment.contentView_ = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.contentView_ == null) {
            fragment.contentView_ = inflater.inflate(R.layout.fragment_success_withdraw_alipay, container, false);
        }
        return fragment.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root makes later lookups return null until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Rethrows any throwable unchanged, checked ones included, because the cast to T is erased;
     * callers write throw sneakyThrow(t) to end that path.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
