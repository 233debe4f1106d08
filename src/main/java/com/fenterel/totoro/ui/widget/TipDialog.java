/*
 * Builds a confirmation dialog from one inflated layout with a colored title bar, a text body, an
 * optional custom view area and a single affirm button. The setters return the dialog, so calls
 * can be chained before show, and the base dialog gets the layout through getDialogView. A theme
 * color tints the title bar and drives the button's text and border color, with a derived pressed
 * color for touches. The inherited setTitle is blocked, so titles must go through setDialogTitle.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

public class TipDialog extends BaseDialog{

    /**
     * This view is inflated once in the constructor, and every other view field is looked up
     * inside it.
     */
    private final View dialogView;
    private final View titleContainer;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmButton;
    private final FrameLayout customViewContainer;

    private final Context context;

    public TipDialog(Context context) {
        super(context);

        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        titleContainer = dialogView.findViewById(R.id.dialog_title_container);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        contentView = (TextView) dialogView.findViewById(R.id.tip_content);
        confirmButton = (TextView) dialogView.findViewById(R.id.dialog_affirm_button);
        customViewContainer = (FrameLayout) dialogView.findViewById(R.id.custom_view_container);
    }

    /**
     * The title container's background must be a GradientDrawable, or the cast throws. The button
     * is recolored with the same color.
     */
    public TipDialog setThemeColor(int color) {

        ((GradientDrawable) titleContainer.getBackground()).setColor(color);
        setButtonColor(color);

        return this;
    }

    public TipDialog setButtonColor(final int color) {

        int r = Color.red(color);
        int b = Color.blue(color);
        int g = Color.green(color);

        // Alpha is kept and each channel is shifted by adjustChannel. For example, r=200, g=50,
        // b=119 gives a pressed color of r=81, g=186, b=0.
        final int pressedColor = Color.argb(Color.alpha(color), adjustChannel(r), adjustChannel(g), adjustChannel(b));

        final int[] colors = {pressedColor, color};
        // States are matched in order: pressed-and-enabled takes pressedColor, and the empty set
        // matches every other state, so it must stay last.
        int[][] states = {new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[]{}};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        confirmButton.setTextColor(colorStateList);

        final int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_1);
        // The button background must be a GradientDrawable. The touch listener below changes this
        // same drawable.
        final GradientDrawable background = (GradientDrawable) confirmButton.getBackground();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            background.setStroke(strokeWidth, colorStateList, 0, 0);

        } else {

            // A stroke ColorStateList needs API 21, so the pressed stroke is switched by hand
            background.setStroke(strokeWidth, color);
            // This replaces any earlier touch listener on the button.
            confirmButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            background.setStroke(strokeWidth, pressedColor);
                            break;

                        // UP, CANCEL and every other action put back the normal stroke color.
                        default:
                            background.setStroke(strokeWidth, color);
                            break;
                    }

                    confirmButton.invalidate();
                    // Returning false leaves the event unconsumed, so the button still gets its
                    // pressed state and its click.
                    return false;
                }
            });
        }

        return this;
    }

    // Shifts a color channel to derive the pressed-state color
    private int adjustChannel(int origin) {

        // Subtracts 119 and adds 255 to negative results, so inputs from 0 to 255 map into 0 to
        // 254. For example, 200 gives 81, 50 gives 186 and 118 gives 254.
        int offset = origin - 119;

        if (offset < 0) {

            offset = offset + 255;
        }

        return offset;
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Always throws, because the method is final and cannot be overridden; callers must use
        // setDialogTitle or setDialogTitleRes.
        throw new IllegalAccessError("tip dialog setTitle() no work, please use setDialogTitle instead");
    }

    public TipDialog setDialogTitle(CharSequence title) {

        titleView.setText(title);

        return this;
    }

    public TipDialog setDialogTitleRes(int resourceId) {

        return setDialogTitle(context.getString(resourceId));
    }

    public TipDialog setContent(CharSequence content) {

        contentView.setText(content);

        return this;
    }

    public TipDialog setContentRes(int resourceId) {

        return setContent(context.getString(resourceId));
    }

    public TipDialog setAffirmButton(CharSequence text, final DialogInterface.OnClickListener listener) {

        confirmButton.setText(text);

        // A null listener removes any earlier click handler, so the button does nothing when
        // tapped.
        if (listener == null) {

            confirmButton.setOnClickListener(null);

        } else {

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The clicked view's id is passed as the which argument, not a DialogInterface
                    // button constant.
                    listener.onClick(TipDialog.this, v.getId());
                }
            });
        }

        return this;
    }

    public TipDialog setAffirmButtonRes(int resourceId, DialogInterface.OnClickListener listener) {

        return (TipDialog)setAffirmButton(context.getString(resourceId), listener);
    }

    public TipDialog setCustomLayout(int layoutRes) {

        // Inflating with the container as parent but without attaching gives the view FrameLayout
        // layout params; setCustomView then adds it.
        return setCustomView(LayoutInflater.from(getContext()).inflate(layoutRes, customViewContainer, false));
    }

    public TipDialog setCustomView(View view) {

        // Only one custom view is kept: any earlier one is removed, and the new one fills the
        // container, since -1 is MATCH_PARENT.
        customViewContainer.removeAllViews();
        customViewContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));

        return this;
    }

    @Override
    protected View getDialogView() {

        return dialogView;
    }
}
