// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager;

/**
 * Page indicator of a RollPagerView.
 */
public interface HintView {

    /**
     * Called with the number of real pages and the gravity of the indicator.
     */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
