/*
 * Runs a chain of device permission probes on each resume and shows the results as a list under a
 * status header. Each probe appends one AppPermission through addPermissionResult, and its
 * position selects its texts from parallel string arrays, so the order is fixed: audio, camera,
 * phone state, location, overlay, then usage access and storage write from Lollipop and settings
 * write from Marshmallow. Audio and location finish asynchronously, and the overlay test may wait
 * for a click or a timeout; each step calls the next, and refreshPermissionList renders the
 * outcome. onPause stops pending probe work.
 */
package com.fenterel.totoro.fragment.detail;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jaeger.library.StatusBarUtil;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPermission;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.CheckPermissionsItem;
import com.fenterel.totoro.ui.widget.OverlayWindow;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.PermissionUtils;
import com.fenterel.totoro.utils.audio.ExtAudioRecorder;
import com.fenterel.totoro.utils.audio.FailRecorder;
import com.fenterel.totoro.utils.audio.RecorderConfig;
import com.fenterel.ui.util.DialogUtils;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PermissionsFragment extends BaseFragment {

    /**
     * Description of onResume that is passed to the analytics aspect; one copy is shared by all
     * instances.
     */
    private static JoinPoint.StaticPart resumeStaticPart = null;

    private String logTag = "PermissionsFragment permissions";

    private LinearLayout headerLayout;
    private ImageView statusImage;
    private TextView statusText;
    private TextView tipsText;
    /**
     * Package-visible so the subclass can assign it from the layout; it is null before
     * onViewChanged and again after onDestroyView.
     */
    HeaderFooterRecyclerView recyclerView;
    WifiManager wifiManager;

    private ExtAudioRecorder audioRecorder;
    /**
     * Carries the 2-second audio stop. onPause clears it, which also halts the chain before the
     * camera step if the pause comes early.
     */
    private Handler handler;
    private Camera camera;
    private LocationHelper locationHelper;
    /**
     * Kept so that onPause can dismiss the pre-Marshmallow overlay test window.
     */
    private OverlayWindow overlayWindow;
    private ProgressDialog progressDialog;
    /**
     * A single instance, so stopLocation in onPause and in the callback removes the same object
     * that startLocation registered.
     */
    private BDLocationListener locationListener = new PermissionsLocationListener();

    /**
     * Holds results in probe order until refreshPermissionList sorts them; the adapter reads this
     * list directly.
     */
    private List<AppPermission> permissions = new ArrayList<>();

    static {
        initResumeJoinPoint();
    }

    private static void initResumeJoinPoint() {
        Factory factory = new Factory("PermissionsFragment.java", PermissionsFragment.class);
        resumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.fenterel.totoro.fragment.detail.PermissionsFragment", "", "", "", "void"),
                101);
    }

    /**
     * Called by the title click in the subclass.
     */
    void finishActivity() {
        getActivity().finish();
    }

    /**
     * Called from the subclass once the views are bound, before onResume, so the progress dialog
     * and the header exist when the probe chain starts.
     */
    void initView() {
        setTitle(R.string.item_permissions_text);
        initHeader();
    }

    @Override
    public void onResume() {
        try {
            JoinPoint joinPoint = Factory.makeJP(resumeStaticPart, this, this);
            try {
                super.onResume();
                // Restarts the whole chain on every resume, so returning to the screen always
                // yields fresh results.
                checkAudioPermission();
            } finally {
                // The aspect is notified even if super.onResume or the start of the probes throws.
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != locationHelper) {
            locationHelper.stopLocation(locationListener);
        }
        if(null != overlayWindow) {
            overlayWindow.dismiss();
        }
        if(null != handler) {
            // Removing every callback cancels a pending audio stop; the chain then starts over
            // from the next onResume.
            handler.removeCallbacksAndMessages(null);
        }
        if(null != audioRecorder) {
            audioRecorder.stop();
        }
        if(null != camera) {
            camera.release();
        }
        DialogUtils.dismissDialog(progressDialog);
    }

    private void initHeader() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.waiting_for_check_permission_string));
        // Inflated without a parent; refreshPermissionList attaches it later as the RecyclerView
        // header.
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.item_check_permissions_header, null);
        statusImage = (ImageView) headerLayout.findViewById(R.id.permissions_status_iv);
        statusText = (TextView) headerLayout.findViewById(R.id.permissions_status_tv);
        tipsText = (TextView) headerLayout.findViewById(R.id.permissions_tips_tv);
    }

    private void checkAudioPermission() {
        DialogUtils.showDialog(progressDialog);
        // Clearing first keeps list positions aligned with the string arrays, since each result's
        // index is the list's current size.
        permissions.clear();
        try {
            // A name built from a hash of the current time gives each run its own file in the
            // app's directory.
            final String path = BitmapFileWriter.getDirPath(getActivity())
                    + Md5Util.md5(System.currentTimeMillis() + "") + ".wav";
            // The failure callback is empty, so failures show up only as exceptions caught below
            // or as a small file.
            RecorderConfig recordConfig = new RecorderConfig.Builder()
                    .setListener(new ExtAudioRecorder.RecordListener() {
                        @Override
                        public void onRecordFailed(FailRecorder fail) {
                        }
                    }).setHandler(null).setSaveToFile(true).build();
            audioRecorder = new ExtAudioRecorder(recordConfig);
            audioRecorder.setOutputFile(path);
            audioRecorder.prepare();
            audioRecorder.start();
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioRecorder.stop();
                    //判断录音文件是否存在
                    File file = new File(path);
                    // A file of 44 bytes or fewer records a failure; anything larger records a
                    // success.
                    if (file.length() <= 44) {
                        addPermissionResult(false);
                    } else {
                        addPermissionResult(true);
                    }
                    checkCamera();
                }
            }, 2000);
        } catch (Exception e) {
            // If any setup step throws, such as prepare or start, the failure is recorded at once
            // and the chain moves on without the 2-second wait.
            addPermissionResult(false);
            checkCamera();
        }
    }

    private void checkCamera() {
        // Each step returns early once the fragment is detached, which ends the chain.
        if(!isAdded()) {
            return;
        }
        try {
            // The test is opening the camera and round-tripping its parameters; an exception from
            // either records a failure. On success the camera is released at once.
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            addPermissionResult(true);
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
            addPermissionResult(false);
        }
        checkPhoneState();
    }

    private void checkPhoneState() {
        if(!isAdded()) {
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            // A null id makes contains throw, so the catch records a failure just as it does for
            // an exception from the service.
            if (deviceId.contains("0000")) {
                addPermissionResult(false);
            } else {
                addPermissionResult(true);
            }
        } catch (Exception e) {
            addPermissionResult(false);
        }
        checkLocation();
    }

    private void checkLocation() {
        if(!isAdded()) {
            return;
        }
        locationHelper = new LocationHelper();
        // The result arrives in PermissionsLocationListener, which carries the chain on.
        locationHelper.startLocation(getActivity(), locationListener);
    }

    private class PermissionsLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The first fix decides the outcome. The listener then unregisters itself, so later
            // updates cannot append more entries.
            if(locationHelper.isLocationSuccess(bdLocation.getLocType())) {
                addPermissionResult(true);
            } else {
                addPermissionResult(false);
            }
            locationHelper.stopLocation(this);
            checkOverlayPermission();
        }
    }

    private void checkOverlayPermission() {
        if(!isAdded()) {
            return;
        }
        // From Marshmallow on, the system answers directly and the chain ends synchronously.
        if(SystemUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if(Settings.canDrawOverlays(getActivity())) {
                addPermissionResult(true);
            } else {
                addPermissionResult(false);
            }
            refreshPermissionList();
        } else {
            // Below API 23, show a test overlay window; it counts as failed if still unconfirmed after 10 seconds
            OverlayWindow.Builder builder = new OverlayWindow.Builder(getActivity());
            builder.setAffirmText(getString(R.string.btn_confirm_text));
            TextView textView = new TextView(getActivity());
            textView.setText(getString(R.string.overlay_window_permission_open_string));
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_22);
            textView.setPadding(padding, padding, 0, 0);
            builder.setCustomView(textView);
            builder.setTitle(getResources().getString(R.string.overlay_window_permission_open_string));
            builder.setConfirmListener(new OverlayWindow.OnConfirmListener() {
                @Override
                public void onConfirm(OverlayWindow overlayWindow) {
                    // The window is dismissed before the result is recorded, so the timeout below
                    // finds it hidden and adds nothing.
                    overlayWindow.dismiss();
                    addPermissionResult(true);
                    refreshPermissionList();
                }
            });
            overlayWindow = builder.build();
            overlayWindow.show();
            // This timeout uses its own Handler rather than the handler field. It acts only while
            // the window is still showing, so a confirm and a timeout never both add a result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(overlayWindow.isShowing()) {
                        overlayWindow.dismiss();
                        addPermissionResult(false);
                        refreshPermissionList();
                    }
                }
            }, 10000);
        }
    }

    private void addPermissionResult(boolean permissionsStatus) {
        // The entry's index is the number of results so far; for example, after audio and camera
        // the phone check reads index 2 of every array. While detached, nothing is appended.
        int index = permissions.size();
        if(isAdded()) {
            permissions.add(new AppPermission(getResources().getStringArray(R.array.permissions_string)[index],
                    getResources().getStringArray(R.array.permissions_fail_string)[index],
                    getResources().getStringArray(R.array.permissions_fail_desc_string)[index],
                    permissionsStatus,
                    getResources().getStringArray(R.array.permissions_action_string)[index]));
        }
    }

    private void refreshPermissionList() {
        if (!isAdded()) {
            return;
        }
        // Closes the dialog opened by checkAudioPermission; every path through the chain ends
        // here.
        DialogUtils.dismissDialog(progressDialog);
        if(SystemUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            // These probes run synchronously and append the usage-access, storage-write and
            // settings-write results, in that order, after the five chained ones.
            if(PermissionUtils.hasAppOp("android:get_usage_stats", getActivity())) {
                addPermissionResult(true);
            } else {
                addPermissionResult(false);
            }
            if (BitmapFileWriter.canWriteDir("/sdcard/sds/")) {
                addPermissionResult(true);
            } else {
                addPermissionResult(false);
            }
        }
        if(SystemUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
            if(Settings.System.canWrite(getActivity())) {
                addPermissionResult(true);
            } else {
                addPermissionResult(false);
            }
        }
        //判断当前权限状态, 如果有一个以上是 false, 就需要增加提示信息
        int errCount = 0;
        // Any failed entry switches the header to the warning style and stores false in AppPrefs;
        // for example, two failures put the count 2 into permissions_some_fail_string.
        for (AppPermission permission : permissions) {
            if (!permission.permissionsStatus) {
                errCount++;
            }
        }
        if (errCount > 0) {
            AppPrefs.setCheckPermission(false);
            statusText.setText(getString(R.string.permissions_some_fail_string, errCount));
            statusText.setPadding(0, 0, 0, 0);
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.permissions_fail_tips_string));
            updateHeaderStyle(false);
            statusImage.setImageResource(R.drawable.permissions_point_icon);
        } else {
            AppPrefs.setCheckPermission(true);
            statusText.setText(getString(R.string.permissions_all_open_string));
            // The bottom padding is set only when the tips text is hidden; the failure branch
            // resets it to 0.
            statusText.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_40));
            tipsText.setVisibility(View.GONE);
            updateHeaderStyle(true);
            statusImage.setImageResource(R.drawable.permissions_all_open_icon);
        }
        //对List重新排序，关闭的放到前面
        Collections.sort(permissions, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                AppPermission permission1 = (AppPermission) lhs;
                AppPermission permission2 = (AppPermission) rhs;
                if(!permission1.permissionsStatus && permission2.permissionsStatus) {
                    return -1;
                }
                return 0;
            }
        });
        // The first finished run attaches the header, the layout manager and the adapter; later
        // runs only notify, because the adapter reads permissions directly.
        if (recyclerView.getAdapter() == null) {
            recyclerView.addHeaderView(headerLayout);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(new PermissionsAdapter());
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void updateHeaderStyle(boolean normal) {
        // Chooses the success or failure background for the header and passes a different color
        // resource to StatusBarUtil for each case.
        if(normal) {
            headerLayout.setBackgroundResource(R.drawable.permission_success_img);
            StatusBarUtil.a(getActivity(), getResources().getColor(R.color.color_ff4caf50));
        } else {
            headerLayout.setBackgroundResource(R.drawable.permission_fail_img);
            StatusBarUtil.a(getActivity(), getResources().getColor(R.color.colorOrange));
        }
    }

    /**
     * Throws any throwable unchanged as an unchecked exception; the return type lets callers write
     * throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    class PermissionsAdapter extends RecyclerView.Adapter<PermissionViewHolder> {

        @Override
        public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PermissionViewHolder holder, int position) {
            bindItemHolder(holder, position);
        }

        public PermissionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new PermissionViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_check_permissions_status, recyclerView, false));
        }

        public void bindItemHolder(PermissionViewHolder holder, int position) {
            // A section title shows on the first item only if it passed, and wherever an item's
            // status differs from the previous one; for example, failed, failed, passed, passed
            // puts a title only at position 2.
            holder.bind((position == 0 && permissions.get(position).permissionsStatus)
                            || (position > 0 && permissions.get(position).permissionsStatus
                            != permissions.get(position - 1).permissionsStatus),
                    permissions.get(position));
        }

        @Override
        public int getItemCount() {
            return permissions == null ? 0 : permissions.size();
        }
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {

        public PermissionViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * itemView is cast, so the root of the item layout must be a CheckPermissionsItem.
         */
        public void bind(boolean showTitle, AppPermission data) {
            ((CheckPermissionsItem)itemView).bindData(showTitle, data);
        }
    }
}
