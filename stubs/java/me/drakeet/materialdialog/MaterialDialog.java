// Stand-in for MaterialDialog (me.drakeet.materialdialog; the served aar has obfuscated members the callers do not match): only the members this app calls (obfuscated names as the callers write them).
package me.drakeet.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and up to two text buttons (negative left of positive). The
 * buttons call their View.OnClickListener and do not close the dialog by themselves. Setters work
 * before and after show. Obfuscated names: a() show, b() dismiss, a(int) title, b(int) / b(String)
 * message, a(..., listener) positive button, b(..., listener) negative button.
 */
public class MaterialDialog {

    private final Context context;
    private AlertDialog dialog;
    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener onDismissListener;

    public MaterialDialog(Context context) {
        this.context = context;
    }

    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        update();
        return this;
    }

    public MaterialDialog setTitle(int resId) {
        return setTitle(context.getText(resId));
    }

    public MaterialDialog setMessage(CharSequence message) {
        this.message = message;
        update();
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        return setMessage(context.getText(resId));
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        update();
        return this;
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        update();
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
        return this;
    }

    MaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
        return this;
    }

    /** setTitle */
    public MaterialDialog a(int resId) {
        return setTitle(resId);
    }

    /** setMessage */
    public MaterialDialog b(int resId) {
        return setMessage(resId);
    }

    /** setMessage */
    public MaterialDialog b(String message) {
        return setMessage(message);
    }

    /** setPositiveButton */
    public MaterialDialog a(int resId, View.OnClickListener listener) {
        return setPositiveButton(context.getText(resId), listener);
    }

    /** setPositiveButton */
    public MaterialDialog a(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    /** setNegativeButton */
    public MaterialDialog b(int resId, View.OnClickListener listener) {
        return setNegativeButton(context.getText(resId), listener);
    }

    /** setNegativeButton */
    public MaterialDialog b(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /**
     * Shows the dialog; goes through a(), so a subclass overriding a() runs on every show.
     */
    public void show() {
        a();
    }

    /** show */
    public void a() {
        if (dialog == null) {
            dialog = create();
        }
        update();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** dismiss */
    public void b() {
        dismiss();
    }

    private AlertDialog create() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(24 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, Math.round(8 * density));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(16);
        messageView.setPadding(0, Math.round(12 * density), 0, 0);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, Math.round(16 * density), 0, 0);
        int buttonPadding = Math.round(12 * density);
        negativeButton = new TextView(context);
        negativeButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
        positiveButton = new TextView(context);
        positiveButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        // The ids an AlertDialog gives its positive and negative buttons.
        negativeButton.setId(android.R.id.button2);
        positiveButton.setId(android.R.id.button1);
        buttons.addView(negativeButton);
        buttons.addView(positiveButton);
        root.addView(buttons);
        AlertDialog created = new AlertDialog.Builder(context).setView(root).create();
        created.setCanceledOnTouchOutside(canceledOnTouchOutside);
        created.setOnDismissListener(onDismissListener);
        return created;
    }

    private void update() {
        if (dialog == null) {
            return;
        }
        bind(titleView, title);
        bind(messageView, message);
        bind(positiveButton, positiveText);
        bind(negativeButton, negativeText);
    }

    private static void bind(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }
}
