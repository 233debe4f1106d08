/*
 * A list row for a launch task that shows the app icon, the app name and a reward button. bind
 * chooses the button's look and click behaviour from the task: a task with an interval gets a
 * static grey label, and any other task is enabled only when showFinished is true. An enabled tap
 * either downloads the app, when it is not installed, or registers it and launches it, but only on
 * the same calendar day as the bind. While the row is attached to a window it is registered on the
 * app's Otto bus, and it rewrites the button text from AppPackageState events for the bound
 * package. originalButtonText, saved at the end of bind, is what a failed download restores.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenterel.appmanager.AppManager;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.LaunchTaskEntry;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.event.manager.FocusAppManager;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.AppPackageState;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.squareup.otto.Subscribe;

public class LaunchAppItemView extends PercentRelativeLayout {
    private ImageView icon;
    private TextView appNameView;
    private Button clickButton;
    private LaunchTaskEntry appInfo;
    /**
     * Starts empty. onDownloadEvent ignores every event until bind has set appInfo, and bind
     * overwrites this field before returning, so the empty value is never shown.
     */
    private CharSequence originalButtonText = "";
    private String waitDownloadText, downloadingText, downloadedText, downloadFailedText, waitOpenText,
            finishedText;
    /**
     * Wall-clock time of the last bind. The click handler compares it with the time of the tap to
     * reject taps on a row bound on an earlier day.
     */
    private long bindTime;

    public LaunchAppItemView(Context context) {
        super(context);
    }

    public LaunchAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resolves the child views and caches the status strings. bind and the event handlers
     * dereference these fields, so this must run before either of them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        icon = ((ImageView) findViewById(R.id.app_icon));
        appNameView = ((TextView) findViewById(R.id.app_name));
        clickButton = ((Button) findViewById(R.id.click_button));
        waitDownloadText = getContext().getString(R.string.item_app_package_wait_download_text);
        downloadingText = getContext().getString(R.string.item_app_package_downloading_text);
        downloadedText = getContext().getString(R.string.item_app_package_downloaded_text);
        downloadFailedText = getContext().getString(R.string.item_app_package_downloaded_failed_text);
        waitOpenText = getContext().getString(R.string.item_app_package_wait_open_text);
        finishedText = getContext().getString(R.string.item_app_package_finished_text);
    }

    /**
     * Can be called again on the same view, for example when it is recycled. That is why each
     * branch sets or clears the click listener and re-styles the button background.
     */
    public void bind(final LaunchTaskEntry entry, boolean showFinished) {
        this.appInfo = entry;
        if (entry.notInstalled) {
            GlideImageHelper.loadImageWithoutFade(getContext(), entry.task.icon, icon);
        } else {
            icon.setImageDrawable(entry.icon);
        }
        appNameView.setText(entry.label);
        bindTime = System.currentTimeMillis();
        // A non-zero interval selects the grey, non-actionable style. The label is filled from the
        // interval and the formatted amount, and any listener left over from an earlier bind is
        // cleared.
        if (entry.task.interval != 0) {
            clickButton.setText(getResources().getString(R.string.check_in_plus_money_string,
                    entry.task.interval, MoneyFormatter.formatAmount(entry.task.amount)));
            // The cast requires the button's background to be a GradientDrawable. Any other
            // drawable type would throw a ClassCastException here.
            GradientDrawable background = (GradientDrawable) clickButton.getBackground();
            background.setColor(getResources().getColor(R.color.color_0ffcbb48));
            background.setStroke(getResources().getDimensionPixelSize(R.dimen.dp_1), getResources().getColor(R.color.color_ffb6b6b6));
            clickButton.setBackgroundDrawable(background);
            clickButton.setTextAppearance(getContext(), R.style.Text_Smallest_FFGray);
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_2);
            clickButton.setPadding(padding, padding, padding, padding);
            clickButton.setOnClickListener(null);
        } else {
            // Outside the interval case, the button is enabled only when showFinished is true.
            // Only that sub-branch installs a click listener.
            clickButton.setEnabled(showFinished);
            clickButton.setText(getContext().getString(R.string.plus_money, MoneyFormatter.formatAmount(entry.task.amount)));
            if (showFinished) {
                GradientDrawable background = (GradientDrawable) clickButton.getBackground();
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.dp_1), getResources().getColor(R.color.color_ffd15d44));
                clickButton.setBackgroundDrawable(background);
                clickButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check rejects stale rows. A row bound at 23:59 and tapped at 00:01
                        // falls on two different days, so the tap shows the overdue toast instead
                        // of acting.
                        if (DateUtils.isSameDay(System.currentTimeMillis(), bindTime)) {
                            // Both paths start the ad observer. A missing app is downloaded from
                            // the task data, while an installed app is first added to
                            // FocusAppManager and then launched by its package name.
                            if (entry.notInstalled) {
                                AdWallUtil.startAdObserver(getContext());
                                AppDownloadManager.getInstance(getContext()).startDownload(getContext(), toAppPackage(entry));
                            } else {
                                AdAppInfo info = toAdAppInfo(entry);
                                AdWallUtil.startAdObserver(getContext());
                                FocusAppManager.getInstance().addFocusApp(info);
                                AppManager.getInstance(getContext()).launchApp(info.packageName);
                            }
                        } else {
                            ToastUtils.showToast(R.string.app_be_overdue_string);
                        }
                    }
                });

            } else {
                GradientDrawable background = (GradientDrawable) clickButton.getBackground();
                background.setColor(getResources().getColor(R.color.color_0ffcbb48));
                background.setStroke(getResources().getDimensionPixelSize(R.dimen.dp_1), getResources().getColor(R.color.color_ffb6b6b6));
                clickButton.setBackgroundDrawable(background);
                clickButton.setTextColor(getResources().getColor(R.color.color_ff727272));
            }
        }
        // The text is captured after it has been set above, so restoreButton can bring back the
        // reward label after a download has replaced it.
        originalButtonText = clickButton.getText();
    }

    /**
     * deadLine is DateUtils.startOfDay applied to the current time plus DateUtils.millisPerDay().
     * The channel is fixed to LAUNCH_TASK, and the task's own channel number is stored in type as
     * a string.
     */
    private AdAppInfo toAdAppInfo(LaunchTaskEntry task) {
        AdAppInfo info = new AdAppInfo();
        info.versionName = task.subtitle;
        info.name = task.label;
        info.packageName = task.task.package_name;
        info.minAppRunningTime = task.task.running_time;
        info.deadLine = DateUtils.startOfDay(System.currentTimeMillis() + DateUtils.millisPerDay());
        info.channel = Channel.LAUNCH_TASK;
        info.type = String.valueOf(task.task.channel);
        return info;
    }

    /**
     * Builds the package handed to AppDownloadManager. It is marked as a check-in, and runningTime
     * is fixed at 10 * 1000L, which is 10000, whatever the task's own running_time is.
     */
    private AppPackage toAppPackage(LaunchTaskEntry entry) {
        AppPackage appPackage = new AppPackage();
        appPackage.downloadUrl = entry.task.download_url;
        appPackage.name = entry.label;
        appPackage.versionName = entry.subtitle;
        appPackage.packageName = entry.task.package_name;
        appPackage.isCheckin = true;
        appPackage.runningTime = 10 * 1000L;
        appPackage.channel = entry.task.channel;
        return appPackage;
    }

    /**
     * Events for other packages are ignored, as are any events that arrive before the first bind.
     * States 0 through 4 map to wait, progress, downloaded, failure and wait-open, and any other
     * state leaves the row unchanged.
     */
    @Subscribe
    public void onDownloadEvent(AppPackageState state) {
        if (appInfo != null && appInfo.task.package_name.equals(state.appPackage.packageName)) {
            switch (state.state) {
                case 0:
                    showWaitDownload();
                    break;
                case 1:
                    showDownloading(state.subState);
                    break;
                case 2:
                    showDownloaded();
                    break;
                case 3:
                    restoreButton();
                    // downloadFailedText is used as a format string, with the event's message
                    // substituted into it.
                    Toast.makeText(getContext(), String.format(downloadFailedText, state.message), Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    showWaitOpen();
                    break;
            }
        }
    }

    /**
     * Calls setEnabled on the row view itself rather than on clickButton. The same holds for the
     * show methods below.
     */
    private void restoreButton() {
        clickButton.setText(originalButtonText);
        setEnabled(true);
    }

    /**
     * If the label already shows downloaded, finished or wait-open text, that text is kept so a
     * late wait event does not move the label backwards. The row is disabled in both cases.
     */
    private void showWaitDownload() {
        String currentButtonText = clickButton.getText().toString();
        if (downloadedText.equals(currentButtonText) ||
                finishedText.equals(currentButtonText) ||
                waitOpenText.equals(currentButtonText)) {
            setEnabled(false);
        } else {
            clickButton.setText(waitDownloadText);
            setEnabled(false);
        }
    }

    /**
     * The subState value from the event is substituted into the downloading format string.
     */
    private void showDownloading(int subState) {
        clickButton.setText(String.format(downloadingText, subState));
        setEnabled(false);
    }

    private void showDownloaded() {
        clickButton.setText(downloadedText);
        setEnabled(true);
    }

    private void showWaitOpen() {
        clickButton.setText(waitOpenText);
        setEnabled(true);
    }

    /**
     * Registration is tied to attachment, so only rows that are currently attached receive
     * download events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getBus().register(this);
    }

    /**
     * This unregister balances the register in onAttachedToWindow, so the bus does not keep
     * delivering events to a detached row.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getBus().unregister(this);
    }
}
