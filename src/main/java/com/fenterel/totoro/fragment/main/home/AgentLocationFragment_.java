package com.fenterel.totoro.fragment.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cjj.MaterialRefreshLayout;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Annotation subclass of AgentLocationFragment: reads the "category" argument, binds the views of
 * fragment_agent_list and starts the list once they exist; view creation runs through the
 * analytics aspect (AgentLocationFragmentCall).
 */
public final class AgentLocationFragment_
    extends AgentLocationFragment
    implements HasViews, OnViewChangedListener
{
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    static {
        Factory factory = new Factory("AgentLocationFragment_.java", AgentLocationFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.home.AgentLocationFragment_",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Body of onCreateView, run by the aspect through AgentLocationFragmentCall.
     */
    static final View createFragmentView(AgentLocationFragment_ fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_agent_list, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new AgentLocationFragmentCall(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        locationErrorView = null;
        recyclerView = null;
        reloadLayout = null;
        refreshLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationErrorView = ((RelativeLayout) hasViews.internalFindViewById(R.id.agent_location_tips_rl));
        recyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.agent_list_rv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        if (locationErrorView != null) {
            locationErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AgentLocationFragment_.this.openAppSettings();
                }
            });
        }
        refreshList();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("category")) {
                category = args_.getString("category");
            }
        }
    }

    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AgentLocationFragment>
    {

        @Override
        public AgentLocationFragment build() {
            AgentLocationFragment_ fragment_ = new AgentLocationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(String category) {
            args.putString("category", category);
            return this;
        }
    }
}
