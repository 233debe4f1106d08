/*
 * Subclass of ColorDialog that adds no behaviour. Its nested builder overrides build, so the same
 * builder settings produce a MultiColorDialog.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;

/**
 * Older name of {@link ColorDialog}, kept for the screens that still build it as
 * MultiColorDialog.MultiColorDialogBuilder; theme types and listeners are ColorDialog's.
 */
public class MultiColorDialog extends ColorDialog {

    private MultiColorDialog(Builder builder) {
        super(builder);
    }

    public static class MultiColorDialogBuilder extends ColorDialog.Builder {

        public MultiColorDialogBuilder(Context context) {
            super(context);
        }

        /**
         * Only this nested builder can reach the private constructor.
         */
        @Override
        public MultiColorDialog build() {
            return new MultiColorDialog(this);
        }
    }
}
