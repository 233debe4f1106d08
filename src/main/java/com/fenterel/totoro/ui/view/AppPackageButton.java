/*
 * A text button that shows and drives the download state of one app package. bindPackage picks the
 * first label from whether the app is installed, downloading or already downloaded, and sets a
 * click action that either launches the app or starts the download. While attached, it listens on
 * the Otto bus for AppPackageState events and on the app running observer, updating its text,
 * enabled state and a downloading dialog as events for its package arrive. Labels come from string
 * resources read once in the constructor.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.appmanager.AppManager;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.AppPackageState;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.PermissionUtils;
import com.squareup.otto.Subscribe;

/**
 * 应用下载按钮
 */
public class AppPackageButton extends TextView implements AppRunningObserver.AppRunningListener {

    public AppPackageButton(Context context) {
        this(context, null);
    }

    public AppPackageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppPackageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // downloadingText and downloadFailedText serve as format patterns: the first takes the
        // percent, the second the event message.
        waitDownloadText = context.getString(R.string.item_app_package_wait_download_text);
        downloadingText = context.getString(R.string.item_app_package_downloading_text);
        downloadedText = context.getString(R.string.item_app_package_downloaded_text);
        downloadFailedText = context.getString(R.string.item_app_package_downloaded_failed_text);
        waitOpenText = context.getString(R.string.item_app_package_wait_open_text);
        finishedText = context.getString(R.string.item_app_package_finished_text);
    }

    private final String waitDownloadText;
    private final String downloadingText;
    private final String downloadedText;
    private final String downloadFailedText;
    private final String waitOpenText;
    private final String finishedText;
    private AppPackage appPackage;
    /**
     * Shown when the package is neither downloading nor downloaded; replaced on each bindPackage
     * call with a non-null package.
     */
    private CharSequence defaultText = "";
    /**
     * Built on the first download-start event while visible and reused afterwards.
     */
    private ColorDialog downloadDialog;

    public void bindPackage(AppPackage appPackage, CharSequence defaultString, View clickView) {
        // A null package leaves the previous binding, text and click listener in place.
        if (appPackage != null) {
            defaultText = defaultString;
            this.appPackage = appPackage;
            if (AppManager.getInstance(getContext()).isAppInstalled(this.appPackage.packageName)) {
                showOpenable();
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so the launch targets whichever package
                        // is bound then.
                        AppManager.getInstance(getContext()).launchApp(AppPackageButton.this.appPackage.packageName);
                    }
                });
            } else {
                AppDownloadManager.DownloadAppPackage dap = AppDownloadManager.getInstance(getContext()).findDownloadByPackage(appPackage.packageName);
                if (dap != null) {
                    // An existing download with status 2 shows its percent; any other status shows
                    // the waiting label.
                    if (dap.status == 2) {
                        showProgress(dap.percent);
                    } else {
                        showWaiting();
                    }
                } else if (AppDownloadManager.getInstance(getContext()).isDownloadFinished(appPackage.packageName)) {
                    showDownloaded();
                } else {
                    showDefaultText();
                }
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关闭首页引导浮层
                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_GUIDE_FLOAT);

                        AdWallUtil.startAdObserver(getContext());
                        // When usage stats access is needed, the download starts only if the user
                        // grants it; a refusal leaves the label unchanged.
                        if (PermissionUtils.needsUsageStatsPermission(getContext())) {
                            PermissionUtils.requestUsageStatsPermission(getContext(), new PermissionUtils.PermissionCallback() {
                                @Override
                                public void onResult(boolean allowed) {
                                    if (allowed) {
                                        showWaiting();
                                        AppDownloadManager.getInstance(getContext()).startDownload(getContext(), AppPackageButton.this.appPackage);
                                    }
                                }
                            });
                        } else {
                            showWaiting();
                            AppDownloadManager.getInstance(getContext()).startDownload(getContext(), AppPackageButton.this.appPackage);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both registrations are paired with the unregister calls in onDetachedFromWindow, so
        // events stop once the button leaves the window.
        EventBus.getBus().register(this);
        AppRunningObserver.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getBus().unregister(this);
        AppRunningObserver.getInstance(getContext()).removeListener(this);
    }

    @Subscribe
    public void onDownloadEvent(AppPackageState eo) {
        // Events for other packages, or any arriving before a package is bound, are ignored.
        if (appPackage == null || !appPackage.packageName.equals(eo.appPackage.packageName)) {
            return;
        }
        switch (eo.state) {
            // State 0 disables the button and opens the dialog, 1 shows subState as the percent, 2
            // marks downloaded and closes the dialog, 3 restores the default text, toasts the
            // message and closes the dialog, 4 shows the open label; other states change nothing.
            case 0:
                showWaiting();
                showDownloadingDialog(eo);
                break;
            case 1:
                showProgress(eo.subState);
                break;
            case 2:
                showDownloaded();
                dismissDownloadingDialog();
                break;
            case 3:
                showDefaultText();
                Toast.makeText(getContext(), String.format(downloadFailedText, eo.message), Toast.LENGTH_LONG).show();
                dismissDownloadingDialog();
                break;
            case 4:
                showOpenable();
                break;
        }
    }

    private void showDefaultText() {
        setText(defaultText);
        setEnabled(true);
    }

    private void showWaiting() {
        CharSequence cs = getText();
        // A button already showing downloaded, finished or open is only disabled, so its label is
        // kept; a state 0 event after the finished label, for example, leaves that label in place.
        if (downloadedText.equals(cs) || finishedText.equals(cs) || waitOpenText.equals(cs)) {
            setEnabled(false);
            return;
        }
        setText(waitDownloadText);
        setEnabled(false);
    }

    private void showProgress(int percent) {
        // The button stays disabled while progress shows, so further taps cannot start the
        // download again.
        setText(String.format(downloadingText, percent));
        setEnabled(false);
    }

    private void showDownloaded() {
        setText(downloadedText);
        setEnabled(true);
    }

    private void showOpenable() {
        setText(waitOpenText);
        setEnabled(true);
    }

    private void showFinished() {
        setText(finishedText);
        setEnabled(false);
    }

    private void showDownloadingDialog(AppPackageState eo) {
        // The dialog appears only while the window is visible; otherwise the event updates the
        // label alone.
        if (getWindowVisibility() == View.VISIBLE) {
            View customView;
            if (downloadDialog == null) {
                ColorDialog.Builder builder = new ColorDialog.Builder(getContext());
                builder.setThemeType(ColorDialog.DialogThemeType.THEME_DOWNLOADING);
                builder.setTitle(getResources().getString(R.string.downloading_title));
                builder.setAffirmText(getResources().getString(R.string.btn_confirm_text));
                customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_downloading_content, null);
                builder.setCustomView(customView);
                builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(ColorDialog dialog) {
                        // 隐藏
                        dialog.hideDialog();
                    }
                });
                downloadDialog = builder.build();
            } else {
                // A reused dialog keeps its inflated content view, which is looked up again so the
                // hint can be refreshed.
                customView = downloadDialog.getCustomView();
            }

            TextView tv = (TextView) customView.findViewById(R.id.downloading_hint_desc);
            // runningTime is divided by 1000 with integer division, so 45500 becomes 45.
            tv.setText(getContext().getString(R.string.downloading_desc, eo.appPackage.runningTime / 1000));
            downloadDialog.showDialog();
        }
    }

    private void dismissDownloadingDialog() {
        if (downloadDialog != null) {
            downloadDialog.hideDialog();
        }
    }

    @Override
    public void onAppStarted(AdAppInfo info) {

    }

    @Override
    public void onAppStopped(AdAppInfo info) {

    }

    @Override
    public void onAppBackground(AdAppInfo info) {

    }

    @Override
    public void onAppFinished(AdAppInfo info) {
        try {
            // Only apps on the SHAN_DIAN_SHUA channel whose package matches the bound one switch
            // the button to the finished, disabled label; a NullPointerException here, such as
            // with no package bound, is caught and the text left as it was.
            if (info != null && info.channel != null && info.channel.equals(Channel.SHAN_DIAN_SHUA) && info.packageName.equals(appPackage.packageName)) {
                showFinished();
            }
        } catch (NullPointerException e) {

        }
    }

    @Override
    public void onAppError(AdAppInfo info, AppRunningObserver.AppObException exception) {

    }

}
