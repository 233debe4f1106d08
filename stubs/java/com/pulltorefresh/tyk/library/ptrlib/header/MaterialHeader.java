// Stand-in for the PtrDefRecyclerView pull-to-refresh library (com.pulltorefresh.tyk), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.pulltorefresh.tyk.library.ptrlib.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Refresh header: a centred spinner, shown by PtrDefRecyclerView while it refreshes.
 */
public class MaterialHeader extends FrameLayout {

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
