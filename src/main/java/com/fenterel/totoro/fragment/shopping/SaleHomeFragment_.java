/*
 * Subclass of SaleHomeFragment that inflates fragment_sale_home, binds webView, wires two buttons
 * and starts the page load once the view exists. View creation goes through the fragment analytics
 * aspect by way of SaleHomeFragmentInvoker into onCreateViewImpl, which stores rootView.
 * onViewCreated fires viewInjector, and onViewChanged looks up views inside rootView, sets the
 * click listeners and calls loadWebPage. Each click runs its action and then reports a click join
 * point to the click aspect. onDestroyView clears rootView and webView, so a recreated view binds
 * both again and reloads the page.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SaleHomeFragment_
    extends SaleHomeFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Static description of onCreateView, built once at class load and paired with this instance
     * and the arguments on each call.
     */
    private static JoinPoint.StaticPart onCreateViewJoinPoint;
    /**
     * Fired from onViewCreated; it holds whatever was registered while onCreate had it installed.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Root of the current view; null before creation and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View rootView;

    private static void initJoinPoints() {
        Factory factory = new Factory("SaleHomeFragment_.java", SaleHomeFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.shopping.SaleHomeFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 43);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewInjector around injectViews and super.onCreate captures their
        // registrations; restoring the previous notifier afterwards keeps other fragments'
        // registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // A null root gives null for every id, so the checks in onViewChanged skip wiring.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Called from SaleHomeFragmentInvoker.run. A non-null view from the superclass is kept;
     * otherwise fragment_sale_home is inflated without attaching it to container, because the
     * framework adds the returned view.
     */
    static final View onCreateViewImpl(SaleHomeFragment_ rcvr, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        rcvr.rootView = rcvr.superOnCreateView(inflater, container, savedInstanceState);
        if (rcvr.rootView == null) {
            rcvr.rootView = inflater.inflate(R.layout.fragment_sale_home, container, false);
        }
        return rcvr.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Join point carrying this fragment as this and target plus the three arguments, for
            // the aspect to inspect.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // the aspect proceeds through the closure into onCreateViewImpl
            return (View) aspectj.fragmentOnCreateViewMethod(new SaleHomeFragmentInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows exactly what the advice or closure threw, checked exceptions included,
            // without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Releases the WebView along with the rest of the old hierarchy; the next onViewChanged
        // binds the new one.
        webView = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        // Registers on the notifier that is current at that moment, which is viewInjector only
        // while onCreate runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged after the superclass has handled the view, once for each view
        // creation.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadWebPage at the end of this method uses this field, so the lookup has to happen
        // first.
        webView = (WebView) hasViews.internalFindViewById(R.id.sale_wv);
        View startSaleCbv = hasViews.internalFindViewById(R.id.start_sale_cbv);
        View saleListCbv = hasViews.internalFindViewById(R.id.sale_list_cbv);
        // Each button is optional; a missing view simply gets no listener.
        if (startSaleCbv != null) {
            startSaleCbv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickJoinPoint = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    Factory factory = new Factory("SaleHomeFragment_.java", new Object() { }.getClass().getEnclosingClass());
                    onClickJoinPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.shopping.SaleHomeFragment_$1",
                            "android.view.View", "view", "", "void"), 82);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // Join point for this click, with the listener as this and target and the
                        // clicked view as the argument.
                        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                        try {
                            SaleHomeFragment_.this.showUploadTip();
                        } finally {
                            // Sits in finally, so the click aspect is called even if showUploadTip
                            // throws.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        if (saleListCbv != null) {
            saleListCbv.setOnClickListener(new View.OnClickListener() {
                private static JoinPoint.StaticPart onClickJoinPoint = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    // the lexical class is this anonymous listener itself
                    Factory factory = new Factory("SaleHomeFragment_.java", new Object() { }.getClass().getEnclosingClass());
                    onClickJoinPoint = factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.shopping.SaleHomeFragment_$2",
                            "android.view.View", "view", "", "void"), 92);
                }

                @Override
                public void onClick(View view) {
                    try {
                        // Join point for the sale list click, with this listener as this and
                        // target.
                        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
                        try {
                            SaleHomeFragment_.this.openSaleList();
                        } finally {
                            // Sits in finally, so the click is reported even when openSaleList
                            // throws.
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
        // Runs on every view creation, so a rebuilt view loads the page again; it relies on
        // webView being bound above.
        loadWebPage();
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the static onCreateViewImpl reach the superclass onCreateView, which a static
        // method cannot call through super.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
