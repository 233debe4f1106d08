/*
 * Collects a phone number in a dialog that cannot be cancelled and whose next button is enabled
 * only when the input is exactly eleven characters long. The constructor inflates the layout,
 * binds the next button to PhoneSubmitAction and binds the close button to
 * DismissAndSendSmsAction. Both actions read this dialog's package-private fields. Callers handle
 * the rest: setListener must be called before the next button is tapped, showLoading and
 * hideLoading toggle an overlay, and showError displays a message and also hides that overlay.
 */
package com.fenterel.totoro.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseFormDialog;

public class ChangePhoneDialog extends BaseFormDialog {

    private View contentView;
    /**
     * Package-private so PhoneSubmitAction can read the entered number.
     */
    EditText phoneEdit;
    private ImageView nextImage;
    /**
     * Package-private so PhoneSubmitAction can write its validation message here.
     */
    TextView errorText;
    private ImageView closeImage;
    private TextView loadingText;
    private RelativeLayout loadingLayout;
    /**
     * Receives the number from PhoneSubmitAction and stays null until setListener is called.
     */
    OnPhoneSubmitListener listener;

    public ChangePhoneDialog(Context context) {
        super(context);
        // The views must exist before bindListeners touches them, so initViews has to run first.
        initViews();
        bindListeners();
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.widget_change_phone_dialog, null);
        phoneEdit = (EditText) contentView.findViewById(R.id.phone_et);
        nextImage = (ImageView) contentView.findViewById(R.id.next_iv);
        errorText = (TextView) contentView.findViewById(R.id.error_tv);
        closeImage =(ImageView) contentView.findViewById(R.id.close_iv);
        loadingText = (TextView) contentView.findViewById(R.id.loading_tv);
        loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading_rl);
        // Neither the back key nor a tap outside closes the dialog, so only the close button's
        // action or a caller's dismiss ends it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showError(String message) {
        // A null or empty message hides the error line instead of showing a blank one, and it
        // leaves the loading overlay as it is.
        if (TextUtils.isEmpty(message)) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(message);
            hideLoading();
        }
    }

    private void bindListeners() {
        // The button starts gray and unclickable until the text watcher sees eleven characters.
        nextImage.setClickable(false);
        nextImage.setBackgroundResource(R.drawable.send_code_gray_ic);
        ClickBinder.bind(nextImage, PhoneSubmitAction.create(this));
        ClickBinder.bind(closeImage, DismissAndSendSmsAction.create(this));
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here, not the digits: ten or twelve characters
                // disable the button and eleven enable it. PhoneSubmitAction validates the number
                // fully.
                if (phoneEdit.getText().toString().length() == 11){
                    setNextEnabled(true);
                } else {
                    setNextEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setPhone(String phone) {
        phoneEdit.setText(phone);
        // Places the cursor after the last character.
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
        // setText has already fired the text watcher, so this line leaves the button enabled even
        // when the given number is not eleven characters long.
        setNextEnabled(true);
        hideLoading();
    }

    public void setListener(OnPhoneSubmitListener listener) {
        this.listener = listener;
    }

    public void showLoading(String text) {
        loadingText.setText(text);
        loadingLayout.setVisibility(View.VISIBLE);
        // The error line and the loading overlay are never shown together.
        errorText.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void setNextEnabled(boolean enable) {
        if (enable) {
            nextImage.setClickable(true);
            nextImage.setBackgroundResource(R.drawable.send_code_ic);
        } else {
            nextImage.setClickable(false);
            nextImage.setBackgroundResource(R.drawable.send_code_gray_ic);
        }
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show(), once the dialog's window is showing.
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        // The soft input mode is changed only when the context is an Activity, and it asks for the
        // keyboard to stay visible.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public interface OnPhoneSubmitListener {
        void onSubmit(String phone);
    }
}
