/*
 * Subclass of CountDownFragment that supplies its layout and connects its views. onCreate makes
 * this fragment's OnViewChangedNotifier the current one just long enough for init_ to register the
 * fragment as a listener. onCreateView inflates fragment_count_down when the superclass returns no
 * view. onViewCreated then fires the notifier, so onViewChanged looks up the countdown, the share
 * button and the action bar and calls loadRemainTime. onDestroyView drops every view reference, so
 * lookups return null until the next view is created.
 */
package com.fenterel.totoro.fragment.red;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.iwgang.countdownview.CountdownView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteActionBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountDownFragment_
    extends CountDownFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public CountDownFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration made in init_ lands on it; the
        // previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view, before onCreateView or after onDestroyView, every lookup yields null
        // instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass wins; the layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_count_down, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared together with contentView_ so the fragment keeps no references into a destroyed
        // view hierarchy.
        countdownView = null;
        shareButton = null;
        actionBar = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is attached, so onViewChanged can find the children through
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        countdownView = ((CountdownView) hasViews.internalFindViewById(R.id.countdown_view));
        shareButton = ((ImageButton) hasViews.internalFindViewById(R.id.click_ib));
        actionBar = ((WhiteActionBar) hasViews.internalFindViewById(R.id.title));
        // Called after all three lookups so it sees the fields of the current view; any of them is
        // null if its id is absent from the layout.
        loadRemainTime();
    }

}
