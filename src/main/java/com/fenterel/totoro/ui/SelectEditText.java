/*
 * An AppCompatEditText that reports each cursor change to a listener as a pair: the previous
 * selection end and the new selection end.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * @description 可监听光标位置变化的EditText
 */
public class SelectEditText extends AppCompatEditText{
    /** 上一次光标结束位置 */
    private int lastSelectionStart = 0;
    /** 光标结束位置 */
    private int selectionEnd = 0;

    /** 光标改变监听 */
    private OnSelectionChangeListener changeListener;

    public SelectEditText(Context context) {
        super(context);
    }

    public SelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEditTextSelectChange(OnSelectionChangeListener listener){
        changeListener = listener;
    }

    /**
     * Tracking runs only while a listener is set. With no listener, lastSelectionStart is not
     * updated, so the first report after a listener is set uses the end stored earlier, initially
     * 0. For example, moving the cursor from 3 to 7 reports (3, 7) and then stores 7.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (null != changeListener){
            selectionEnd = selEnd;
            changeListener.onSelectionChange(lastSelectionStart, selectionEnd);
            lastSelectionStart = selectionEnd;
        }
    }

    /**
     * @description 光标改变时的监听
     */
    public interface OnSelectionChangeListener{
        /**
         * selStart carries the previous selection end, not the start of the current selection.
         */
        void onSelectionChange(int selStart, int selEnd);
    }
}
