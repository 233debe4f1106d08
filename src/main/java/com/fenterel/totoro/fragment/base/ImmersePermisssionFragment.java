/*
 * Base fragment for screens that ask for runtime permissions: a subclass supplies the explanation
 * text, and the class shows it in a non-cancelable TipDialog. When a rationale is needed, the
 * dialog's button retries the pending request. When any permission result comes back denied, a
 * fresh dialog's button sends the user to this app's system settings page. Both paths share the
 * permissionDialog field, and each button click is reported to the analytics click aspect after
 * the handler body runs.
 */
package com.fenterel.totoro.fragment.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.canelmas.let.DeniedPermission;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.sensorsdata.analytics.android.runtime.DialogOnClickAspectj;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.widget.TipDialog;
import com.fenterel.ui.util.DialogUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

public abstract class ImmersePermisssionFragment extends ImmerseFragment implements RuntimePermissionListener {

    /**
     * Shared by both dialog paths; showPermissionDeniedDialog overwrites it, and the rationale
     * path reuses whatever it holds.
     */
    private TipDialog permissionDialog;

    @Override
    public void onShowPermissionRationale(List<String> permissions, final RuntimePermissionRequest request) {
        // Title, content, color and cancelable state are set only when no dialog exists yet; a
        // dialog already held, including one made by showPermissionDeniedDialog, is shown again
        // with its existing text.
        if (permissionDialog == null) {
            permissionDialog = new TipDialog(getActivity());
            // The dialog content comes from the subclass through getPermissionTips, so each screen
            // explains its own permission need.
            permissionDialog.setDialogTitle(getString(R.string.request_permission_title)).setContent(getPermissionTips()).setButtonColor(getResources().getColor(R.color.colorPrimary));
            permissionDialog.setCancelable(false);

        }
        // The button listener is replaced on every call, so a click retries the request passed to
        // this call rather than one from an earlier rationale.
        permissionDialog.setAffirmButton(getString(R.string.dialog_confirm_known), new DialogInterface.OnClickListener() {
            // Join point metadata reported to the click analytics aspect.
            private final JoinPoint.StaticPart retryClickStaticPart = createRetryClickStaticPart();

            private JoinPoint.StaticPart createRetryClickStaticPart() {
                Factory factory = new Factory("ImmersePermisssionFragment.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.base.ImmersePermisssionFragment$1",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 43);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(retryClickStaticPart, this, this, dialog, Conversions.intObject(which));
                    try {
                        request.retry();
                        DialogUtils.dismiss(permissionDialog);
                    } finally {
                        // Runs in finally so the click is reported even when retry or dismiss
                        // throws.
                        DialogOnClickAspectj.aspectOf().onClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows any Throwable, checked ones included, without wrapping; the unchecked
            // generic cast lets it skip a throws clause, and it never returns normally, so the
            // caller's throw only satisfies the compiler.
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        DialogUtils.show(permissionDialog);
    }

    /**
     * Left empty; denials are acted on in onRequestPermissionsResult.
     */
    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // One denied entry is enough: for results {GRANTED, DENIED, DENIED} the dialog is shown
        // once and the loop stops; an empty array shows nothing.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                showPermissionDeniedDialog();
                break;
            }
        }
    }

    public void showPermissionDeniedDialog() {
        // A new dialog is made on each call and replaces the field, so the dismiss in the click
        // handler acts on this dialog.
        permissionDialog = new TipDialog(getActivity());
        permissionDialog.setDialogTitle(getString(R.string.request_permission_title)).setContent(getPermissionTips()).setButtonColor(getResources().getColor(R.color.colorPrimary));
        permissionDialog.setCancelable(false);


        permissionDialog.setAffirmButton(getString(R.string.dialog_confirm_known), new DialogInterface.OnClickListener() {
            // Join point metadata reported to the click analytics aspect.
            private final JoinPoint.StaticPart settingsClickStaticPart = createSettingsClickStaticPart();

            private JoinPoint.StaticPart createSettingsClickStaticPart() {
                Factory factory = new Factory("ImmersePermisssionFragment.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick", "com.fenterel.totoro.fragment.base.ImmersePermisssionFragment$2",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 75);
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(settingsClickStaticPart, this, this, dialog, Conversions.intObject(which));
                    try {
                        // The dialog is dismissed before leaving the screen; the package: URI
                        // points the settings screen at this app's own details page.
                        DialogUtils.dismiss(permissionDialog);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    } finally {
                        DialogOnClickAspectj.aspectOf().onClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
        DialogUtils.show(permissionDialog);
    }

    /**
     * Body text for both dialogs, read whenever a dialog is built.
     */
    public abstract String getPermissionTips();
}
