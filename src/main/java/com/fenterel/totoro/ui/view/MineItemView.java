/*
 * A menu row that shows a title with an optional icon on the left and an arrow on the right,
 * configured from XML attributes. The attribute constructors read the title and icon into fields.
 * bindViews later pushes them into titleView, so titleView must already be assigned when bindViews
 * runs; MineItemView_ does this after it inflates the layout.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;

public class MineItemView extends LinearLayout {

    private String title;
    private Drawable iconDrawable;
    private Drawable arrowDrawable;

    /**
     * Package-private so MineItemView_ can assign it after inflation.
     */
    TextView titleView;


    /**
     * No attributes are read here, so the title and icon stay null.
     */
    public MineItemView(Context context) {
        super(context);
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    /**
     * 初始化属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the two reads and must not be used afterwards.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
        title = typedArray.getString(R.styleable.MineItemView_mineItemView0Title);
        iconDrawable = typedArray.getDrawable(R.styleable.MineItemView_mineItemView1IconDrawable);
        typedArray.recycle();
    }

    void bindViews() {
        titleView.setText(title);
        // The arrow is added only together with the icon; a row without an icon gets no compound
        // drawables.
        if (iconDrawable != null) {
            // setCompoundDrawables draws using each drawable's own bounds, so the icon is sized to
            // its minimum width and height first.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            arrowDrawable = getResources().getDrawable(R.drawable.item_mine_type_arrow);
            arrowDrawable.setBounds(0, 0, 20, 40);//这一步必须要做,否则不会显示.
            titleView.setCompoundDrawables(iconDrawable, null, arrowDrawable, null);
        }
    }
}
