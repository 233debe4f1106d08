/*
 * Builds a fixed column of title, message and a hidden action button in the constructor; callers
 * fill it in afterwards through setTitle, setMessageText and setActionButton. The title setters
 * are overridden, so the text goes into this view's own TextView instead of the window title.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.ui.view.dialog.BaseDialog;

/**
 * Congratulation message: a title, a message and one action button. The button calls its
 * listener with {@link DialogInterface#BUTTON_POSITIVE}; closing is left to the listener.
 */
public class CongratulationDialog extends BaseDialog {

    private final View contentView;
    private final TextView titleText;
    private final TextView messageText;
    /**
     * Stays GONE, taking no space, until setActionButton is called.
     */
    private final TextView actionButton;

    public CongratulationDialog(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(0, padding, 0, padding);
        root.addView(messageText);

        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setVisibility(View.GONE);
        actionButton.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(actionButton);
        contentView = root;
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the resource with getText, which keeps any styling, then goes through
        // setTitle(CharSequence).
        setTitle(getContext().getText(titleId));
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    /**
     * textId must be a string resource id. Each call replaces the label and the click handler.
     * Once shown, the button is never hidden again.
     */
    public void setActionButton(int textId, final DialogInterface.OnClickListener listener) {
        actionButton.setText(textId);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the click is reported as BUTTON_POSITIVE and the dialog stays
                // open unless the listener dismisses it; a null listener turns the button into a
                // close button.
                if (listener != null) {
                    listener.onClick(CongratulationDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }
}
