/*
 * Subclass of SaleListFragment that inflates fragment_sale_list, binds the three list views and
 * starts the first-page load as soon as the view exists. SaleListFragmentInvoker routes view
 * creation through the fragment analytics aspect into onCreateViewImpl, which stores rootView.
 * onViewCreated then fires viewInjector, so onViewChanged finds the views inside rootView.
 * onDestroyView clears rootView and the three view fields, which pending list callbacks check
 * before touching views.
 */
package com.fenterel.totoro.fragment.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SaleListFragment_
    extends SaleListFragment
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
    private View rootView;

    private static void initJoinPoints() {
        Factory factory = new Factory("SaleListFragment_.java", SaleListFragment_.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.shopping.SaleListFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);
    }

    static {
        initJoinPoints();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing viewInjector around injectViews and super.onCreate captures their
        // registrations; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so the fields bound in
        // onViewChanged would be null then.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Called from SaleListFragmentInvoker.run. A non-null superclass view is kept; otherwise
     * fragment_sale_list is inflated unattached, because the framework adds the returned view to
     * container.
     */
    static final View onCreateViewImpl(SaleListFragment_ rcvr, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        rcvr.rootView = rcvr.superOnCreateView(inflater, container, savedInstanceState);
        if (rcvr.rootView == null) {
            rcvr.rootView = inflater.inflate(R.layout.fragment_sale_list, container, false);
        }
        return rcvr.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Join point with this fragment as this and target plus the three arguments, for the
            // aspect to inspect.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // the aspect proceeds through the closure into onCreateViewImpl
            return (View) aspectj.fragmentOnCreateViewMethod(new SaleListFragmentInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows exactly what the advice or closure threw, checked exceptions included.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Clearing these makes in-flight load callbacks return early instead of touching views of
        // a destroyed hierarchy.
        reloadableFrameLayout = null;
        refreshLayout = null;
        recyclerView = null;
    }

    private void injectViews(Bundle savedInstanceState) {
        // Registers on the notifier that is current at that moment, which is viewInjector only
        // while onCreate runs.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged once for each view creation, after the superclass has handled the
        // view.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        reloadableFrameLayout = (ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout);
        refreshLayout = (MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.sale_list_rv);
        // The fields are bound before the load starts, since its callbacks use them. Recreating
        // the view reloads the first page.
        goHomeAndReload();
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
