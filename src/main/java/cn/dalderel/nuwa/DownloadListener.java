/*
 * Relays the download callbacks of one patch file to the patch screen. Progress moves the bar.
 * Completion fills the bar and hands the patch info and file to the activity's applyPatch. An
 * error shows a long toast and finishes the activity. Pending, paused and warn do nothing, so the
 * bar stays where it was.
 */
package cn.dalderel.nuwa;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

/**
 * Download callbacks of the patch screen: moves the progress bar, applies the patch once the
 * file is complete, and closes the screen with a message when the download fails.
 */
final class DownloadListener extends FileDownloadListener {

    private final NuwaPatchActivity activity;
    private final ProgressBar progressBar;
    private final NuwaPatchInfo patchInfo;
    private final File patchFile;

    DownloadListener(NuwaPatchActivity activity, ProgressBar progressBar, NuwaPatchInfo patchInfo, File patchFile) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.patchInfo = patchInfo;
        this.patchFile = patchFile;
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // The total size is only known once it is positive, so nothing is drawn before then.
        if (totalBytes > 0) {
            NuwaPatchActivity.updateProgress(progressBar, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // The bar is set to its maximum here because the last progress callback need not have
        // reached the full size.
        progressBar.setProgress(progressBar.getMax());
        activity.applyPatch(patchInfo, patchFile);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // A null throwable gives an empty string, so the message format still gets its argument.
        Toast.makeText(activity, activity.getString(R.string.nuwa_patch_activity_title_error,
                e == null ? "" : e.getMessage()), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
