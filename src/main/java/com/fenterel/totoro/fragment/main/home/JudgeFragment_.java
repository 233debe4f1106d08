package com.fenterel.totoro.fragment.main.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Annotation subclass of JudgeFragment: reads the "category" argument and the empty-state
 * resources, binds the list views and starts loading once they exist; view creation runs through
 * the analytics aspect (JudgeFragmentCall).
 */
public final class JudgeFragment_
    extends JudgeFragment
    implements HasViews, OnViewChangedListener
{
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    static {
        Factory factory = new Factory("JudgeFragment_.java", JudgeFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.home.JudgeFragment_",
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
     * Body of onCreateView, run by the aspect through JudgeFragmentCall.
     */
    static final View createFragmentView(JudgeFragment_ fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.activity_judge, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new JudgeFragmentCall(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
        reloadFrame = null;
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
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.judge_list_rv));
        reloadFrame = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        View titleView = hasViews.internalFindViewById(R.id.title_wtv);
        if (titleView != null) {
            // the home page shows its own title above the tab
            titleView.setVisibility(View.GONE);
        }
        start();
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        emptyText = resources_.getString(R.string.base_empty_text);
        emptyDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.task_list_empty);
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
        extends FragmentBuilder<FragmentBuilder_, JudgeFragment>
    {

        @Override
        public JudgeFragment build() {
            JudgeFragment_ fragment_ = new JudgeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ category(String category) {
            args.putString("category", category);
            return this;
        }
    }
}
