/*
 * Connects the step screen's layout views to the fragment's fields, and disconnects them again,
 * using ButterKnife's generated-binder contract. bind looks up each id in the source and casts it
 * to the field's type. unbind sets the same fields to null so the fragment stops holding the
 * views.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.CustomViewPager;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

/**
 * Generic over T extends AgentStepFragment so subclasses can reuse this binder. The target fields
 * are package-private, which lets a binder in the same package assign them directly.
 */
public class AgentStepFragment$$ViewBinder<T extends AgentStepFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every view here is required. findRequiredView throws when the id is missing from source, and
     * castView throws when the view is not of the field's type. The "field '...'" text names the
     * field in those error messages. The first failure stops binding, so fields after it stay
     * unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.reloadableFrameLayout = (ReloadableFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'"), R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
        target.viewPage = (CustomViewPager) finder.castView((View) finder.findRequiredView(source, R.id.fragment_step_vp, "field 'viewPage'"), R.id.fragment_step_vp, "field 'viewPage'");
        target.nextTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_step_finish_cbv, "field 'nextTV'"), R.id.fragment_step_finish_cbv, "field 'nextTV'");
        target.actionBar = (WhiteTitleView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_step_title_action_bar, "field 'actionBar'"), R.id.fragment_step_title_action_bar, "field 'actionBar'");
        target.previewPicturesView = (PreviewPicturesView) finder.castView((View) finder.findRequiredView(source, R.id.preview_view, "field 'previewPicturesView'"), R.id.preview_view, "field 'previewPicturesView'");
        target.previousTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragment_step_previous_tv, "field 'previousTV'"), R.id.fragment_step_previous_tv, "field 'previousTV'");
        target.serviceIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.service_iv, "field 'serviceIv'"), R.id.service_iv, "field 'serviceIv'");
        target.serviceLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.service_ll, "field 'serviceLl'"), R.id.service_ll, "field 'serviceLl'");
        target.serviceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service_tv, "field 'serviceTv'"), R.id.service_tv, "field 'serviceTv'");
        target.errorRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.error_rl, "field 'errorRl'"), R.id.error_rl, "field 'errorRl'");
        target.errorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.error_tv, "field 'errorTv'"), R.id.error_tv, "field 'errorTv'");
        target.waveIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.wave_iv, "field 'waveIv'"), R.id.wave_iv, "field 'waveIv'");
        target.bottomLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_step_bottom_layout, "field 'bottomLayout'"), R.id.fragment_step_bottom_layout, "field 'bottomLayout'");
        target.waveCountDownRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.wave_count_down_rl, "field 'waveCountDownRl'"), R.id.wave_count_down_rl, "field 'waveCountDownRl'");
        target.countDownTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.count_down_tv, "field 'countDownTv'"), R.id.count_down_tv, "field 'countDownTv'");
    }

    /**
     * Nulls the same fields that bind assigns, in the same order. A field added to bind needs a
     * matching line here, or the fragment keeps that view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.reloadableFrameLayout = null;
        target.viewPage = null;
        target.nextTV = null;
        target.actionBar = null;
        target.previewPicturesView = null;
        target.previousTV = null;
        target.serviceIv = null;
        target.serviceLl = null;
        target.serviceTv = null;
        target.errorRl = null;
        target.errorTv = null;
        target.waveIv = null;
        target.bottomLayout = null;
        target.waveCountDownRl = null;
        target.countDownTv = null;
    }
}
