/*
 * Shows a location component with a title, an explanation and a tappable row that asks
 * LocationHelper for a Baidu location fix. A tap first checks the network and, on newer systems,
 * the fine-location permission, then starts locating with the shared LocationReceiver. On success
 * the receiver writes "longitude,latitude" into the component kept in locationView's tag. It then
 * posts that component on the app's EventBus, posts CHANGE_CERT on the greenrobot bus and stores
 * the value with StepCertRepository. bindComponent must have run before a fix arrives, because the
 * receiver reads both the component field and the tag.
 */
package com.fenterel.totoro.ui.item.agent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.agent.AgentStepFragment;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.ui.widget.PermissionDialog;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;


import rx.functions.Action1;

public class SubmitLocationItemView extends LinearLayout {
    private TextView descView;
    private LocationHelper locator;
    /**
     * A single listener instance is used for every start, and stopLocation is given the same
     * object to end updates.
     */
    private BDLocationListener listener = new LocationReceiver();
    private TextView locationView;
    private ProgressBar progressBar;
    private ImageView refreshView;
    private RelativeLayout locationLayout;
    private TextView explainView;
    private Component component;

    public SubmitLocationItemView(Context context) {
        super(context);
        initLocator(context);
    }

    public SubmitLocationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLocator(context);
    }

    public SubmitLocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLocator(context);
    }

    /**
     * Runs from every constructor, so the locator exists before any click can start locating.
     */
    private void initLocator(Context context) {
        locator = new LocationHelper();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descView = (TextView) findViewById(R.id.location_desc_tv);
        locationView = (TextView) findViewById(R.id.location);
        explainView = (TextView)findViewById(R.id.explain_location_tv);
        locationLayout = (RelativeLayout) findViewById(R.id.get_location_rl);
        progressBar = (ProgressBar) findViewById(R.id.location_progress);
        refreshView = (ImageView) findViewById(R.id.location_refresh);
        // Bound in onFinishInflate because the handler uses the child views found just above.
        ClickBinder.bindClick(locationLayout, new Action1<View>() {
            @Override
            public void call(View view) {
                onLocationClicked(view);
            }

            public void onLocationClicked(View view) {
                // 没有网络时提示网络错误
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    return;
                }

                // 6.0以上的系统需要动态获取权限
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new PermissionDialog(getContext())
                            .setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                            .setMessage(R.string.location_no_permission).show();
                    return;
                }
                // Shows the progress bar and a "getting location" text, and hides the refresh icon
                // until a result arrives.
                progressBar.setVisibility(View.VISIBLE);
                locationView.setText(R.string.location_get);
                locator.startLocation(getContext(), listener);
                refreshView.setVisibility(GONE);
            }
        });
    }

    public void bindComponent(Component component) {
        // Only components with type 5 are bound. For other types or null, the view is left as it
        // was.
        if (component != null && component.type == 5) {
            this.component = component;
            if (!TextUtils.isEmpty(component.title_name)) {
                descView.setText(component.title_name);
            }
            if (component.amount > 0) {
                descView.append(getResources().getString(R.string.cert_amount, MoneyFormatter.formatAmount(getContext(), component.amount)));
            }
            // 设置说明文字
            if (!TextUtils.isEmpty(component.tips_text)) {
                TextViewUtils.setTipsText(explainView, component.tips_text);
                explainView.setVisibility(VISIBLE);
            } else {
                explainView.setVisibility(GONE);
            }
            // 若地址已有数据，则直接显示
            locationView.setTag(component);
            // A saved value is shown as it is, and the refresh icon signals that locating can be
            // run again.
            if (component.value != null) {
                locationView.setText(component.value);
                refreshView.setVisibility(VISIBLE);
            } else {
                refreshView.setVisibility(GONE);
                locationView.setText(R.string.submit_my_location);
            }
        }
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The progress bar is hidden on every callback, whether it succeeded or failed.
            progressBar.setVisibility(View.GONE);
            if (locationView != null) {
                // 定位失败时
                if (!locator.isLocationSuccess(location.getLocType())) {
                    // 未能成功获得定位提示框
                    new PermissionDialog(getContext())
                            .setMessage(R.string.location_no_permission).show();
                    locator.stopLocation(this);
                    return;
                }

                // 定位成功时
                String locationDesc = location.getLongitude() + "," + location.getLatitude();
                locationView.setText(locationDesc);
                refreshView.setVisibility(VISIBLE);
                ((Component) locationView.getTag()).value = locationDesc;
                EventBus.getBus().post(component);
                org.greenrobot.eventbus.EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                StepCertRepository.saveCertStatus(component.id, component.value, AgentStepFragment.taskId, AgentStepFragment.certId, StepCertModel.LOCATION_SUCCESSFUL);
            }
            // Stops updates after a success, and also when locationView is null.
            locator.stopLocation(this);
        }
    }

}
