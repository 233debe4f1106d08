/*
 * Message dialog with a title, a message and one confirm button, all from the dialog_red_bullet
 * layout. Setters write straight into those views. setMessage and setPositiveButton return the
 * dialog for chaining, and the resource-id overloads resolve strings through the stored context
 * before delegating.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.dialog.BaseDialog;

public class RedBulletDialog extends BaseDialog {
    private final Context context;
    private final View contentView;
    private final TextView titleView, messageView, confirmButton;

    public RedBulletDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_red_bullet, null);
        titleView = (TextView) contentView.findViewById(R.id.red_packet_title);
        messageView = (TextView) contentView.findViewById(R.id.red_packet_message);
        confirmButton = (TextView) contentView.findViewById(R.id.dialog_affirm_button);
    }

    /**
     * Does not call super, so the text goes into the layout's own title view instead of the window
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(context.getString(titleId));
    }

    public RedBulletDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public RedBulletDialog setPositiveButton(CharSequence positiveText, final DialogInterface.OnClickListener listener) {
        confirmButton.setText(positiveText);
        // A null listener removes any listener set earlier.
        if (listener == null) {
            confirmButton.setOnClickListener(null);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets this dialog and the clicked view's id as its second
                    // argument, not a DialogInterface button constant; the dialog is not dismissed
                    // here.
                    listener.onClick(RedBulletDialog.this, view.getId());
                }
            });
        }
        return this;
    }

    public RedBulletDialog setPositiveButton(int positiveTextId, final DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(positiveTextId), listener);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }
}
