/*
 * A fragment that inflates getLayoutId and binds ButterKnife inside onCreateView. onCreateView
 * wraps the call in an AspectJ join point for the analytics aspect, which runs inflateAndBind as
 * the actual body. Views are unbound again in onDestroyView.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import butterknife.ButterKnife;

/**
 * Immersive fragment with a fixed layout (the id comes from getLayoutId) bound by ButterKnife;
 * view creation runs through the analytics aspect.
 */
public abstract class ImmerseDlFragment extends ImmerseFragment {

    /**
     * Describes the onCreateView signature to the aspect. It is built once in the static block.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart;

    static {
        Factory factory = new Factory("ImmerseDlFragment.java", ImmerseDlFragment.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.base.ImmerseDlFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 0);
    }

    /**
     * Layout resource of the page.
     */
    public abstract int getLayoutId();

    /**
     * The body of onCreateView, run by the aspect's around advice through ImmerseDlFragmentInvoker.
     */
    static final View inflateAndBind(ImmerseDlFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // attachToRoot is false because the framework attaches the returned view to the container.
        View view = inflater.inflate(fragment.getLayoutId(), container, false);
        ButterKnife.bind(fragment, view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            // The invoker bundles the fragment, the arguments and the join point. The aspect's
            // advice returns the view built by inflateAndBind.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new ImmerseDlFragmentInvoker(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect is rethrown unwrapped, including checked ones.
            throw ImmerseDlFragment.<RuntimeException>sneakyThrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super leaves the bound views in place while the parent classes tear down
        // the view.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
