/*
 * Binds views and lifecycle for DiscoveryFragment. During onCreate the instance registers itself
 * with its own OnViewChangedNotifier. Once onViewCreated fires, that notifier calls back
 * onViewChanged, which finds the WebView in the inflated layout and only then runs afterViews.
 * rootView backs internalFindViewById, and both rootView and webView are dropped again in
 * onDestroyView.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenterel.totoro.R;

public final class DiscoveryFragment_
    extends DiscoveryFragment
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the superclass is used as is; fragment_discovery is inflated only
        // when super returns null.
        rootView = super.onCreateView(inflater,container,savedInstanceState);
        if(rootView == null) rootView = inflater.inflate(R.layout.fragment_discovery,container,false);
        return rootView;
    }
    
    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Before onCreateView or after onDestroyView there is no layout, so every lookup yields
        // null.
        if (rootView == null) {
            return null;
        } else {
            return ((T) (rootView.findViewById(i)));
        }
    }

  @Override
    public void onCreate(Bundle bundle) {
        // The static notifier is swapped for this instance's own, so that registerBinder attaches
        // the listener to it. The previous notifier is restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerBinder(bundle);
        super.onCreate(bundle);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // With webView null, loadDiscoverPage drops config replies that arrive once the view is
        // gone.
        webView = null;
    }
    
    private void registerBinder(Bundle bundle) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }
    
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The view must be bound before afterViews, because afterViews uses webView right away.
        webView = ((WebView) (hasViews.internalFindViewById(R.id.discovery_wv)));
        afterViews();
    }
}
