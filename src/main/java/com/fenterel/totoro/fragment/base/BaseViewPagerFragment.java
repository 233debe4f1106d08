/*
 * A page for a ViewPager whose refresh container follows the refreshEnabled flag. The flag is
 * applied when the view is created and again each time it is set.
 */
package com.fenterel.totoro.fragment.base;

import android.os.Bundle;
import android.view.View;

import com.fenterel.totoro.R;

/**
 * Lifecycle fragment used as a page of a ViewPager. Its pull-to-refresh container (the view with
 * id refresh_layout, when the layout has one) is on unless the page turns it off.
 */
public abstract class BaseViewPagerFragment extends BaseLifecycleFragment {

    private boolean refreshEnabled = true;

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        // With no view yet, getView returns null and the flag waits for onViewCreated.
        applyRefreshEnabled(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyRefreshEnabled(view);
    }

    private void applyRefreshEnabled(View root) {
        if (root == null) {
            return;
        }
        // A layout without refresh_layout is simply left alone.
        View refreshView = root.findViewById(R.id.refresh_layout);
        if (refreshView != null) {
            refreshView.setEnabled(refreshEnabled);
        }
    }
}
