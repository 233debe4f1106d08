/*
 * Shows the tasks passed in the intent as markers on a Baidu map, each labelled with its amount,
 * together with the user's position and a compass heading. onCreate calls initMap first, which
 * reads the task list and any location from the intent and picks the first camera move. It then
 * calls initSensor and adds one marker per task. A marker click opens a dialog that either opens
 * the task detail or starts navigation. The fields radius, latitude and longitude are shared
 * state: initMap and LocationListener write them, and the orientation callback reads them to
 * redraw the location dot on every heading change. onStart and onStop switch the location layer
 * and the sensor on and off.
 */
package com.fenterel.totoro.activity.agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.OrientationSensorListener;
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.NavigationUtil;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback {
    @Bind(R.id.fragmet_agent_market_header_wab)
    WhiteActionBar marketHeaderActionBar;
    @Bind(R.id.mapView)
    MapView mapView;
    @Bind(R.id.location_tv)
    TextView locationTv;

    private BDLocation location;
    private LocationHelper locationHelper;
    /**
     * Region zoom 11 is used in initMap when the intent carries a location. District zoom 12 and
     * street zoom 15 are used in onMapLoaded.
     */
    private final int zoomRegion = 11;//区域级别显示
    private final int zoomDistrict = 12;//地区级别显示
    private final int zoomStreet = 15;//街道级别显示
    private BaiduMap baiduMap;

    /**
     * Holds the last heading in whole degrees from the sensor. Every MyLocationData built in this
     * class uses it.
     */
    private int direction;
    /**
     * These hold the last known fix, so heading changes can redraw the dot without a new fix. They
     * stay 0 until the intent location or LocationListener sets them.
     */
    private float radius;
    private double latitude;
    private double longitude;
    private OrientationSensorListener orientationSensor;

    private MapStatus mapStatus;
    /**
     * Starts empty so the loop in onCreate and the size check in initMap still work when the
     * intent has no "map_data".
     */
    private List<AgentValidTaskInfoBean> taskList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // initMap fills taskList, and the marker loop below reads it, so initMap has to run before
        // the loop.
        initMap();
        initSensor();

        if (!CollectionUtils.isEmpty(taskList)) {
            // Each task becomes one marker. The task itself goes into the marker's extra bundle
            // under "map_data", so the click handler can get it back.
            for (AgentValidTaskInfoBean task : taskList) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("map_data", task);
                int n = taskList.indexOf(task) + 1;
                LatLng point = new LatLng(task.latitude, task.longitude);
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.drawable.icon_gcoding);
                textView.setText(String.valueOf(n));
                textView.setTextColor(getResources().getColor(R.color.colorPrimary));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setText(MoneyFormatter.formatAmount(task.amount) + "\n元");
                textView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dp_3));
                textView.setLineSpacing(1, 0.8f);
                // The styled TextView is drawn into a bitmap because the marker icon is built from
                // a bitmap.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(createBitmapFromView(textView));
                MarkerOptions option = new MarkerOptions().position(point)
                        .icon(bitmap)
                        .extraInfo(bundle);
                baiduMap.addOverlay(option);
            }
            // The click listener is only registered when there is at least one task to click.
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker marker) {
                    final Bundle extraInfo = marker.getExtraInfo();
                    // Reads back the task bean that was stored in the bundle when the marker was
                    // created.
                    final AgentValidTaskInfoBean task = (AgentValidTaskInfoBean) extraInfo.getSerializable("map_data");
                    AlertDialog.Builder clickDialog = new AlertDialog.Builder(BaiduMapActivity.this);
                    clickDialog.setMessage(task.title);
                    clickDialog.setNegativeButton(R.string.open_agent_task, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            extraInfo.putLong("id", task.id);
                            extraInfo.putLong("task_time_out", task.check_time);
                            extraInfo.putBoolean("task_again_do", false);
                            // The negative button opens the task detail screen for the task that
                            // was clicked, then closes the dialog.
                            TaskDetailActivity_.intent(BaiduMapActivity.this).task(task).start();
                            dialog.dismiss();
                        }
                    });
                    clickDialog.setPositiveButton(R.string.navigation, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The destination is built from the task's coordinates. The start
                            // point is the location field, which is set only from the intent and
                            // stays null without it, because LocationListener does not update it.
                            BDLocation target = new BDLocation();
                            target.setLatitude(task.latitude);
                            target.setLongitude(task.longitude);
                            NavigationUtil.showNavigationChooser(BaiduMapActivity.this, location, target);
                            dialog.dismiss();
                        }
                    });
                    clickDialog.show();
                    return false;
                }
            });
        }
        // Tapping locationTv asks for a fresh fix. The result is delivered to the same
        // LocationListener as the initial request.
        ClickBinder.bindClick(locationTv, new Action1<View>() {
            @Override
            public void call(View view) {
                locationHelper.startLocation(getApplicationContext(), locationListener);
            }
        });

    }

    /**
     * Created in initMap and reused by every startLocation call in this class.
     */
    private LocationListener locationListener;

    @Override
    public void onMapLoaded() {
        // When the map finishes loading, it zooms to district level 12. With no intent location it
        // then also requests street level 15, so a map opened without a location is asked to zoom
        // in further.
        mapStatus = new MapStatus.Builder()
                .zoom(zoomDistrict)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        if (location == null) {
            mapStatus = new MapStatus.Builder()
                    .zoom(zoomStreet)
                    .build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    private void initMap() {
        // taskList is replaced only when the extra is present. The unchecked cast assumes the
        // extra is a list of task beans.
        if (getIntent().getSerializableExtra("map_data") != null) {
            taskList = (List<AgentValidTaskInfoBean>) getIntent().getSerializableExtra("map_data");
        }
        locationHelper = new LocationHelper();
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        // An intent location centres the camera on that point at region zoom 11.
        if (getIntent().getParcelableExtra("location") != null) {
            location = getIntent().getParcelableExtra("location");
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(zoomRegion).build());
            baiduMap.animateMapStatus(newMapStatus);
        }
        locationListener = new LocationListener();
        // There are three cases. With an intent location, the location dot is drawn. With no
        // location and exactly one task, the camera centres on that task and keeps its zoom. With
        // zero or several tasks, a location request starts and its answer arrives in
        // LocationListener.
        if (location != null) {
            // These values are copied into the fields so the orientation callback can reuse them.
            radius = location.getRadius();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            baiduMap.setMyLocationEnabled(true);
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(direction)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(data);
            // NORMAL mode keeps the camera still when the location changes. The true flag shows
            // the heading, and null keeps the default location icon.
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfigeration(config);
        } else if (taskList.size() == 1) {
            AgentValidTaskInfoBean taskInfoBean = taskList.get(0);
            LatLng point = new LatLng(taskInfoBean.latitude, taskInfoBean.longitude);
            MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
            baiduMap.animateMapStatus(newMapStatus);
        } else {
            locationHelper.startLocation(getApplicationContext(), locationListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is null-checked here, unlike in onResume and onPause.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-enables the location layer and starts heading updates. This needs baiduMap and
        // orientationSensor, which onCreate sets up.
        baiduMap.setMyLocationEnabled(true);
        orientationSensor.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The location layer is switched off on stop and switched on again in onStart and after a
        // successful fix in LocationListener.
        baiduMap.setMyLocationEnabled(false);
        orientationSensor.stopListening();
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its natural size, which layout then applies.
     * The drawing cache is copied into a new bitmap, so the result does not share the view's
     * cache.
     */
    private Bitmap createBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return bitmap;
    }

    private void initSensor() {
        orientationSensor = new OrientationSensorListener(getApplicationContext());
        orientationSensor.setListener(new OrientationSensorListener.OrientationCallback() {
            @Override
            public void onValueChanged(float value) {
                // The heading is truncated to an int, so 123.7 becomes 123.
                direction = (int) value;
                // The location data is rebuilt from the stored radius, latitude and longitude, so
                // only the heading changes between these updates.
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(radius)
                        .direction(direction)
                        .latitude(latitude)
                        .longitude(longitude)
                        .build();
                baiduMap.setMyLocationData(data);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null);
                baiduMap.setMyLocationConfigeration(config);
            }
        });
    }

    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation loc) {
            // Updates stop at the first callback, so each startLocation call produces a single
            // fix.
            locationHelper.stopLocation(this);
            // A null fix, or a callback that arrives when mapView is null, is ignored.
            if (loc == null || mapView == null) return;
            if (locationHelper.isLocationSuccess(loc.getLocType())) {
                baiduMap.setMyLocationEnabled(true);
                // Pans the camera to the fix without changing the zoom.
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(loc.getLatitude(),
                        loc.getLongitude()));
                baiduMap.animateMapStatus(msu);
                // Stores the fix so later heading updates draw the dot at this position.
                radius = loc.getRadius();
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(loc.getRadius())
                        .direction(direction)
                        .latitude(loc.getLatitude())
                        .longitude(loc.getLongitude())
                        .build();
                baiduMap.setMyLocationData(data);
                MyLocationConfiguration config = new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true, null);
                baiduMap.setMyLocationConfigeration(config);
            }
        }
    }
}
