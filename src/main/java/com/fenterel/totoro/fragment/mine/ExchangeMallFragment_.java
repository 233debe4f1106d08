/*
 * Subclass that gives ExchangeMallFragment its layout and its web view field. View creation goes
 * through a FragmentAspectj join point, and createViewInternal inflates fragment_exchage_mall when
 * the parent class returns no view. onCreate registers this fragment as the listener on its own
 * annotationHelper. onViewCreated fires that notifier, and onViewChanged looks up web_view and
 * calls afterViews, which starts the address request. onDestroyView drops the root view and the
 * web view.
 */
package com.fenterel.totoro.fragment.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class ExchangeMallFragment_
        extends ExchangeMallFragment implements HasViews, OnViewChangedListener {
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * Root of the fragment's views from creation until onDestroyView.
     */
    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    static final View createViewInternal(final ExchangeMallFragment_ fragment, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState, final JoinPoint joinPoint) {
        // A non-null view from the parent wins; only a null result leads to inflating the layout
        // here.
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if ((fragment.rootView) == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_exchage_mall, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Looks up ids beneath rootView and returns null when there is no root view.
        return (rootView) == null ? null : ((T) (rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the current notifier so that the registration below lands on annotationHelper,
        // then puts the old one back after the parent's onCreate.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // webView stays null from here until the next view is created.
        webView = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final android.view.View view, final android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, with this fragment as the source of the views.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            final JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{ inflater, container, savedInstanceState });
            final FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            final Object[] args = new Object[]{ this, inflater, container, savedInstanceState, joinPoint };
            // The wrapped action receives this fragment, the three arguments and the join point,
            // and its result becomes the fragment's view.
            return ((View) (fragmentAspectj.fragmentOnCreateViewMethod(new ExchangeMallFragmentViewAction(args).linkClosureAndJoinPoint(69648))));
        } catch (final Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Must come before afterViews, whose request ends in showUrl using webView.
        webView = ((WebView) (hasViews.internalFindViewById(R.id.web_view)));
        afterViews();
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Rethrows the throwable as it is; the unchecked cast lets checked exceptions pass without
        // being declared.
        throw (T) thrown;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ExchangeMallFragment_.java", ExchangeMallFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.mine.ExchangeMallFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    static {
        // Prepares onCreateViewStaticPart when the class loads, before any view is created.
        initJoinPoints();
    }
}
