/*
 * Text view that shows a sort state through its text color and a right-hand arrow icon, picked by
 * setSortTag from three icons loaded once in the constructor.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.fenterel.totoro.R;

public class TasksSortView extends AppCompatTextView {
    private int sortTag;
    private Drawable checkedDownIcon;
    private Drawable downIcon;
    private Drawable upIcon;

    public TasksSortView(Context context) {
        super(context);
        initIcons();
    }

    public TasksSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIcons();
    }

    public TasksSortView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIcons();
    }

    public int getSortTag() {
        return sortTag;
    }

    /**
     * 0 - 灰色向下 未排序
     * 1 - 橘色向下
     * 2 - 橘色向上
     */
    public void setSortTag(int sortTag) {
        // A tag other than 0, 1 or 2 is stored and returned by getSortTag, but the color and icon
        // stay as they were.
        this.sortTag = sortTag;
        switch (this.sortTag) {
            case 0:
                setTextColor(getResources().getColor(R.color.black));
                // Tag 0 uses black text; tags 1 and 2 share the same accent color and differ only
                // in the arrow.
                setCompoundDrawables(null, null, downIcon, null);
                break;
            case 1:
                setTextColor(getResources().getColor(R.color.color_ff7b19));
                setCompoundDrawables(null, null, checkedDownIcon, null);
                break;
            case 2:
                setTextColor(getResources().getColor(R.color.color_ff7b19));
                setCompoundDrawables(null, null, upIcon, null);
                break;
        }
    }

    private void initIcons(){
        // Every constructor applies the TasksListSort text style; setSortTag later changes only
        // the text color and icon.
        setTextAppearance(getContext(), R.style.TasksListSort);
        // Each icon gets bounds equal to its minimum size because setCompoundDrawables draws a
        // drawable with the bounds it already has.
        downIcon  = getResources().getDrawable(R.drawable.tasks_rb_rank_icon_right_down);
        downIcon.setBounds(0, 0, downIcon.getMinimumWidth(), downIcon.getMinimumHeight());
        checkedDownIcon = getResources().getDrawable(R.drawable.tasks_rb_rank_icon_right_check_down);
        checkedDownIcon.setBounds(0, 0, checkedDownIcon.getMinimumWidth(), checkedDownIcon.getMinimumHeight());
        upIcon = getResources().getDrawable(R.drawable.tasks_rb_rank_icon_right_check_up);
        upIcon.setBounds(0, 0, upIcon.getMinimumWidth(), upIcon.getMinimumHeight());
    }
}
