/*
 * Real-name verification dialog. It inflates its own layout, hands the close and submit views to
 * separate Action1 classes, and enables submit only when both text fields look complete.
 * RealNameSubmitAction reads the two EditTexts and RealNameResponseAction writes to failTextView,
 * so those three fields stay package-private. Every edit hides the failure message again, and
 * show() widens the window to the display width.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.dialog.BaseDialog;

public class RealNameDialog extends BaseDialog {

    /**
     * Field initializers run after BaseDialog's constructor returns, so getContext() is already
     * usable here and every view below is looked up in this inflated layout.
     */
    private View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_real_name, null);
    private ImageView closeImage = (ImageView) contentView.findViewById(R.id.close_image);
    EditText nameEditText = (EditText) contentView.findViewById(R.id.name_et);
    EditText idEditText = (EditText) contentView.findViewById(R.id.id_et);
    private TextView submitButton = (TextView) contentView.findViewById(R.id.submit_tv);
    private TextView registerAliTextView = (TextView) contentView.findViewById(R.id.register_ali_tv);
    TextView failTextView = (TextView) contentView.findViewById(R.id.fail_tv);


    public RealNameDialog(Context context) {
        super(context);

        ClickBinder.bind(closeImage, DismissClickAction.of(this));
        ClickBinder.bind(submitButton, RealNameSubmitAction.of(this,context));

        // textWatcher is declared further down, but as a field initializer it is already assigned
        // before this constructor body runs; both fields share the one watcher.
        nameEditText.addTextChangedListener(textWatcher);
        idEditText.addTextChangedListener(textWatcher);
    }

    @Override
    protected View getContentView() {
        return contentView;
    }

    @Override
    public void show() {
        super.show();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Set after super.show() so the window attributes exist; the width becomes the full
        // display width in pixels.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit is enabled when the name has at least 2 characters and the ID exactly 18,
            // e.g. a 2-character name with an 18-character ID; a 1-character name or a 17- or
            // 19-character ID disables it.
            if ((nameEditText.getText().toString().length() > 1) && idEditText.getText().toString().length() == 18) {
                submitButton.setBackgroundResource(R.drawable.shape_withdraw_button_bg);
                submitButton.setClickable(true);
            } else {
                submitButton.setBackgroundResource(R.drawable.shape_uncheck_button_bg);
                submitButton.setClickable(false);
            }
            failTextView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


}
