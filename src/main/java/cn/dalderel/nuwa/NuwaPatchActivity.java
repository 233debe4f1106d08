/*
 * Shows a screen that downloads a patch described by a NuwaPatchInfo, installs it, and then lets
 * the user confirm. start passes the info in the intent under "patch_info_key", and onCreate reads
 * it back under the same key. onCreate then clears any old patch file, makes sure its folder
 * exists, and starts a FileDownloader task. That task's DownloadListener gets the progress bar,
 * the info and the target file. updateProgress and applyPatch are not private, so other code in
 * the package can report progress and trigger installation. The back key is swallowed, so this
 * screen cannot be dismissed that way.
 */
package cn.dalderel.nuwa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class NuwaPatchActivity extends Activity {

    /**
     * Set in onCreate and changed by applyPatch, so applyPatch must only run after onCreate.
     */
    private TextView confirmButton;
    TextView titleView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * application context.
     */
    public static void start(Context context, NuwaPatchInfo patchInfo) {
        Intent intent = new Intent(context, NuwaPatchActivity.class);
        intent.putExtra("patch_info_key", patchInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.nuwa_activity_patch);

        Intent intent = getIntent();
        NuwaPatchInfo patchInfo = (NuwaPatchInfo) intent.getSerializableExtra("patch_info_key");
        // With no patch info there is nothing to download, so the screen closes at once.
        if (patchInfo == null) {
            finish();
            return;
        }
        titleView = (TextView) this.findViewById(R.id.title);
        titleView.setText(this.getString(R.string.nuwa_patch_activity_title_pending));

        confirmButton = (TextView) this.findViewById(R.id.confirm);

        TextView logTextView = (TextView) this.findViewById(R.id.log);
        final ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        logTextView.setText(patchInfo.getLog());

        final File patchFile = NuwaPatchManager.getPatchFile(NuwaPatchActivity.this);
        // If the stale file cannot be removed, the screen closes instead of downloading over it.
        if (patchFile.exists()) {
            //如果存在，删除旧文件
            if (!patchFile.delete()) {
                finish();
                return;
            }
        }
        // The download target's folder is created when missing, and the screen closes if that
        // fails.
        File folder = new File(patchFile.getParent());
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                finish();
                return;
            }
        }

        // The download is retried automatically up to 3 times and is written to the exact path
        // that applyPatch later installs from.
        FileDownloader.getImpl()
                .create(patchInfo.getUrl())
                .setPath(patchFile.getAbsolutePath())
                .setAutoRetryTimes(3)
                .setListener(new DownloadListener(this,progressBar,patchInfo,patchFile))
                .start();
    }

    /**
     * Float division keeps the fraction from truncating to zero; for example 512 of 1024 bytes on
     * a bar with max 100 gives 0.5 * 100 = 50.
     */
    static void updateProgress(ProgressBar progressBar, int soFarBytes, int totalBytes) {
        progressBar.setProgress((int) (((float) soFarBytes / (float) totalBytes) * progressBar.getMax()));
    }


    /**
     * On success the confirm button appears in recreate mode when shouldRecreate is true and the
     * manager's state is null or allows recreation, otherwise in completion mode. A NuwaException
     * shows its message in a toast and closes the screen.
     */
    void applyPatch(final NuwaPatchInfo patchInfo, File patchFile) {
        try {
            NuwaPatchManager.installPatch(NuwaPatchActivity.this, patchFile.getAbsolutePath(), patchInfo.getSha1(), patchInfo.getPatchVersionCode(), patchInfo.getTargetVersionCode());
            confirmButton.setEnabled(true);
            confirmButton.setVisibility(View.VISIBLE);
            NuwaPatchManager.PatchState state = NuwaPatchManager.getPatchState();
            if (shouldRecreate(patchInfo) && (state == null || state.canRecreate())) {
                titleView.setText(getString(R.string.nuwa_patch_activity_title_update_complete_recreate));
                confirmButton.setText(getString(R.string.nuwa_patch_activity_confirm_button_recreate));
                confirmButton.setOnClickListener(new RecreateClickListener(NuwaPatchActivity.this));
            } else {
                titleView.setText(getString(R.string.nuwa_patch_activity_title_update_complete));
                confirmButton.setText(getString(R.string.nuwa_patch_activity_confirm_button_complete));
                confirmButton.setOnClickListener(new CompleteClickListener(NuwaPatchActivity.this));
            }
        } catch (NuwaException e) {
            Toast.makeText(NuwaPatchActivity.this, getString(R.string.nuwa_patch_activity_title_error, e.getMessage()), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Either the manager or the patch record itself can demand a recreate.
     */
    private boolean shouldRecreate(NuwaPatchInfo patchInfo) {
        return NuwaPatchManager.isRecreateRequired() || patchInfo.isNeedRecreate();
    }

    /**
     * Returning true consumes the back key; every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
