/*
 * Lays out four single-character EditText boxes that fill left to right, and reports the four
 * characters joined into one string once the last box gets a character. A subclass binds the four
 * box fields, attaches text watchers that call onFirstInput, onSecondInput, onThirdInput and
 * notifyCodeEntered, and then calls setupListeners. Every method here dereferences the boxes, so
 * none may run before that binding. Focus moves forward as each box fills and moves back on delete
 * from an empty box. Touch listeners make only the box being filled respond to taps.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

public class FourEditView extends LinearLayout {

    private FinishEditListener finishListener;

    EditText firstEdit;
    EditText secondEdit;
    EditText thirdEdit;
    EditText fourthEdit;

    // Consumes touches so the box cannot be focused by tapping it
    private OnTouchListener unfocusedTouchListener = (v, event) -> true;
    /**
     * Lets touches through so the active box behaves normally; it is swapped onto each box as
     * focus reaches it.
     */
    private OnTouchListener focusedTouchListener = (v, event) -> false;


    public FourEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FourEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FourEditView(Context context) {
        super(context);
    }

    // Called by the generated subclass when the first box changes
    void onFirstInput(CharSequence s) {
        // Returns early while the boxes are not yet bound.
        if (firstEdit == null || firstEdit.getText().toString() == null) {
            return;
        }
        // A box briefly holds two characters when the user types into a filled box. Case 2 keeps
        // only the last character of the new text, then falls through to case 1 to advance. For
        // example, "3" followed by typing "7" gives "37", which becomes "7". The setText call
        // fires the watcher again, so the nested call also sees length 1.
        switch (firstEdit.getText().toString().length()) {
            case 2:
                firstEdit.setText(s.subSequence(s.length() - 1, s.length()));
            case 1:
                firstEdit.clearFocus();
                secondEdit.requestFocus();
                // Turning off taps on the box just left and turning them on for the next one stops
                // the user from jumping to any other box by touch.
                firstEdit.setOnTouchListener(unfocusedTouchListener);
                secondEdit.setOnTouchListener(focusedTouchListener);
                break;
            default:
                break;
        }
    }

    void onSecondInput(CharSequence s) {
        switch (secondEdit.getText().toString().length()) {
            case 2:
                secondEdit.setText(s.subSequence(s.length() - 1, s.length()));
            case 1:
                secondEdit.clearFocus();
                // Emptying the third box first means it always restarts blank; its watcher sees
                // length 0 and does nothing.
                thirdEdit.setText("");
                thirdEdit.requestFocus();
                secondEdit.setOnTouchListener(unfocusedTouchListener);
                thirdEdit.setOnTouchListener(focusedTouchListener);
                break;
            default:
                break;
        }
    }

    void onThirdInput() {
        String s = thirdEdit.getText().toString();
        switch (thirdEdit.getText().toString().length()) {
            case 2:
                thirdEdit.setText(s.subSequence(s.length() - 1, s.length()));
            case 1:
                fourthEdit.setText("");
                fourthEdit.requestFocus();
                thirdEdit.setOnTouchListener(unfocusedTouchListener);
                fourthEdit.setOnTouchListener(focusedTouchListener);
                break;
            default:
                break;
        }
    }

    void notifyCodeEntered() {
        // Fires only when the fourth box holds exactly one character, so emptying it, as
        // onThirdInput and clearAll do, reports nothing. It expects a listener to have been set by
        // then.
        if (fourthEdit.getText().toString().length() == 1) {
            finishListener.onFinish(firstEdit.getText().toString() + secondEdit.getText().toString() + thirdEdit.getText().toString() + fourthEdit.getText().toString());
        }
    }


    public void setFinishEditListener(FinishEditListener listener) {
        finishListener = listener;
    }

    public void clearAll() {
        // Each setText("") fires that box's watcher with length 0, which falls to the default
        // branch, so clearing moves no focus.
        firstEdit.setText("");
        secondEdit.setText("");
        thirdEdit.setText("");
        fourthEdit.setText("");
        secondEdit.clearFocus();
        thirdEdit.clearFocus();
        fourthEdit.clearFocus();
        firstEdit.setOnTouchListener((v, event) -> false);
    }

    // Called by the generated subclass once the views are bound
    void setupListeners() {
        // Only the first box starts tappable; the others become tappable as focus reaches them.
        secondEdit.setOnTouchListener(unfocusedTouchListener);
        thirdEdit.setOnTouchListener(unfocusedTouchListener);
        fourthEdit.setOnTouchListener(unfocusedTouchListener);

        // On delete in a box that does not hold exactly one character, that is an empty box, focus
        // steps back to the previous box with the cursor at its end. A box holding one character
        // just deletes it. Returning false lets the key event go on to default handling.
        secondEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && secondEdit.getText().toString().length() != 1) {
                secondEdit.clearFocus();
                firstEdit.requestFocus();
                firstEdit.setSelection(firstEdit.getText().toString().length());
            }
            return false;
        });

        // Same backward step for the third and fourth boxes, except that they do not clear their
        // own focus first.
        thirdEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && thirdEdit.getText().toString().length() != 1) {
                secondEdit.requestFocus();
                secondEdit.setSelection(secondEdit.getText().toString().length());
            }
            return false;
        });

        fourthEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && fourthEdit.getText().toString().length() != 1) {
                thirdEdit.requestFocus();
                thirdEdit.setSelection(thirdEdit.getText().toString().length());
            }
            return false;
        });
    }


    /**
     * Receives the four characters joined in box order; for example "1", "2", "3", "4" give
     * "1234".
     */
    public interface FinishEditListener {
        void onFinish(String code);
    }
}
