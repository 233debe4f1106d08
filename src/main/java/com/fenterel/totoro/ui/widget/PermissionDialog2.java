/*
 * Shows a title, tips text, a close icon and an option text, with setters that return the dialog
 * for chaining. The constructor inflates the layout and binds the close icon to
 * PermissionCloseAction. The option text does nothing until setOptionListener wraps the given
 * listener in PermissionOptionClickAction.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class PermissionDialog2 extends BaseDialog {

    private View contentView;
    private TextView titleText;
    private TextView tipsText;
    private ImageView closeIcon;
    private TextView optionText;

    public PermissionDialog2(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_permission_dialog, null);
        titleText = (TextView) contentView.findViewById(R.id.title_tv);
        tipsText = (TextView) contentView.findViewById(R.id.tips_tv);
        closeIcon = (ImageView) contentView.findViewById(R.id.close_iv);
        optionText = (TextView) contentView.findViewById(R.id.option_tv);
        ClickBinder.bind(closeIcon, PermissionCloseAction.create(this));
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    public PermissionDialog2 setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public PermissionDialog2 setTips(String tips) {
        tipsText.setText(tips);
        return this;
    }

    /**
     * The option tap is forwarded without dismissing, so closing is left to the listener. Each
     * call replaces the previous click listener on the option text.
     */
    public PermissionDialog2 setOptionListener(DialogInterface.OnClickListener listener) {
        optionText.setOnClickListener(PermissionOptionClickAction.create(this, listener));
        return this;
    }

}
