package com.fenterel.totoro.fragment.base;

/**
 * Root of the app's fragments.
 */
public class BaseFragment extends NoTouchEventLeakFragment {

    /**
     * Page title; null when the page has none.
     */
    public String getTitle() {
        return null;
    }
}
