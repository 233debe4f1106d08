/*
 * Wraps the subclass layout in a FrameLayout that also holds a hidden, centred ProgressBar.
 * onCreateView builds an AspectJ join point and passes it to the analytics aspect, which runs
 * inflateAndBind as the method body. The two views are kept in fields so that showContent can swap
 * their visibility; those fields are cleared when the view is destroyed.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Lifecycle fragment whose view creation runs through the analytics aspect, with a loading
 * indicator over its content: showContent(false) shows the indicator instead of the content,
 * showContent(true) brings the content back. The content shows by default.
 */
public abstract class BaseDlFragment extends BaseLifecycleFragment {

    /**
     * Describes the onCreateView signature to the aspect. It is built once in the static block
     * below.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart;

    static {
        Factory factory = new Factory("BaseDlFragment.java", BaseDlFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.base.BaseDlFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    private View contentView;
    private ProgressBar loadingView;

    /**
     * The body of onCreateView, run by the aspect's around advice through BaseDlFragmentInvoker.
     */
    static final View inflateAndBind(BaseDlFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // The root fills its parent, and the content goes in first so that the indicator, added
        // second, draws above it.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // inflateContent inflates getLayoutId and binds ButterKnife. The FrameLayout is passed as
        // the parent, so layout params come from it without the view being attached.
        fragment.contentView = fragment.inflateContent(inflater, root);
        root.addView(fragment.contentView);
        fragment.loadingView = new ProgressBar(inflater.getContext());
        // The indicator starts hidden, so the content shows until showContent(false) is called.
        fragment.loadingView.setVisibility(View.GONE);
        root.addView(fragment.loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The join point carries this fragment and the three arguments, so the aspect can see
            // the call it wraps.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            // The invoker carries the fragment, the arguments and the join point. The aspect's
            // advice returns the view that inflateAndBind builds.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new BaseDlFragmentInvoker(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws is rethrown as-is, with checked throwables passing
            // unwrapped.
            throw BaseDlFragment.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * true shows the content, false hides it behind the loading indicator; nothing happens
     * without a view.
     */
    public void showContent(boolean show) {
        if (contentView == null || loadingView == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the content's space in the layout while the indicator
        // shows.
        contentView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        loadingView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both fields makes showContent do nothing between view destruction and the next
        // onCreateView.
        contentView = null;
        loadingView = null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
