/*
 * Presents a two-choice dialog. The cancel text dismisses it through NotifyPermissionCancelAction,
 * and the open text dismisses it and opens this app's details page in system settings through
 * NotifyPermissionOpenAction.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class NotifyPermissionDialog extends BaseDialog {

    /**
     * Inflated in a field initializer after super(context) returns, so the views exist when the
     * constructor binds their clicks.
     */
    private View contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_notify_permission_dialog, null);

    private TextView cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);
    private TextView openText = (TextView) contentView.findViewById(R.id.open_tv);

    public NotifyPermissionDialog(Context context) {
        super(context);
        ClickBinder.bind(cancelText, NotifyPermissionCancelAction.create(this));
        ClickBinder.bind(openText, NotifyPermissionOpenAction.create(this));
    }

    @Override
    protected View getContentView() {
        return contentView;
    }
}
