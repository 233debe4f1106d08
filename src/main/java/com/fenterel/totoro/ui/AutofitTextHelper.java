/*
 * Shrinks a TextView's text size until the text fits the view's inner width within a line limit,
 * taking the largest size it finds that fits and raising it to a minimum if smaller. create reads
 * the XML attributes and enables the helper. Once it is enabled, every text edit and layout change
 * calls autofitText, which sets resizing, runs the static autofit search and tells each
 * TextSizeListener when the size changed. autofit tries the maximum size first and only
 * binary-searches through findTextSize when the text overflows. Disabling puts back the size
 * recorded as the default.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;

import java.util.ArrayList;

public class AutofitTextHelper {

    /**
     * Stored in maxLines when no limit is known; autofit skips fitting for any value of zero or
     * below.
     */
    private static final int NO_LINE_LIMIT = -1;

    private TextView textView;

    private TextPaint textPaint;

    private boolean enabled;

    /**
     * True only while autofitText runs autofit; setDefaultTextSize ignores calls made during that
     * window.
     */
    private boolean resizing;

    /**
     * Width in pixels of the search range below which findTextSize stops and returns its lower
     * bound.
     */
    private float precision;

    private float minTextSize;

    private float maxTextSize;

    /**
     * Size in pixels that setEnabled(false) restores; it starts as the view's size at
     * construction.
     */
    private float originalTextSize;

    /**
     * Line limit used by autofit; a value of 1 also makes findTextSize measure one run of text
     * instead of building layouts.
     */
    private int maxLines;

    private ArrayList<TextSizeListener> listeners;


    private TextWatcher textWatcher = new TextChangeWatcher();

    private View.OnLayoutChangeListener layoutListener = new LayoutChangeListener();

    /**
     * Attribute defaults come from the helper's own values, so an attribute left out of the XML
     * keeps 8sp and 0.5. The helper starts disabled, so setEnabled(true) here attaches the
     * listeners and fits at once, while a sizeToFit of false leaves the view's size untouched.
     */
    public static AutofitTextHelper create(TextView view, AttributeSet attrs, int defStyle) {

        AutofitTextHelper helper = new AutofitTextHelper(view);

        boolean enabled = true;

        if (attrs != null) {

            Context context = view.getContext();

            // getDimensionPixelSize works in whole pixels, so the default is truncated here; it is
            // passed back with COMPLEX_UNIT_PX, which keeps the value as is.
            int minTextSize = (int) helper.getMinTextSize();

            float precision = helper.getPrecision();

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            enabled = ta.getBoolean(R.styleable.AutofitTextView_sizeToFit, enabled);
            minTextSize = ta.getDimensionPixelSize(R.styleable.AutofitTextView_minTextSize, minTextSize);
            precision = ta.getFloat(R.styleable.AutofitTextView_precision, precision);

            // The TypedArray is released before any setter runs, since it must not be read after
            // recycle.
            ta.recycle();

            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize).setPrecision(precision);
        }

        helper.setEnabled(enabled);

        return helper;
    }

    private AutofitTextHelper(TextView view) {

        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();

        final float sp2px = dm.scaledDensity;

        textView = view;

        textPaint = new TextPaint();

        applyDefaultTextSize(view.getTextSize());

        maxLines = getLineLimit(view);

        // 8sp in pixels, e.g. 16 with a scaledDensity of 2. maxTextSize starts at the view's
        // current size, so by default text only shrinks.
        minTextSize = (sp2px * 8);
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }

    /**
     * Listeners are notified in the order they were added, and a listener added twice is notified
     * twice; the list is created on first use.
     */
    public AutofitTextHelper addListener(TextSizeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<TextSizeListener>();
        }
        listeners.add(listener);
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * Like the other setters, it refits only when the value changes, and it does so whether or not
     * the helper is enabled.
     */
    public AutofitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autofitText();
        }
        return this;
    }


    public float getMinTextSize() {
        return minTextSize;
    }


    /**
     * Converts to pixels with the view's display metrics, or the system's when the context is
     * null; 10 with COMPLEX_UNIT_SP and a scaledDensity of 3 gives 30.
     */
    public AutofitTextHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        applyMinTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    private void applyMinTextSize(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            autofitText();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * A bare number is taken as sp, not pixels.
     */
    public AutofitTextHelper setMaxTextSize(float size) {
        return setMaxTextSizeWithUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }


    public AutofitTextHelper setMaxTextSizeWithUnit(int unit, float size) {
        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        applyMaxTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    private void applyMaxTextSize(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            autofitText();
        }
    }

    /**
     * Zero, any negative value or Integer.MAX_VALUE makes autofit leave the size alone.
     */
    public AutofitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            autofitText();
        }
        return this;
    }

    /**
     * Enabling attaches the text watcher and layout listener, so every edit and layout change
     * refits. Disabling detaches them and restores originalTextSize. A call that repeats the
     * current state does nothing.
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                autofitText();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Ignored while resizing is set, so a call that arrives while autofit is applying a size does
     * not change originalTextSize; otherwise the size is converted to pixels and stored.
     */
    public void setDefaultTextSize(int unit, float size) {
        if (!resizing) {
            Context context = textView.getContext();
            Resources r = Resources.getSystem();
            if (context != null) {
                r = context.getResources();
            }
            applyDefaultTextSize(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        }
    }

    private void applyDefaultTextSize(float defaultTextSize) {
        if (originalTextSize != defaultTextSize) {
            originalTextSize = defaultTextSize;
        }
    }

    /**
     * Compares the view's size before and after autofit and notifies listeners with (new, old)
     * only when it changed, so a fit that keeps the size stays silent.
     */
    private void autofitText() {
        float oldSize = textView.getTextSize();
        resizing = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        resizing = false;
        float newSize = textView.getTextSize();
        if (newSize != oldSize) {
            notifyTextSizeChanged(newSize, oldSize);
        }
    }


    private void notifyTextSizeChanged(float newSize, float oldSize) {
        if (listeners != null) {
            for (TextSizeListener listener : listeners) {
                listener.onTextSizeChange(newSize, oldSize);
            }
        }
    }

    public interface TextSizeListener {

        void onTextSizeChange(float textSize, float oldTextSize);
    }

    /**
     * Works in pixels throughout. A one-line text wider than targetWidth at maxTextSize, or a
     * layout needing more than maxLines lines, starts a search between 0 and maxTextSize;
     * otherwise maxTextSize is applied as it is. For example, with a 48 px maximum and a 200 px
     * width, a one-line text measuring 300 px goes to findTextSize.
     */
    private static void autofit(TextView textView, TextPaint paint, float minTextSize, float maxTextSize, int maxLines, float precision) {

        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }

        // Space left for text; it is zero or less before the view has been laid out, and nothing
        // changes then.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        if (targetWidth <= 0) {
            return;
        }

        // Measured as displayed, after the view's transformation method, such as a single-line or
        // password transformation.
        CharSequence text = textView.getText();
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        if (context != null) {
            r = context.getResources();
        }
        DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Copies the view's paint so that typeface and style match; only the size changes after
        // this.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, paint, maxTextSize, targetWidth, displayMetrics) > maxLines) {

            maxTextSize = findTextSize(text, paint, targetWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
        }

        // Raising the result to minTextSize can leave text that still overflows.
        if (maxTextSize < minTextSize) {

            maxTextSize = minTextSize;
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    /**
     * A SingleLineTransformationMethod means one line. Otherwise API 16 and up read the view's max
     * lines, and older versions keep NO_LINE_LIMIT, so fitting stays off there unless setMaxLines
     * is called.
     */
    private static int getLineLimit(TextView textView) {
        int maxLines = NO_LINE_LIMIT;
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }

        return maxLines;
    }

    /**
     * Binary search on size. lowerLimit only moves to a midpoint that fit, with no extra lines and
     * no line wider than targetWidth, so a returned lowerLimit is 0 or a fitting size. The range
     * halves on each step: from 0 to 48 with precision 0.5 it drops below 0.5 after seven halvings
     * (0.375).
     */
    private static float findTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float lowerLimit, float upperLimit, float precision, DisplayMetrics metrics) {
        float currentSize = (upperLimit + lowerLimit) / 2;

        // applyDimension with COMPLEX_UNIT_PX returns the size unchanged, so it stays in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, currentSize, metrics));
        int lineCount = 1;
        StaticLayout layout = null;
        // A one-line limit skips the layout; lineCount stays 1, so the check falls through to the
        // width branch, which measures the whole text.
        if (maxLines != 1) {
            layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lineCount = layout.getLineCount();
        }
        if (lineCount > maxLines) {
            // Once the range is below precision, the last size known to fit is returned instead of
            // the too-large midpoint.
            if ((upperLimit - lowerLimit) < precision) {
                return lowerLimit;
            }
            return findTextSize(text, paint, targetWidth, maxLines, lowerLimit, currentSize, precision, metrics);
        } else if (lineCount < maxLines) {
            return findTextSize(text, paint, targetWidth, maxLines, currentSize, upperLimit, precision, metrics);
        } else {
            // The line count matches, so the widest line decides whether the midpoint is too big
            // or leaves room.
            float maxLineWidth = 0.0f;
            if (maxLines == 1) {
                maxLineWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            if ((upperLimit - lowerLimit) < precision) {
                return lowerLimit;
            } else if (maxLineWidth > targetWidth) {
                return findTextSize(text, paint, targetWidth, maxLines, lowerLimit, currentSize, precision, metrics);
            } else if (maxLineWidth < targetWidth) {
                return findTextSize(text, paint, targetWidth, maxLines, currentSize, upperLimit, precision, metrics);
            } else {
                return currentSize;
            }
        }
    }

    /**
     * Lays out the text at the given size and width with multiplier 1, no extra spacing and font
     * padding included, and returns how many lines it takes.
     */
    private static int countLines(CharSequence text, TextPaint paint, float size, float width, DisplayMetrics metrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, metrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return layout.getLineCount();
    }

    /**
     * Refits on each edit; only onTextChanged does any work.
     */
    private class TextChangeWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            autofitText();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Refits on every layout change, which covers the view first getting its width and any later
     * resize.
     */
    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            autofitText();
        }
    }
}
