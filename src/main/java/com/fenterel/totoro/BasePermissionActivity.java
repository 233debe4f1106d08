/*
 * Gates entry to MainActivity on the READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE permissions and a
 * valid IMEI. checkImeiWithPermissionRequest builds an AspectJ join point from the static part
 * prepared at class load. It packs the activity and that join point into an ImeiCheckClosure and
 * hands the closure to LetAspect. Running the closure calls proceedAfterPermission, which either
 * opens MainActivity or shows the denied dialog. The Let callbacks retry on rationale and show the
 * denied dialog on denial. Both dialogs are built lazily and kept in fields, and each click
 * listener reports the click to the analytics click aspect after its own work.
 */
package com.fenterel.totoro;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.Let;
import com.canelmas.let.LetAspect;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.event.model.BaseEvent;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.fenterel.totoro.service2.EventBus;

/**
 * An activity which provides the ability to ask for permissions.
 */
public class BasePermissionActivity extends BaseActivity implements RuntimePermissionListener {

    /**
     * Static join-point description for checkImeiWithPermissionRequest. preClinit fills it during
     * class initialization, and every call reuses it.
     */
    private static JoinPoint.StaticPart checkImeiStaticPart = null;

    private MaterialDialog deniedDialog;
    private MaterialDialog retryDialog;

    static {
        // Must run before any instance calls checkImeiWithPermissionRequest, which reads the
        // static part set here.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("BasePermissionActivity.java", BasePermissionActivity.class);
        checkImeiStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "checkImeiWithPermissionRequest", "com.fenterel.totoro.BasePermissionActivity", "", "",
                        "", "void"), 74);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // From Android Q onward the result is not forwarded to Let and no STORAGE event is posted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Let.handle(this, requestCode, permissions, grantResults);
            // Posted on the shared Otto bus after Let has handled the result.
            EventBus.getBus().post(BaseEvent.Permission.STORAGE);
        }
    }

    @Override public void onShowPermissionRationale(List<String> permissionNames, final RuntimePermissionRequest request) {
        // The request is retried at once, with no explanation shown.
        request.retry();
    }

    @Override public void onPermissionDenied(List<DeniedPermission> permissionNames) {
        showDeniedDialog();
    }

    public boolean hasDeviceId() {
        // True when DeviceInfo considers the IMEI read through this activity valid.
        return DeviceInfo.isImeiValid(DeviceInfo.getImei(this));
    }

    /**
     * Called only through ImeiCheckClosure.run, and the join point it receives is not used.
     * Finishing the activity after starting MainActivity takes it off the back stack.
     */
    static final void proceedAfterPermission(BasePermissionActivity activity, JoinPoint joinPoint) {
        if (DeviceInfo.isImeiValid(DeviceInfo.getImei(activity))) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        } else {
            activity.showDeniedDialog();
        }
    }

    @AskPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void checkImeiWithPermissionRequest() throws Throwable {
        // Let's aspect checks the permissions before proceedAfterPermission runs
        JoinPoint joinPoint = Factory.makeJP(checkImeiStaticPart, this, this);
        LetAspect aspect = LetAspect.aspectOf();
        // The order, activity first and join point second, is the layout that ImeiCheckClosure.run
        // casts back from.
        Object[] closureState = {this, joinPoint};
        aspect.annotatedMethods(new ImeiCheckClosure(closureState).linkClosureAndJoinPoint(69904), this);
    }

    private void showDeniedDialog() {
        // The dialog is built once and reused, but a new positive-button listener is attached on
        // every call.
        if (deniedDialog == null) {
            deniedDialog = new MaterialDialog(this);
            deniedDialog.setTitle(getString(R.string.request_permission_title))
                    .setMessage(getString(R.string.request_permission_denied_content));
            deniedDialog.setCanceledOnTouchOutside(false);
        }
        deniedDialog.setPositiveButton(getString(R.string.dialog_confirm_known) + "   ", new View.OnClickListener() {
            private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart();

            private JoinPoint.StaticPart makeClickStaticPart() {
                Factory factory = new Factory("BasePermissionActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.BasePermissionActivity$1", "android.view.View",
                                "v", "", "void"), 94);
            }

            @Override
            public void onClick(View v) {
                try {
                    // The join point is created before the click work so the finally block can
                    // still report the click if that work throws.
                    JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                    try {
                        deniedDialog.dismiss();
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                        startActivity(intent);
                        // The settings intent is sent before restartApp ends the process.
                        restartApp();
                    } finally {
                        ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    // Rethrows the caught Throwable unchanged as if it were unchecked, since
                    // onClick cannot declare checked exceptions.
                    throw sneakyThrow(throwable);
                }
            }

            // The cast to T is erased, so the original throwable propagates. The declared
            // RuntimeException is never returned and only lets callers write "throw".
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        deniedDialog.show();
    }

    public void showRetryDialog() {
        // Unlike the denied dialog, the retry dialog and its listener are created only once.
        if (retryDialog == null) {
            retryDialog = new MaterialDialog(this);
            retryDialog.setTitle(getString(R.string.request_permission_title))
                    .setMessage(getString(R.string.request_permission_retry_content));
            retryDialog.setPositiveButton(getString(R.string.request_permission_retry_button) + "   ", new View.OnClickListener() {
                private final JoinPoint.StaticPart clickStaticPart = makeClickStaticPart();

                private JoinPoint.StaticPart makeClickStaticPart() {
                    Factory factory = new Factory("BasePermissionActivity.java", getClass());
                    return factory.makeSJP("method-execution",
                            factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.BasePermissionActivity$2",
                                    "android.view.View", "v", "", "void"), 114);
                }

                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                        try {
                            retryDialog.dismiss();
                            // Starts the permission request and IMEI check again from the
                            // beginning.
                            checkImeiWithPermissionRequest();
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw sneakyThrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            retryDialog.setCanceledOnTouchOutside(false);
        }
        retryDialog.show();
    }

    private void restartApp() {
        // Kills this app's own process, and System.exit follows as a second way to end the VM.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

}
