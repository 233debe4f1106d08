/*
 * Shows the state of one app permission from an AppPermission. When permissionsStatus is true, the
 * granted layout shows the permission name, and the tip appears only if the caller asks for it.
 * Otherwise, the failure layout shows the failure text and description and becomes clickable,
 * sending the user to a settings screen. bindData relies on the views looked up in
 * onFinishInflate.
 */
package com.fenterel.totoro.ui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.AppPermission;
import com.fenterel.totoro.utils.PermissionUtils;
import com.fenterel.ui.util.ClickBinder;

import rx.functions.Action1;

public class CheckPermissionsItem extends LinearLayout {

    private TextView nameView;
    private TextView failView;
    private TextView failDescView;
    private TextView openView;

    private LinearLayout openLayout;
    private RelativeLayout failLayout;
    private TextView openTipsView;

    public CheckPermissionsItem(Context context) {
        super(context);
    }

    public CheckPermissionsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPermissionsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.permission_name_tv);
        failView = (TextView) findViewById(R.id.fail_permission_tv);
        failDescView = (TextView) findViewById(R.id.fail_desc_permission_tv);
        openView = (TextView) findViewById(R.id.open_permission_tv);
        openLayout = (LinearLayout) findViewById(R.id.open_permissions_ll);
        failLayout = (RelativeLayout) findViewById(R.id.fail_permission_rl);
        openTipsView = (TextView) findViewById(R.id.open_tips_tv);
    }

    public void bindData(boolean showOpenTip, final AppPermission appPermission) {
        // Both branches set the visibility of the tip, the granted layout and the failure layout,
        // so a reused row that changes state shows only the matching layout.
        if (appPermission.permissionsStatus) {
            if (showOpenTip) {
                openTipsView.setVisibility(VISIBLE);
            } else {
                openTipsView.setVisibility(GONE);
            }

            openLayout.setVisibility(VISIBLE);
            failLayout.setVisibility(GONE);
            nameView.setText(appPermission.permissions);
        } else {
            openTipsView.setVisibility(GONE);
            openLayout.setVisibility(GONE);
            failLayout.setVisibility(VISIBLE);
            failView.setText(appPermission.permissionsFail);
            failDescView.setText(appPermission.permissionsFailDesc);

            // The click binding is set only in the failure branch. A row later rebound as granted
            // hides failLayout with GONE, so it cannot be tapped.
            ClickBinder.bindClick(failLayout, new Action1() {
                @Override
                public void call(Object o) {
                    onClick((View) o);
                }

                public void onClick(View view) {

                    String action = appPermission.permissionsAction;
                    Intent intent;
                    // The action comes from the permission data. If no activity resolves it, the
                    // app's own details page opens instead, addressed as package: followed by this
                    // app's package name.
                    boolean isActivityIntentAvailable =
                            PermissionUtils.isActivityIntentAvailable(getContext(), action);
                    if (isActivityIntentAvailable) {
                        intent = new Intent(action);
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    }
                    // NEW_TASK lets startActivity work from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
