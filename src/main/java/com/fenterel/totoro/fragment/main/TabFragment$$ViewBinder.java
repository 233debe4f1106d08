/*
 * A ButterKnife view binder for TabFragment. bind looks up the three views in the source and
 * assigns them to the target's fields, and unbind clears those same fields.
 */
package com.fenterel.totoro.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class TabFragment$$ViewBinder<T extends TabFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source, and the string names the
        // field in that error; castView then converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
        target.reloadableFrameLayout = finder.castView(view, R.id.reloadable_frame_layout, "field 'reloadableFrameLayout'");
        view = finder.findRequiredView(source, R.id.fragmentViewpager, "field 'fragmentsViewPager'");
        target.fragmentsViewPager = finder.castView(view, R.id.fragmentViewpager, "field 'fragmentsViewPager'");
        view = finder.findRequiredView(source, R.id.bottom_rg, "field 'bottomRg'");
        target.bottomRg = finder.castView(view, R.id.bottom_rg, "field 'bottomRg'");
    }

    @Override public void unbind(T target) {
        // After unbind the fields stay null until bind runs again, so they must not be used in
        // between.
        target.reloadableFrameLayout = null;
        target.fragmentsViewPager = null;
        target.bottomRg = null;
    }
}
