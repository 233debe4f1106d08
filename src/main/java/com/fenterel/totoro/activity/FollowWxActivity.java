/*
 * Shows the follow instructions, two images each with a description, and then asks the server
 * whether the user has followed. start launches it with a FollowResult extra. onCreate reads that
 * extra and finishes at once if it is missing; otherwise bindResult fills the views and builds the
 * back-press dialog. Follow status is checked when the button is pressed and on each resume after
 * the first. finishWithResult reports RESULT_OK to the caller before closing.
 */
package com.fenterel.totoro.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;

import me.drakeet.materialdialog.a_2;

public class FollowWxActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.search_img)
    SimpleDraweeView searchImg;
    @Bind(R.id.qrcode_img)
    SimpleDraweeView qrImg;
    @Bind(R.id.search_desc)
    TextView searchDesc;
    @Bind(R.id.qrcode_desc)
    TextView qrcodeDesc;
    @Bind(R.id.btn_already_follow)
    Button btnAlready;
    private a_2 dialog;
    /**
     * Lets onResume tell the resume right after onCreate apart from later returns to this screen.
     */
    private boolean firstResume = true;

    public static void start(Activity activity, FollowResult result) {
        Intent intent = new Intent(activity, FollowWxActivity.class);
        intent.putExtra("follow_result", result);
        // The caller gets the outcome in onActivityResult under request code 6023; the result
        // travels as a Serializable extra under "follow_result".
        activity.startActivityForResult(intent, 6023);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_follow_wx);
        FollowResult result = getFollowResult();
        // Without a result there is nothing to show, so the activity closes before any view or the
        // dialog is set up.
        if (result == null) {
            finish();
            return;
        }
        bindResult(result);
    }

    private FollowResult getFollowResult() {
        return (FollowResult) getIntent().getSerializableExtra("follow_result");
    }

    private void bindResult(FollowResult result) {
        dialog = createDialog();
        btnAlready.setOnClickListener(this);
        searchImg.setImageURI(Uri.parse(result.searchPicUrl));
        qrImg.setImageURI(Uri.parse(result.qrcodePicUrl));
        searchDesc.setText(result.searchDesc);
        qrcodeDesc.setText(result.qrcodeDesc);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_already_follow:
                checkFollowStatus();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate and is skipped; each later resume, when the user comes
        // back to this screen, re-checks the status without a button press.
        if (!firstResume) {
            checkFollowStatus();
        }
        firstResume = false;
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called here; back goes to the dialog built in
        // bindResult.
        dialog.a();
    }

    //退出时展示一个提示框
    private a_2 createDialog() {
        a_2 dialog = new a_2(this);
        dialog.a(R.string.follow_quit_confirm_dialog_title)
                .b(R.string.follow_quit_confirm_dialog_content)
                .b(R.string.quit_confirm_dialog_quit_button, new QuitConfirmListener(this, dialog))
                .a(R.string.follow_quit_confirm_dialog_continue_button, new ContinueConfirmListener(this, dialog));
        return dialog;
    }

    private void checkFollowStatus() {
        // Sends the current session token; FollowStatusAction receives the reply together with a
        // reference to this activity.
        LoadingHelper.load(this, ApiRequests.getFollowStatus(SessionUtils.getToken()), new FollowStatusAction(this));
    }

    final void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }
}
