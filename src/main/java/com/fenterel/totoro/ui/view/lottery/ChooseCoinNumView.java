/*
 * Keeps a whole number in an EditText between MIN_NUM and upperLimit. The minus and plus buttons
 * and setUpperLimit all go through setNum, which clamps the value and writes the text. A
 * TextWatcher pulls typed numbers down to the limit. currentNum parses the text and is the
 * starting point of every step, while getNum hands callers the raw text.
 */
package com.fenterel.totoro.ui.view.lottery;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity chooser: minus button, the number (editable, at least 1 and at most the upper
 * limit) and plus button; {@link #showPayUnit()} adds the unit after the number.
 */
public class ChooseCoinNumView extends LinearLayout {

    private static final int MIN_NUM = 1;

    private EditText numEdit;
    private TextView unitText;
    /**
     * Starts unbounded; setUpperLimit never lets it drop below MIN_NUM.
     */
    private int upperLimit = Integer.MAX_VALUE;

    public ChooseCoinNumView(Context context) {
        super(context);
        init(context);
    }

    public ChooseCoinNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChooseCoinNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView minus = createButton(context, "-");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing minus at 1 gives setNum(0), which clamps back to 1 and leaves the text
                // unchanged.
                setNum(currentNum() - 1);
            }
        });
        addView(minus);

        numEdit = new EditText(context);
        numEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        numEdit.setGravity(Gravity.CENTER);
        numEdit.setMinEms(3);
        numEdit.setText(String.valueOf(MIN_NUM));
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed numbers above the limit are cut down to it.
                if (s.length() > 0 && currentNum() > upperLimit) {
                    // setNum writes a value within the limit, so the nested afterTextChanged call
                    // finds nothing to cut and stops.
                    setNum(upperLimit);
                }
            }
        });
        addView(numEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView plus = createButton(context, "+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(currentNum() + 1);
            }
        });
        addView(plus);

        unitText = new TextView(context);
        unitText.setText("\u4efd");
        // Hidden until showPayUnit is called.
        unitText.setVisibility(GONE);
        addView(unitText);
    }

    /** The number as entered. */
    public String getNum() {
        // This can be empty while the user clears the field, because the watcher leaves empty text
        // alone.
        return numEdit.getText().toString();
    }

    public void setUpperLimit(int upperLimit) {
        // For example, a limit of 0 becomes 1, and with 5 entered a new limit of 3 rewrites the
        // text to 3.
        this.upperLimit = Math.max(MIN_NUM, upperLimit);
        if (currentNum() > this.upperLimit) {
            setNum(this.upperLimit);
        }
    }

    public void showPayUnit() {
        unitText.setVisibility(VISIBLE);
    }

    private int currentNum() {
        try {
            // Empty or non-numeric text counts as MIN_NUM, so on a cleared field minus gives 1 and
            // plus gives 2.
            return Integer.parseInt(getNum());
        } catch (NumberFormatException e) {
            return MIN_NUM;
        }
    }

    private void setNum(int num) {
        // For example, with upperLimit 10, 12 becomes 10 and -1 becomes 1.
        int value = Math.max(MIN_NUM, Math.min(upperLimit, num));
        String text = String.valueOf(value);
        // The text is written only when it differs, which avoids an extra TextWatcher pass and
        // cursor move.
        if (!text.equals(getNum())) {
            numEdit.setText(text);
            // The cursor goes to the end of the new number, so typing carries on after it.
            numEdit.setSelection(text.length());
        }
    }

    private TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // 12dp of side padding widens the touch area of the one-character button.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding, 0, padding, 0);
        return button;
    }
}
