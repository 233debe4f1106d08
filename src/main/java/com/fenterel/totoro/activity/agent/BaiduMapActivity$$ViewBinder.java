/*
 * Binds the three views that BaiduMapActivity needs to its fields by resource id when bind runs,
 * and clears those fields again when unbind runs.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteActionBar;

public class BaiduMapActivity$$ViewBinder<T extends BaiduMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is looked up as required and then cast to the field's type. The quoted field
        // name is what appears in the error when the id is missing or the cast fails.
        view = finder.findRequiredView(source, R.id.fragmet_agent_market_header_wab, "field 'marketHeaderActionBar'");
        target.marketHeaderActionBar = finder.castView(view, R.id.fragmet_agent_market_header_wab, "field 'marketHeaderActionBar'");
        view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
        target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once they are unbound.
        target.marketHeaderActionBar = null;
        target.mapView = null;
        target.locationTv = null;
    }
}
