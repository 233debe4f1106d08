/*
 * Runs ContentEastFragment's setup in lifecycle order. onCreate swaps in this instance's notifier
 * while init_ reads the resource strings and arguments and registers for view changes.
 * onCreateView goes through the analytics aspect and inflates the layout. onViewCreated then fires
 * onViewChanged, which looks up the views and calls setUp. onDestroyView nulls every view field,
 * which the parent's callbacks check before use. FragmentBuilder_ packs the arguments into a
 * Bundle that injectFragmentArguments_ later reads back.
 */
package com.fenterel.totoro.fragment.content;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Annotation subclass of ContentEastFragment: reads the arguments and string resources, binds the
 * views of fragment_content_bd and sets the page up once they exist; view creation runs through
 * the analytics aspect (ContentEastFragmentClosure). Callers get the builder from builder() (also
 * reachable as showTipsIfNeeded() and intentBuilder()).
 */
public final class ContentEastFragment_
    extends ContentEastFragment
    implements HasViews, OnViewChangedListener
{
    /**
     * Built once in the static block, this describes onCreateView to the aspect each time a join
     * point is made.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;
    /**
     * One notifier per instance. It is made current only during onCreate, so the registration in
     * init_ lands on this fragment alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    static {
        Factory factory = new Factory("ContentEastFragment_.java", ContentEastFragment_.class);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.content.ContentEastFragment_",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 52);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored afterwards, so registrations made outside this
        // onCreate are not redirected here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the strings and argument fields are already set
        // when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // rootView is null before onCreateView and after onDestroyView, so view lookups at those
        // times return null.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Body of onCreateView, run by the aspect through ContentEastFragmentClosure.
     */
    static final View onCreateViewAroundBody(ContentEastFragment_ fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // A view from super is used if there is one. Otherwise the layout is inflated unattached
        // (attachToRoot false), and the fragment manager attaches it.
        fragment.rootView = fragment.callSuperOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_content_bd, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // The real work happens in onCreateViewAroundBody. The aspect receives a closure
            // wrapping this fragment, the arguments and the join point, and returns the resulting
            // view.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            return (View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new ContentEastFragmentClosure(
                    new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow passes any Throwable from the aspect on unchanged, including checked ones,
            // without wrapping it.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared after super, so any callback that arrives later sees null
        // and returns early, as showChannels does with pager.
        super.onDestroyView();
        rootView = null;
        pager = null;
        actionBar = null;
        progressView = null;
        rulesText = null;
        doubleIntegralLayout = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs onViewChanged and therefore setUp every time a new view is created, not just
        // once per fragment instance.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static FragmentBuilder_ showTipsIfNeeded() {
        return builder();
    }

    public static FragmentBuilder_ intentBuilder() {
        return builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null for that field, and the parent code null-checks only some of
        // these fields.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.content_vp));
        actionBar = ((WhiteActionBar) hasViews.internalFindViewById(R.id.title));
        progressView = ((IntegralPbView) hasViews.internalFindViewById(R.id.progress_ipv));
        rulesText = ((TextView) hasViews.internalFindViewById(R.id.rules_tv));
        doubleIntegralLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.double_integral_rl));
        setUp();
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity is called from onCreate, by which point the fragment is attached, so the
        // resources are available here.
        Resources resources_ = getActivity().getResources();
        integralFormat = resources_.getString(R.string.rules_string);
        channelTitle = resources_.getString(R.string.in_all_string);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Keys that are absent leave their fields at the defaults: null for strings and 0 for
        // position and type.
        if (args_ != null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("source")) {
                source = args_.getString("source");
            }
            if (args_.containsKey("targetValue")) {
                targetValue = args_.getString("targetValue");
            }
            if (args_.containsKey("position")) {
                position = args_.getInt("position");
            }
            if (args_.containsKey("type")) {
                type = args_.getInt("type");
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

    /**
     * Each setter writes into the inherited args Bundle under the keys that
     * injectFragmentArguments_ reads. build creates a new fragment carrying those arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ContentEastFragment_>
    {

        @Override
        public ContentEastFragment_ build() {
            ContentEastFragment_ fragment_ = new ContentEastFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ title(String title) {
            args.putString("title", title);
            return this;
        }

        public FragmentBuilder_ source(String source) {
            args.putString("source", source);
            return this;
        }

        /**
         * Same argument as source: where the page was opened from.
         */
        public FragmentBuilder_ from(String from) {
            return source(from);
        }

        public FragmentBuilder_ targetValue(String targetValue) {
            args.putString("targetValue", targetValue);
            return this;
        }

        public FragmentBuilder_ position(int position) {
            args.putInt("position", position);
            return this;
        }

        public FragmentBuilder_ type(int type) {
            args.putInt("type", type);
            return this;
        }
    }
}
