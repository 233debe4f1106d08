/*
 * Subclass of LuckyFragment that loads its format strings, binds its views and the start button,
 * and triggers the first load. onCreate makes helper current while injectResources registers this
 * fragment and reads the five strings, then restores the previous notifier. Once the view exists,
 * onViewCreated fires helper, and onViewChanged assigns the view fields, sets the click handler
 * that calls startDraw, and calls reload.
 */
package com.fenterel.totoro.fragment.content;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.LuckPanLayout;
import com.fenterel.totoro.ui.view.RotatePan;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LuckyFragment_
    extends LuckyFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(helper);
        // Runs before super.onCreate, so the strings are set before anything in the parent's
        // onCreate runs; it reads them through the activity, which must be attached at this point.
        injectResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no view, that is, before onCreateView or after
        // onDestroyView.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lucky, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields, so the callbacks in LuckyFragment, which check luckPanLayout and
        // growText for null, do nothing after the view is gone.
        rootView = null;
        rotatePan = null;
        integralText = null;
        luckPanLayout = null;
        growText = null;
        ruleText = null;
        tipsText = null;
    }

    private void injectResources(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        integralFormat = resources_.getString(R.string.current_integral_string);
        luckyMoneyFormat = resources_.getString(R.string.lucky_money_string);
        notEnoughTip = resources_.getString(R.string.current_integral_not_enough);
        panFormat = resources_.getString(R.string.lucky_pan_string);
        tipsFormat = resources_.getString(R.string.lucky_tips_string);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        rotatePan = ((RotatePan) finder.internalFindViewById(R.id.lucky_rp));
        integralText = ((TextView) finder.internalFindViewById(R.id.available_tv));
        luckPanLayout = ((LuckPanLayout) finder.internalFindViewById(R.id.lucky_lp));
        growText = ((TextView) finder.internalFindViewById(R.id.integral_grow_tv));
        ruleText = ((TextView) finder.internalFindViewById(R.id.lucky_rule_tv));
        tipsText = ((TextView) finder.internalFindViewById(R.id.tips_tv));
        View startLuckyView = finder.internalFindViewById(R.id.start_lucky_tv);
        // If the layout has no start_lucky_tv view, no click handler is set and draws cannot be
        // started from this screen.
        if (startLuckyView != null) {
            startLuckyView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LuckyFragment_.this.startDraw();
                }

            });
        }
        // reload runs only after every view field is assigned, because applyDrawAmount writes to
        // those views when the response arrives.
        reload();
    }

}
