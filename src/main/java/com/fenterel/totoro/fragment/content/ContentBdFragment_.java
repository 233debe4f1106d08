/*
 * Subclass of ContentBdFragment that loads four strings from resources in onCreate and inflates
 * fragment_content_bd when the parent supplies no view. It then binds the views and two click
 * listeners before calling setUp. onCreate registers this fragment on its own
 * OnViewChangedNotifier, and onViewCreated fires it, so onViewChanged runs once per created view.
 * onDestroyView drops the view references, some of which the parent checks for null in later
 * callbacks.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentBdFragment_
        extends ContentBdFragment
        implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier around bindAnnotations makes the registration land on this
        // fragment's own notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        bindAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the fixed layout, not attached to container, when the parent returns no
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content_bd, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        pager = null;
        actionBar = null;
        progressView = null;
        rulesText = null;
        doubleIntegralLayout = null;
    }

    private void bindAnnotations(Bundle savedInstanceState) {
        // The strings are read once in onCreate, before any view exists, so setUp and the click
        // handlers can use them. getActivity() is non-null here because the fragment is attached
        // by onCreate.
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addIntegralText = resources.getString(R.string.add_integral_pg_string);
        // integralFormat is later passed to String.format together with the integral value.
        integralFormat = resources.getString(R.string.rules_string);
        ruleTitle = resources.getString(R.string.rule_title_string);
        doubleTitle = resources.getString(R.string.double_title_string);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.content_vp));
        actionBar = ((WhiteActionBar) hasViews.internalFindViewById(R.id.title));
        progressView = ((IntegralPbView) hasViews.internalFindViewById(R.id.progress_ipv));
        rulesText = ((TextView) hasViews.internalFindViewById(R.id.rules_tv));
        doubleIntegralLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.double_integral_rl));
        {
            // Each listener is attached only if its view is in the layout, and a missing view
            // leaves that action unbound.
            View view = hasViews.internalFindViewById(R.id.double_integral_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openDoubleIntegralPage();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.double_integral_close_iv);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The close button only hides the banner, which stays hidden until
                        // loadIntegral runs again and gets a force of 1.
                        hideDoubleIntegral();
                    }

                });
            }
        }
        // setUp runs last, after every view is assigned and the strings from onCreate are in
        // place.
        setUp();
    }

}
