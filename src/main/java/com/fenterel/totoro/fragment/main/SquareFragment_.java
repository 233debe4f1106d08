/*
 * Extends SquareFragment with the view setup it relies on: string loading, layout inflation, view
 * lookup and click wiring. onCreateView and every click are routed through AspectJ join points so
 * the aspect advice sees them. onCreate loads the texts while viewFinder is the current notifier,
 * which registers this fragment with it. onViewCreated then fires viewFinder, whose callback
 * onViewChanged binds the views, attaches click listeners and calls initAndLoad. Inflation and
 * lookup share rootView, and onDestroyView clears it together with every bound view field.
 */
package com.fenterel.totoro.fragment.main;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class SquareFragment_
    extends SquareFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root of the inflated layout; it is assigned in inflateRootView and cleared in onDestroyView,
     * and while it is null every internalFindViewById call returns null.
     */
    private View rootView;
    /**
     * Holds the view-changed listeners; this fragment joins it during onCreate, and it fires from
     * onViewCreated.
     */
    private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
    /**
     * Static part of the onCreateView execution join point; the static initializer builds it once,
     * and every call shares it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SquareFragment_.java", SquareFragment_.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.main.SquareFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 44);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewFinder current and hands back the notifier it replaced, so the
        // registration inside loadTexts goes to viewFinder.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
        loadTexts(savedInstanceState);
        // loadTexts runs before super.onCreate, so titleText and subtitleText are already set when
        // the base onCreate runs.
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations made by other code from landing
        // on viewFinder.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // If there is no root yet, or it is already destroyed, lookups return null instead of
        // throwing.
        if (rootView == null) {
            return null;
        }
        // The cast is unchecked here, so a wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return ((T) rootView.findViewById(id));
    }

    /**
     * Builds the root for the onCreateView body: the superclass's onCreateView is tried first, and
     * fragment_square is inflated only if it returns null.
     */
    static final View inflateRootView(SquareFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint ajc$aroundClosure) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            fragment.rootView = inflater.inflate(R.layout.fragment_square, container, false);
        }
        return fragment.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Captures this call's three arguments in a join point for the aspect.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[] { inflater, container, savedInstanceState });
            // Packs fragment, inflater, container, saved state and join point into a closure and
            // passes it to the fragment aspect's around advice; the advice decides when the
            // closure runs, and its return value is cast to View.
            return ((View) FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new SquareFragmentOnCreateView(new Object[] { this, inflater, container, savedInstanceState, joinPoint }).linkClosureAndJoinPoint(69648)));
        } catch (Throwable postThrow) {
            // Anything the advice throws, checked or not, leaves unchanged through rethrow instead
            // of being wrapped.
            throw rethrow(postThrow);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        titleTextView = null;
        newsIconView = null;
        loadingLayout = null;
        refreshLayout = null;
        recyclerView = null;
        newsDotView = null;
    }

    private void loadTexts(Bundle savedInstanceState) {
        // getActivity() must be non-null here; onCreate calls this while the fragment is attached,
        // so resources are available.
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        titleText = resources_.getString(R.string.square_title);
        subtitleText = resources_.getString(R.string.nice_looking);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as holder, so every lookup searches rootView.
        viewFinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // An id absent from the layout leaves its field null, since internalFindViewById returns
        // null rather than throwing.
        titleTextView = ((TextView) holder.internalFindViewById(R.id.nice_looking_tv));
        newsIconView = ((ImageView) holder.internalFindViewById(R.id.square_news_iv));
        loadingLayout = ((ReloadableFrameLayout) holder.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) holder.internalFindViewById(R.id.refresh_layout));
        recyclerView = ((HeaderFooterRecyclerView) holder.internalFindViewById(R.id.square_hfrv));
        newsDotView = holder.internalFindViewById(R.id.notice_new_iv);
        View viewPublish = holder.internalFindViewById(R.id.publish_post_iv);
        // A listener is attached only when its view was found; both the title and the publish view
        // call openPublish.
        if (titleTextView!= null) {
            titleTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The join point is made before the handler and reported in finally, so the
                    // click advice runs whether the handler returns or throws; throwables then
                    // pass out through rethrow.
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            openPublish();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable postThrow) {
                        throw rethrow(postThrow);
                    }
                }

                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    try {
                        // The listener class is loaded by name through the fragment's class
                        // loader; if that fails, class initialization fails with
                        // IllegalStateException.
                        Factory factory = new Factory("SquareFragment_.java", SquareFragment_.class.getClassLoader().loadClass("com.fenterel.totoro.fragment.main.SquareFragment_$1"));
                        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.SquareFragment_$1", "android.view.View", "view", "", "void"), 96);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        if (newsIconView!= null) {
            newsIconView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Same wrapping as the title click, around openNews; the publish button
                        // below repeats it around openPublish.
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            openNews();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable postThrow) {
                        throw rethrow(postThrow);
                    }
                }

                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    try {
                        Factory factory = new Factory("SquareFragment_.java", SquareFragment_.class.getClassLoader().loadClass("com.fenterel.totoro.fragment.main.SquareFragment_$2"));
                        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.SquareFragment_$2", "android.view.View", "view", "", "void"), 106);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        if (viewPublish!= null) {
            viewPublish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
                        try {
                            openPublish();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable postThrow) {
                        throw rethrow(postThrow);
                    }
                }

                private static JoinPoint.StaticPart ajc$tjp_0 = null;

                static {
                    initJoinPoint();
                }

                private static void initJoinPoint() {
                    try {
                        Factory factory = new Factory("SquareFragment_.java", SquareFragment_.class.getClassLoader().loadClass("com.fenterel.totoro.fragment.main.SquareFragment_$3"));
                        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.main.SquareFragment_$3", "android.view.View", "view", "", "void"), 116);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        // Called last, once every lookup and listener is in place, and again on each onViewChanged
        // call.
        initAndLoad();
    }

    /**
     * Lets the static inflateRootView reach the superclass onCreateView, which a static method
     * cannot call through super.
     */
    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable postThrow) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts throwing any
        // throwable. The RuntimeException return type only lets callers write throw rethrow(...),
        // and the method never returns.
        throw (T) postThrow;
    }

}
