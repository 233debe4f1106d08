// Stand-in for RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

/**
 * The horizontal divider under its obfuscated name: only its Builder, a_3, is used; it builds a
 * HorizontalDividerItemDecoration.
 */
public final class a_2 {

    private a_2() {
    }

    public static class a_3 extends HorizontalDividerItemDecoration.Builder {

        public a_3(Context context) {
            super(context);
        }
    }
}
