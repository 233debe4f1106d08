/*
 * Connects NewsListFragment to its layout, arguments and main thread. onCreate registers for view
 * callbacks, reads a string resource and the arguments. onCreateView passes through
 * FragmentAspectj, createRootView supplies the view, and onViewCreated leads to onViewChanged,
 * which looks up the four views and starts the first load. requestNews, appendTtNews and
 * appendNews are overridden to run the parent body through UiThreadExecutor. onDestroyView clears
 * the view references, and the builder puts category and source into the arguments.
 */
package com.fenterel.totoro.fragment.content;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.NewsControl;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.data.net.model.news.TTNewsList;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class NewsListFragment_
    extends NewsListFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    /**
     * Only this fragment registers itself with this notifier, and only its own onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in initInjections land on viewNotifier; the previous
        // notifier is restored once onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Returns null before createRootView has stored a view and after onDestroyView clears it.
        return ((rootView == null)? null:rootView.findViewById(viewId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these fields is what appendTtNews's null check on newsRecyclerView guards
        // against.
        rootView = null;
        refreshLayout = null;
        newsRecyclerView = null;
        reloadFrameLayout = null;
        bannerImage = null;
    }

    public static NewsListFragment_.NewsListFragmentBuilder builder() {
        return new NewsListFragment_.NewsListFragmentBuilder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every onViewCreated, so each new view is looked up again and loadInitialData
        // runs again, adding a fresh decoration and adapter to the new list view.
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        newsRecyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.news_rv));
        reloadFrameLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        bannerImage = ((ImageView) hasViews.internalFindViewById(R.id.banner_iv));
        loadInitialData();
    }

    private void initInjections(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.strategyText = resources_.getString(R.string.item_strategy_text);
        readArguments();
    }

    private void readArguments() {
        // Missing keys leave category or newsControl null, and a null newsControl makes loadNews
        // fail when it reads status.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("category")) {
                category = args.getString("category");
            }
            if (args.containsKey("source")) {
                newsControl = ((NewsControl) args.getSerializable("source"));
            }
        }
    }

    @Override
    void requestNews(final int mode, final BDLocation location) {
        // onTtNewsLoaded calls this from a background task after its delay, so posting through
        // UiThreadExecutor keeps the request and its view calls on the main thread.
        UiThreadExecutor.runTask("",
                new Runnable() {
                    @Override
                    public void run() {
                        NewsListFragment_.super.requestNews(mode, location);
                    }
                }
                , 0L);

    }

    @Override
    void appendTtNews(final TTNewsList ttNewsList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsListFragment_.super.appendTtNews(ttNewsList);
            }
        }, 0L);
    }

    @Override
    void appendNews(final List<NewsList> response) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewsListFragment_.super.appendNews(response);
            }
        }, 0L);
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Keeps the parent's view if it returns one; otherwise inflates fragment_news_list without
     * attaching it. Either way, rootView is stored for internalFindViewById.
     */
    static final View createRootView(NewsListFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        }
        return fragment.rootView;
    }

    public static class NewsListFragmentBuilder
        extends FragmentBuilder<NewsListFragment_.NewsListFragmentBuilder, NewsListFragment>
    {


        @Override
        public NewsListFragment build() {
            // Arguments are set before the fragment is returned, so readArguments sees category
            // and source in onCreate.
            NewsListFragment_ fragment_ = new NewsListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public NewsListFragment_.NewsListFragmentBuilder category(String category) {
            args.putString("category", category);
            return this;
        }

        public NewsListFragment_.NewsListFragmentBuilder source(NewsControl source) {
            args.putSerializable("source", source);
            return this;
        }

    }

	private static JoinPoint.StaticPart onCreateViewJoinPoint;
	static {initJoinPoints();}
	/**
	 * Builds the static join point describing onCreateView's signature, which every onCreateView
	 * call passes to the aspect.
	 */
	private static void initJoinPoints() {Factory factory = new Factory("NewsListFragment_.java", NewsListFragment_.class);onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.content.NewsListFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 51);}
	/**
	 * The returned view is whatever FragmentAspectj's fragmentOnCreateViewMethod returns for the
	 * closure built from this call's arguments. rethrow throws any Throwable unchanged, so checked
	 * exceptions are not wrapped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){try {JoinPoint joinPoint=Factory.makeJP(onCreateViewJoinPoint,this, this, new Object[]{inflater, container, savedInstanceState});return (View)FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new NewsListFragmentClosure(new Object[]{this,inflater, container, savedInstanceState,joinPoint}).linkClosureAndJoinPoint(69648));}catch (Throwable ex) {throw rethrow(ex);}}
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {throw (T)ex;}
}
