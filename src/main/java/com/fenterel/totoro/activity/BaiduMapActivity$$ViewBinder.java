/*
 * Attaches the three views of BaiduMapActivity's layout to its fields and detaches them again.
 * bind looks up each id in source through the finder, which treats every one as required, and
 * casts it to the field's type. unbind only nulls the same three fields.
 */
package com.fenterel.totoro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteActionBar;

public class BaiduMapActivity$$ViewBinder<T extends BaiduMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.marketHeaderActionBar = (WhiteActionBar) finder.castView((View) finder.findRequiredView(source, R.id.fragmet_agent_market_header_wab, "field 'marketHeaderActionBar'"), R.id.fragmet_agent_market_header_wab, "field 'marketHeaderActionBar'");
        target.mapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.mapView, "field 'mapView'"), R.id.mapView, "field 'mapView'");
        target.locationTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'"), R.id.location_tv, "field 'locationTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references means the activity no longer holds these views once it is
        // unbound.
        target.marketHeaderActionBar = null;
        target.mapView = null;
        target.locationTv = null;
    }
}
