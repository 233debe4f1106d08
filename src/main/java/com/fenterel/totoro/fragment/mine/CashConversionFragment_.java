/*
 * Subclass of CashConversionFragment that caches the string resources, inflates the layout, binds
 * every @ViewById field by id, wires the wheel click and then calls setupViews. onCreate installs
 * its own OnViewChangedNotifier while the resources load, so this fragment registers as that
 * notifier's listener. onViewCreated then fires the notifier, which runs onViewChanged.
 * onDestroyView nulls the root view and every view field, so callbacks that arrive later must
 * check for null.
 */
package com.fenterel.totoro.fragment.mine;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CashConversionFragment_ extends CashConversionFragment
        implements OnViewChangedListener, HasViews
{

    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the global notifier makes the registerOnViewChangedListener call inside
        // initResources attach this fragment to annotationHelper. The previous notifier is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        // Runs before super.onCreate, so the cached strings exist before any view callback uses
        // them.
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so a lookup made then binds
        // nothing.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the base class supplies no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cash_conversion, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the fields releases the views. Replies or delayed tasks that arrive afterwards
        // see null fields, which is why hideCoinNotEnough checks for null.
        rootView = null;
        exchangeRecyclerView = null;
        coinTextView = null;
        coinNotEnoughTextView = null;
        tipsLayout = null;
        tipsLinearLayout = null;
        knowTextView = null;
        descTextView = null;
        tipsTitleTextView = null;
        tipsDescTextView = null;
        noticeImageView = null;
        luckyPanImageView = null;
    }

    private void initResources(Bundle savedInstanceState) {
        Resources rsrc = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        coinExchangeTitle = rsrc.getString(R.string.coin_exchange);
        personalCenterTitle = rsrc.getString(R.string.personal_center);
        exchangeTipsTitle = rsrc.getString(R.string.exchange_tips_title);
        exchangeTipsDesc = rsrc.getString(R.string.exchange_tips_desc);
        exchangeIllegalTipsTitle = rsrc.getString(R.string.exchange_illegal_tips_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged for this fragment once the view exists.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        exchangeRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.exchange_rv));
        coinTextView = ((TextView) hasViews.internalFindViewById(R.id.coin_tv));
        coinNotEnoughTextView = ((TextView) hasViews.internalFindViewById(R.id.coin_not_enough_tv));
        tipsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tips_rl));
        tipsLinearLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.tips_ll));
        knowTextView = ((TextView) hasViews.internalFindViewById(R.id.know_tv));
        descTextView = ((TextView) hasViews.internalFindViewById(R.id.desc_tv));
        tipsTitleTextView = ((TextView) hasViews.internalFindViewById(R.id.tips_title_tv));
        tipsDescTextView = ((TextView) hasViews.internalFindViewById(R.id.tips_desc_tv));
        noticeImageView = ((ImageView) hasViews.internalFindViewById(R.id.notice_iv));
        luckyPanImageView = ((ImageView) hasViews.internalFindViewById(R.id.lucky_pan_iv));
        // This listener is what carries out the @Click binding on openLuckyWheel.
        if (luckyPanImageView != null) {
            luckyPanImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CashConversionFragment_.this.openLuckyWheel();
                }
            });
        }
        // Called last, after every field is bound, because setupViews uses luckyPanImageView and
        // tipsLayout and starts the first load.
        setupViews();
    }
}
