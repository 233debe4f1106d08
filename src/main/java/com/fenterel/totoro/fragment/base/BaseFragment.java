/*
 * Base fragment that holds the page title and pushes it to the host activity. While the page is
 * resumed and visible, it reports the page to the analytics agent as started, ending it on pause.
 * Pairing is kept through trackedPage: every start is preceded by the end of the previous page, so
 * at most one page is open at a time.
 */
package com.fenterel.totoro.fragment.base;

import com.fenterel.totoro.activity.base.BaseActivity;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Root of the app's fragments. Keeps the page title (shown by the host activity), reports the
 * page to analytics while it is resumed, and lets a page hide its action buttons.
 */
public class BaseFragment extends NoTouchEventLeakFragment {

    /**
     * Set through setTitle and read by getTitle, which subclasses can override.
     */
    private String title;
    /**
     * When false, onResume skips the automatic report.
     */
    private boolean autoTrack = true;
    /**
     * Page currently reported as started to analytics; null when none is open.
     */
    private String trackedPage;

    /**
     * Page title; null when the page has none. Subclasses with a fixed title override this.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the page title and shows it on the host activity when attached.
     */
    public void setTitle(int resId) {
        // The resource is resolved through getString, so the fragment must be attached.
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
        this.title = title;
        FragmentActivity activity = getActivity();
        // A null title is stored but never pushed to the activity.
        if (activity != null && title != null) {
            activity.setTitle(title);
        }
    }

    /**
     * Shows or hides the action buttons this page contributes to the host's options menu.
     */
    public void setActionButtonVisible(boolean visible) {
        // This works through the options menu flag, so it only affects items that this fragment
        // adds to the menu.
        setHasOptionsMenu(visible);
    }

    /**
     * Turns the automatic page report on resume/pause on or off; explicit trackPageTitle calls
     * still report.
     */
    public void setAutoTrack(boolean autoTrack) {
        this.autoTrack = autoTrack;
    }

    /**
     * Reports a page with the given title as shown, ending the one reported before.
     */
    public void trackPageTitle(String pageTitle) {
        // Ending first keeps starts and ends paired. Tracking "A" then "B" sends start A, end A,
        // start B.
        endTrackedPage();
        if (pageTitle != null) {
            trackedPage = pageTitle;
            MobclickAgent.onPageStart(pageTitle);
        }
    }

    private void endTrackedPage() {
        if (trackedPage != null) {
            MobclickAgent.onPageEnd(trackedPage);
            trackedPage = null;
        }
    }

    private String pageName() {
        String pageTitle = getTitle();
        // Pages without a title are reported under their class's simple name.
        return pageTitle != null ? pageTitle : getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visible-hint check keeps pager pages that are resumed but off screen from reporting.
        if (autoTrack && getUserVisibleHint()) {
            trackPageTitle(pageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always ends the open page, even when auto tracking is off and the page was started
        // by an explicit trackPageTitle call.
        endTrackedPage();
    }

    /**
     * Common set-up of a page once its views exist: the host screen's default status bar tint.
     */
    public void initBaseViews() {
        // Only hosts that extend BaseActivity get the tint; other hosts are left unchanged.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).applyDefaultTint();
        }
    }
}
