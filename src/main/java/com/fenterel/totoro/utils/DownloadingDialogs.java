/*
 * Builds the app-update prompt as a themed ColorDialog and hands the builder to DialogActivity to
 * display. The update variant supplies a confirm listener that posts a close-dialog event on the
 * app event bus. The general method accepts any confirm listener, fills a custom body view with
 * the update description and hides its check view.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DialogActivity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.ColorDialog;

public class DownloadingDialogs {

    /**
     * 显示apk包下载提示
     */
    public static void showUpdateDownloadDialog(Context context){
        showDownloadingDialog(context, new ColorDialog.OnDialogButtonClickListener(){
            @Override
            public void onClick4(ColorDialog dialog) {
                // Confirming posts CLOSE_DIALOG on the bus rather than calling a method on the
                // dialog it receives.
                EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
            }
        });
    }

    /**
     * 显示应用更新弹框
     */
    public static void showDownloadingDialog(Context context, ColorDialog.OnDialogButtonClickListener listener){
        final ColorDialog.Builder builder = new ColorDialog.Builder(context);
        //设置弹窗类型
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_DOWNLOADING);
        builder.setTitle(context.getResources().getString(R.string.please_update_app_string));
        builder.setAffirmText(context.getResources().getString(R.string.btn_confirm_text));
        // The view is inflated with a null parent, so it stays detached until the builder places
        // it as the dialog body.
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_downloading_content,null);
        TextView tips = (TextView) customView.findViewById(R.id.downloading_hint_desc);
        View orange = customView.findViewById(R.id.downloading_orange_check);
        orange.setVisibility(View.GONE);
        tips.setText(context.getString(R.string.please_update_app_desc_string));
        builder.setCustomView(customView);
        builder.setAffirmListener(listener);
        DialogActivity.show(context,builder);
    }
}
