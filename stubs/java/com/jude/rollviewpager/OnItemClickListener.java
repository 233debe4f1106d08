// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager;

public interface OnItemClickListener {

    void onItemClick(int position);
}
