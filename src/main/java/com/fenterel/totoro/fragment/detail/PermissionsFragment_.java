/*
 * Creates the view for PermissionsFragment, binds its list and title, and sends onCreateView and
 * the title click through analytics aspects. onCreate installs this fragment's notifier while
 * initFields registers the fragment and fetches the Wi-Fi service. onCreateView stores the root
 * view, and onViewCreated fires the notifier so that onViewChanged finds the RecyclerView, wires
 * the title and calls initView before onResume starts the permission probes. onDestroyView clears
 * the root and list references.
 */
package com.fenterel.totoro.fragment.detail;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class PermissionsFragment_ extends PermissionsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Description of onCreateView given to the analytics aspect; the class initializer fills it
     * once for all instances.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    static
    {
        initStaticParts();
    }

    private static void initStaticParts()
    {
        Factory factory = new Factory("PermissionsFragment_.java", com.fenterel.totoro.fragment.detail.PermissionsFragment_.class);

        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.PermissionsFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",

                "inflater:container:savedInstanceState", "", "android.view.View"), 45);
    }

    public PermissionsFragment_()
    {
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // viewNotifier is made current so that registration inside initFields lands on it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        View view;
        // Gives null before onCreateView has stored a root or after onDestroyView has cleared it.
        if (rootView == null)
        {
            view = null;
        } else
        {
            view = rootView.findViewById(i);
        }
        return (T)view;
    }

    // Original onCreateView body, invoked through the aspect's around closure
    static final View createFragmentView(PermissionsFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle bundle, JoinPoint joinPoint)
    {
        // The parent's view is used if it has one; otherwise fragment_permissions is inflated
        // without attaching, leaving the fragment manager to add it.
        fragment.rootView = fragment.superOnCreateView(inflater, container, bundle);
        if (fragment.rootView == null)
        {
            fragment.rootView = inflater.inflate(R.layout.fragment_permissions, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[] {
                inflater, container, bundle
            });
            FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            // The slots hold the fragment, the three arguments and the join point, in the same
            // order as createFragmentView's parameters.
            Object args[] = new Object[5];
            args[0] = this;
            args[1] = inflater;
            args[2] = container;
            args[3] = bundle;
            args[4] = joinPoint;
            return (View)fragmentAspectj.fragmentOnCreateViewMethod((new PermissionsFragmentViewInvoker(args)).linkClosureAndJoinPoint(0x11010));
        }
        catch (Throwable throwable)
        {
            // Lets checked throwables from the aspect escape unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        rootView = null;
        // The list reference is dropped with the root, and onViewChanged assigns it again when a
        // new view is created.
        recyclerView = null;
    }

    private void initFields(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The application context serves the Wi-Fi service, so the manager does not keep a
        // reference to the activity.
        wifiManager = (WifiManager)getActivity().getApplicationContext().getSystemService("wifi");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // The list must be assigned before initView, since refreshPermissionList later attaches
        // the header and the adapter to it.
        recyclerView = (HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.permissions_rv);
        View view = hasViews.internalFindViewById(R.id.common_title);
        if (view != null)
        {
            // Clicking the title bar finishes the hosting activity through finishActivity.
            view.setOnClickListener(new TitleClickListener());
        }
        // initView builds the header and the progress dialog that the probes started in onResume
        // depend on.
        initView();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T) throwable;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return super.onCreateView(inflater, container, bundle);
    }

    private class TitleClickListener implements View.OnClickListener
    {

        private static JoinPoint.StaticPart clickStaticPart = null;

        static
        {
            initClickJoinPoint();
        }

        private static void initClickJoinPoint()
        {
            Factory factory = new Factory("PermissionsFragment_.java", TitleClickListener.class);

            // Click signature reported to the aspect, shared by all listener instances.
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.PermissionsFragment_$1",
                    "android.view.View", "view", "", "void"), 84);
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                try
                {
                    PermissionsFragment_.this.finishActivity();
                }
                finally
                {
                    // The click aspect is notified even if finishing the activity throws.
                    ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                }
            }
            catch (Throwable throwable)
            {
                throw rethrow(throwable);
            }
        }

        private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T
        {
            // Throws the original throwable unchanged, with T inferred as unchecked.
            throw (T) thrown;
        }
    }
}
