/*
 * Connects VideoFragment to its layout. onCreate registers this fragment on its own notifier.
 * onCreateView passes through FragmentAspectj, and createRootView inflates fragment_video when the
 * parent returns no view. onViewCreated fires the notifier, onViewChanged looks up the web view
 * and starts loadMovie, and onDestroyView clears both references.
 */
package com.fenterel.totoro.fragment.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.totoro.R;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class VideoFragment_
    extends VideoFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes initInjections' registration land on viewNotifier, then the previous
        // notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Returns null whenever rootView is unset: before createRootView and after onDestroyView.
        return ((rootView == null)? null:rootView.findViewById(viewId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // After this, webView is null, so VideoFragment.onDestroy skips destroy when it runs
        // later.
        webView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every new view, so each recreated view loads the movie again.
        webView = ((WebView) hasViews.internalFindViewById(R.id.video_wv));
        loadMovie();
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private View superOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Keeps the parent's view if non-null; otherwise inflates fragment_video unattached. The
     * result is stored in rootView for internalFindViewById.
     */
    static final View createRootView(VideoFragment_ fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView = fragment.superOnCreateView(inflater, container, savedInstanceState);
        if (fragment.rootView == null) {
            fragment.rootView = inflater.inflate(R.layout.fragment_video, container, false);
        }
        return fragment.rootView;
    }

	private static JoinPoint.StaticPart onCreateViewJoinPoint;
	static {initJoinPoints();}
	private static void initJoinPoints() {Factory factory = new Factory("VideoFragment_.java", VideoFragment_.class);onCreateViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.fenterel.totoro.fragment.content.VideoFragment_", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 42);}
	/**
	 * The view comes from FragmentAspectj's fragmentOnCreateViewMethod given a closure over this
	 * call's arguments. rethrow throws any Throwable unchanged, so checked exceptions are not
	 * wrapped.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){try {JoinPoint joinPoint=Factory.makeJP(onCreateViewJoinPoint,this, this, new Object[]{inflater, container, savedInstanceState});return (View)FragmentAspectj.aspectOf().fragmentOnCreateViewMethod(new VideoFragmentClosure(new Object[]{this,inflater, container, savedInstanceState,joinPoint}).linkClosureAndJoinPoint(69648));}catch (Throwable ex) {throw rethrow(ex);}}
	private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {throw (T)ex;}
}
