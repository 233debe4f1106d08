/*
 * Runs NewsFragment's setup in lifecycle order but takes no arguments and no resource strings.
 * onCreate registers this fragment on its own notifier. onCreateView, through the analytics
 * aspect, inflates activity_reward_detail. onViewCreated then triggers onViewChanged, which finds
 * the tab layout and pager and calls setUp. onDestroyView clears all three view fields.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Annotation subclass of NewsFragment: binds the tab layout and pager and sets the page up once they
 * exist; view creation runs through the analytics aspect (NewsFragmentClosure).
 */
public final class NewsFragment_
    extends NewsFragment
    implements HasViews, OnViewChangedListener
{
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * One notifier per instance. It is current only during onCreate, so the registration in init_
     * targets this fragment.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    static {
        Factory factory = new Factory("NewsFragment_.java", NewsFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.content.NewsFragment_",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 40);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back afterwards, so other fragments' registrations are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before the view exists and after it is destroyed.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Body of onCreateView, run by the aspect through NewsFragmentClosure.
     */
    static final View onCreateViewAroundBody(NewsFragment_ fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            // This is used only when super supplies no view. It inflates without attaching and
            // leaves attaching to the fragment manager.
            fragment.rootView = inflater.inflate(R.layout.activity_reward_detail, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            // The aspect receives a closure holding this fragment, the arguments and the join
            // point, and it produces the view through onCreateViewAroundBody.
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new NewsFragmentClosure(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged without wrapping.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super so that loadCategories' subscriber sees a null pager
        // and returns early.
        super.onDestroyView();
        rootView = null;
        tabLayout = null;
        pager = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUp therefore runs again for each new view, and each run starts a new token check and
        // load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null, and setUp uses both views without checking them.
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.reward_detail_tl));
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.detail_content_vp));
        setUp();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private View callSuperOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * build returns a NewsFragment_ typed as NewsFragment, carrying whatever args were collected.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NewsFragment>
    {

        @Override
        public NewsFragment build() {
            NewsFragment_ fragment_ = new NewsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
