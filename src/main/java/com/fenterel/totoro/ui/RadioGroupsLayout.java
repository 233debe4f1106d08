/*
 * Lays out a list of strings as RadioButtons in a vertical stack of horizontal rows, spanCount
 * buttons per row. The buttons sit in plain LinearLayouts, so this class keeps at most one checked
 * by hand. setData stores the items and builds the rows at once if the view is already laid out,
 * otherwise on the next global layout. The layout itself is every button's click and check-change
 * listener: onClick moves the check and notifies the listener, and onCheckedChanged recolors the
 * text. Each button's index is stored as a view tag and read back by
 * getCheckedRadioButtonPosition.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenterel.totoro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 类RadioGroup,以一定排数进行布局的RadioButton布局
 */
public class RadioGroupsLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Copy of the list last passed to setData; populateItems reads from it.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Buttons per row, taken from XML with a default of 3; populateItems divides by it, so it must
     * not be zero.
     */
    private int spanCount;
    private int itemWidth, itemHeight;
    /**
     * The one checked button, or null when none is checked; cleared whenever the rows are rebuilt.
     */
    private RadioButton checkedButton;
    private OnItemCheckedListener onItemCheckedListener;
    /**
     * When true, building the rows checks the first item and fires the listener as if it had been
     * tapped.
     */
    private boolean selectFirstByDefault;

    public interface OnItemCheckedListener {
        void onItemChecked(RadioButton radioButton, int position);
    }

    public RadioGroupsLayout(Context context) {
        this(context, null);
    }

    public RadioGroupsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioGroupsLayout);
        spanCount = array.getInteger(R.styleable.RadioGroupsLayout_radioGroupsLayout0SpanCount, 3);
        itemWidth = array.getDimensionPixelOffset(R.styleable.RadioGroupsLayout_radioGroupsLayout1ItemWidth, 30);
        itemHeight = array.getDimensionPixelOffset(R.styleable.RadioGroupsLayout_radioGroupsLayout2ItemHeight, 30);
        selectFirstByDefault = array.getBoolean(R.styleable.RadioGroupsLayout_radioGroupsLayout3SelectFirstByDefault, false);

        setOrientation(VERTICAL);
        array.recycle();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener onItemCheckedListener) {
        this.onItemCheckedListener = onItemCheckedListener;
    }

    public int getCheckedRadioButtonPosition() {
        // Reads back the index tag set in populateItems; -1 means nothing is checked.
        return checkedButton == null ? -1 : (int) checkedButton.getTag(R.id.radio_groups_item_tag);
    }

    public void setData(List<String> data) {
        items.clear();
        items.addAll(data);
        // Before the first layout, building waits for a global layout pass, and the one-shot
        // listener then removes itself so later layouts do not rebuild the rows.
        if (ViewCompat.isLaidOut(this)) {
            populateItems();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    populateItems();
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    private void populateItems() {
        removeAllViews();
        checkedButton = null;
        // Old rows and the old checked button are dropped first, so an empty list leaves the
        // layout empty with nothing checked.
        if (items.isEmpty()) return;
        // Ceiling division, e.g. 7 items with spanCount 3 give 3 rows.
        int rowCount = items.size() % spanCount == 0 ? items.size() / spanCount : items.size() / spanCount + 1;
        int columnIndex = 0;
        LinearLayout linearLayout = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            // A new horizontal row starts each time the column counter wraps back to 0.
            if (columnIndex == 0) {
                rowCount++;
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The row holding the last spanCount or fewer items gets no bottom margin and the
                // others get dp_12. With 7 items and spanCount 3, rows start at i=0 (7 left,
                // margin), i=3 (4 left, margin) and i=6 (1 left, none).
                if (items.size() - i <= spanCount) {
                    lp.setMargins(0, 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12));
                }
                linearLayout.setLayoutParams(lp);
                addView(linearLayout);
            }
            // Inflated against the row but not attached, so the layout params come from the row
            // and can be cast to MarginLayoutParams below.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_withdraw_radio, linearLayout, false);

            int itemWidth = getWidth() / spanCount;
            int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_56);
            ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) radioButton.getLayoutParams();
            clp.height = itemHeight;
            // Items whose index mod spanCount is 2 get no right margin; all others get a dp_12 gap
            // on their right.
            if (i % spanCount != 2) {
                clp.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_12), 0);
            } else {
                clp.setMargins(0, 0, 0, 0);
            }

            radioButton.setText(items.get(i));
            radioButton.setTag(R.id.radio_groups_item_tag, i);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setLayoutParams(clp);
            radioButton.setOnClickListener(this);
            radioButton.setOnCheckedChangeListener(this);
            linearLayout.addView(radioButton);

            // Calling onClick directly runs the same check-and-notify path as a tap, so the
            // listener fires while the rows are being built.
            if (i == 0 && selectFirstByDefault) {
                onClick(radioButton);
            }
            columnIndex++;
            if (columnIndex >= spanCount) {
                columnIndex = 0;
            }
        }
    }

    /**
     * Checked buttons get white text and unchecked ones the grey color resource; this fires both
     * for the button being unchecked and for the one being checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setTextColor(isChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_ff979797));
    }

    /**
     * Unchecks the previous button before checking the new one, keeping at most one checked.
     * Tapping the already checked button leaves it checked and still notifies the listener.
     */
    @Override
    public void onClick(View v) {
        RadioButton radioButton = (RadioButton) v;
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        radioButton.setChecked(true);
        checkedButton = radioButton;
        if (onItemCheckedListener != null) {
            onItemCheckedListener.onItemChecked(radioButton, getCheckedRadioButtonPosition());
        }
    }
}
