/*
 * Looks up each view of the launch-task screen by resource id in the given source and assigns it
 * to the matching field of a LaunchTaskFragment, and unbind sets the same nine fields back to
 * null. The fields are only usable between a bind call and the next unbind.
 */
package com.fenterel.totoro.fragment.detail;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

public class LaunchTaskFragment$$ViewBinder<T extends com.fenterel.totoro.fragment.detail.LaunchTaskFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The description string names the target field so that a missing view can be reported by
        // field, and castView converts the found View to the field's declared type.
        target.reloadableFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.reload_frame_layout, "field 'reloadableFrameLayout'"), R.id.reload_frame_layout, "field 'reloadableFrameLayout'");
        target.desc = finder.castView((View) finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
        target.todayTaskDesc = finder.castView((View) finder.findRequiredView(source, R.id.today_tasks_desc, "field 'todayTaskDesc'"), R.id.today_tasks_desc, "field 'todayTaskDesc'");
        target.todayTaskEmpty = finder.castView((View) finder.findRequiredView(source, R.id.today_tasks_empty, "field 'todayTaskEmpty'"), R.id.today_tasks_empty, "field 'todayTaskEmpty'");
        target.tomorrowTaskDesc = finder.castView((View) finder.findRequiredView(source, R.id.tomorrow_tasks_desc, "field 'tomorrowTaskDesc'"), R.id.tomorrow_tasks_desc, "field 'tomorrowTaskDesc'");
        target.tomorrowTaskEmpty = finder.castView((View) finder.findRequiredView(source, R.id.tomorrow_tasks_empty, "field 'tomorrowTaskEmpty'"), R.id.tomorrow_tasks_empty, "field 'tomorrowTaskEmpty'");
        target.todayTaskTable = finder.castView((View) finder.findRequiredView(source, R.id.today_tasks_table, "field 'todayTaskTable'"), R.id.today_tasks_table, "field 'todayTaskTable'");
        target.tomorrowTaskTable = finder.castView((View) finder.findRequiredView(source, R.id.tomorrow_tasks_table, "field 'tomorrowTaskTable'"), R.id.tomorrow_tasks_table, "field 'tomorrowTaskTable'");
        // backButton is declared as a plain View, so no cast step is needed here.
        target.backButton = (View) finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every view reference lets the fragment outlive its view hierarchy without
        // holding on to it.
        target.reloadableFrameLayout = null;
        target.desc = null;
        target.todayTaskDesc = null;
        target.todayTaskEmpty = null;
        target.tomorrowTaskDesc = null;
        target.tomorrowTaskEmpty = null;
        target.todayTaskTable = null;
        target.tomorrowTaskTable = null;
        target.backButton = null;
    }
}
