/*
 * Creates the view for MyTasksListFragment, binds its widgets and wires its back button, with
 * onCreateView and the back click passing through analytics aspects. onCreate installs this
 * fragment's notifier while initFields registers the fragment and loads the empty-state text, the
 * icon and the optional "source" argument. onCreateView then stores the root view, and
 * onViewCreated fires the notifier so that onViewChanged looks up the widgets and calls initPager.
 * onDestroyView drops the view references again, and the nested builder makes instances with
 * "source" set.
 */
package com.fenterel.totoro.fragment.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jude.rollviewpager.RollPagerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class MyTasksListFragment_ extends MyTasksListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Static description of onCreateView, filled once by the class initializer and shared by every
     * instance for each makeJP call.
     */
    private static JoinPoint.StaticPart joinPointStaticPart = null;
    /**
     * Set by createFragmentView, read by internalFindViewById and cleared in onDestroyView.
     */
    private View rootView;
    /**
     * Per-instance notifier: it collects this fragment as a listener during onCreate and fires it
     * from onViewCreated.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    static
    {
        initJoinPoints();
    }

    public MyTasksListFragment_()
    {
    }

    private static void initJoinPoints()
    {
        Factory factory = new Factory("MyTasksListFragment_.java", com.fenterel.totoro.fragment.detail.MyTasksListFragment_.class);

        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.detail.MyTasksListFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",

                "inflater:container:savedInstanceState", "", "android.view.View"), 46);
    }

    /**
     * Entry point for creating the fragment with arguments through MyTasksListFragmentBuilder.
     */
    public static MyTasksListFragmentBuilder builder()
    {
        return new MyTasksListFragmentBuilder();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Makes viewNotifier the current static notifier so the registration inside initFields
        // lands on it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        View view;
        // Gives null before onCreateView has run or after onDestroyView, so onViewChanged must
        // cope with missing views.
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
    static final View createFragmentView(MyTasksListFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle bundle, JoinPoint joinPoint)
    {
        // A view supplied by the parent class wins, and fragment_my_tasks_list is inflated only
        // when it returns null; it is not attached to container, because the fragment manager adds
        // the returned view itself.
        fragment.rootView = fragment.superOnCreateView(inflater, container, bundle);
        if (fragment.rootView == null)
        {
            fragment.rootView = inflater.inflate(R.layout.fragment_my_tasks_list, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        try
        {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, new Object[] {
                inflater, container, bundle
            });
            FragmentAspectj fragmentAspectj = FragmentAspectj.aspectOf();
            // The five slots hold the fragment, the three arguments and the join point, in the
            // same order as createFragmentView's parameters.
            Object args[] = new Object[5];
            args[0] = this;
            args[1] = inflater;
            args[2] = container;
            args[3] = bundle;
            args[4] = joinPoint;
            // Whatever the aspect returns is cast to View and handed back to the framework as this
            // fragment's view.
            return (View)fragmentAspectj.fragmentOnCreateViewMethod((new MyTasksListFragmentViewInvoker(args)).linkClosureAndJoinPoint(0x11010));
        }
        catch (Throwable throwable)
        {
            // Throwables from the aspect pass through unchanged, without a throws clause on
            // onCreateView.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the root and the bound widgets releases the destroyed hierarchy; onViewChanged
        // binds them again when a new view is created.
        rootView = null;
        tabGroup = null;
        rollPager = null;
        reloadableFrame = null;
    }

    private void initFields(Bundle bundle)
    {
        // getActivity() is available here because onCreate runs after the fragment is attached.
        Resources resources = getActivity().getResources();
        // This must run between the two replaceNotifier calls in onCreate, or it would register on
        // another notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        emptyMessage = resources.getString(R.string.base_empty_text);
        emptyIcon = ContextCompat.getDrawable(getActivity(), R.drawable.task_list_empty);
        readSourceArgument();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires only after super.onViewCreated, so the parent's setup is done before the fields
        // are bound and initPager runs.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        tabGroup = (RadioGroup)hasViews.internalFindViewById(R.id.indicator_rg);
        rollPager = (RollPagerView)hasViews.internalFindViewById(R.id.review_vp);
        reloadableFrame = (ReloadableFrameLayout)hasViews.internalFindViewById(R.id.reloadable_frame_layout);
        // The back button is optional in the layout; if it is absent, no listener is attached.
        View view = hasViews.internalFindViewById(R.id.back_iv);
        if (view != null)
        {
            view.setOnClickListener(new BackClickListener());
        }
        // initPager comes last so that tabGroup, rollPager and reloadableFrame are already
        // assigned.
        initPager();
    }

    private void readSourceArgument()
    {
        Bundle bundle = getArguments();
        // emptyTitle is overwritten only when the "source" key is present; without arguments it
        // keeps the parent's value.
        if (bundle != null && bundle.containsKey("source"))
        {
            emptyTitle = bundle.getString("source");
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so any throwable is thrown as-is; the
     * return type only lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        throw (T) throwable;
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return super.onCreateView(inflater, container, bundle);
    }

    private class BackClickListener implements View.OnClickListener
    {

        private static JoinPoint.StaticPart clickStaticPart = null;

        static
        {
            initClickJoinPoint();
        }

        private static void initClickJoinPoint()
        {
            Factory factory = new Factory("MyTasksListFragment_.java", BackClickListener.class);

            // Signature reported to the click aspect, shared by all listener instances.
            clickStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.detail.MyTasksListFragment_$1",
                    "android.view.View", "view", "", "void"), 93);
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
                try
                {
                    // The click aspect in finally runs even when exit throws.
                    MyTasksListFragment_.this.exit();
                }
                finally
                {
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
            throw (T) thrown;
        }
    }

    public static class MyTasksListFragmentBuilder extends FragmentBuilder<MyTasksListFragmentBuilder, MyTasksListFragment>
    {

        @Override
        public MyTasksListFragment build()
        {
            // Always builds this subclass so the view wiring above applies; args holds whatever
            // setSource stored.
            MyTasksListFragment_ fragment = new MyTasksListFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public MyTasksListFragmentBuilder setSource(String s)
        {
            // The key must match the one read by readSourceArgument.
            args.putString("source", s);
            return this;
        }


        /**
         * Alias for setSource.
         */
        public MyTasksListFragmentBuilder source(String source) {
            return setSource(source);
        }
    }


}
