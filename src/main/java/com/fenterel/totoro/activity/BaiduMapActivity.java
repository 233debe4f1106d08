/*
 * Shows a Baidu map with one numbered marker per task from the intent, plus the user's position
 * and heading, and opens a dialog when a marker is tapped. onCreate first runs initMap, which
 * loads the task list, the map and any starting location, and then builds the markers and click
 * handlers. The last accuracy, latitude and longitude live in fields that both the one-shot
 * LocationListener and the orientation callback write into the map's my-location data, so a new
 * heading redraws the last fix. onStart and onStop switch the location layer and the orientation
 * sensor on and off.
 */
package com.fenterel.totoro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.fragment.agent.AgentAuditDetailFragment;
import com.fenterel.totoro.fragment.agent.AgentDetailFragment_;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.NavigationUtil;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.ui.util.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BaiduMapActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback{

    @Bind(R.id.fragmet_agent_market_header_wab)
    WhiteActionBar marketHeaderActionBar;

    @Bind(R.id.mapView)
    MapView mapView;

    @Bind(R.id.location_tv)
    TextView locationTv;
    private BaiduMap baiduMap;

    /**
     * Starting fix from the intent's location extra. It stays null if none was passed, and it is
     * the origin handed to the navigation chooser.
     */
    private BDLocation currentLocation;
    private LocationHelper locationHelper;
    private LocationListener locationListener;
    private OrientationSensorListener orientationSensor;
    /**
     * Last heading in whole degrees from the orientation sensor, 0 until the first reading. It is
     * combined with the three fields below to build my-location data.
     */
    private int direction;
    /**
     * Last accuracy radius and position, set from the intent location or from a successful fix.
     * Until then they keep Java's zero default, and the orientation callback publishes whatever
     * they hold.
     */
    private float accuracyRadius;
    private double latitude;
    private double longitude;
    /**
     * Used only in onMapLoaded to build the zoom updates.
     */
    private MapStatus mapStatus;

    private final int zoomLevelProvince = 11;  // 省级  地图缩放级别
    private final int zoomLevelCity = 12;  // 市级  地图缩放级别
    private final int zoomLevelDistrict = 15; // 区级 地图缩放级别


    /**
     * Replaced in initMap by the intent's map_data list when one is present. Otherwise it stays
     * empty and no markers are added.
     */
    private List<AgentValidTaskInfoBean> taskList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        // initMap must run before the marker loop, since it fills taskList and sets baiduMap.
        // initOrientation must run before onStart, which starts the sensor.
        initMap();
        initOrientation();
        if (!CollectionUtils.isEmpty(taskList)) {
            for (final AgentValidTaskInfoBean item : taskList) {
                final Bundle bundle = new Bundle();
                // The task travels with its marker as extra info, and the click handler reads it
                // back under the same map_data key.
                bundle.putSerializable("map_data", item);
                // Markers are labelled from 1, so the third task in the list shows 3.
                int  index = taskList.indexOf(item) + 1;
                LatLng latLng = new LatLng(item.latitude, item.longitude);

                //构建Marker图标
                TextView textView = new TextView(this);
                textView.setBackgroundResource(R.mipmap.icon_gcoding);
                textView.setText(""+index);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(18.0f);
                // The styled TextView is rendered to a bitmap because the marker icon must be a
                // BitmapDescriptor, not a view.
                Bitmap bitmap = createMarkerBitmap(textView);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

                MarkerOptions options = new MarkerOptions().position(latLng)
                                .icon(bitmapDescriptor)
                                .extraInfo(bundle);
                baiduMap.addOverlay(options);

            }

            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {

                    // Each marker carries the bundle built for it in the loop, so this is the task
                    // that was tapped.
                    final Bundle extraBundle = marker.getExtraInfo();
                    final AgentValidTaskInfoBean info = (AgentValidTaskInfoBean)extraBundle.getSerializable("map_data");

                    AlertDialog.Builder builder = new AlertDialog.Builder(BaiduMapActivity.this);
                    // 设置消息提示框的内容
                    builder.setMessage(info.title);

                    builder.setNegativeButton(R.string.open_agent_task, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The marker's own bundle gets the id, the timeout and the flag added,
                            // and serves as the arguments for the audit detail page. The other
                            // branch passes the task bean instead.
                            extraBundle.putLong("id", info.id);
                            extraBundle.putLong("task_time_out", info.check_time);
                            extraBundle.putBoolean("task_again_do", false);
                            // Tasks submitted but not yet checked open the audit detail page. Any
                            // other status opens the task detail page built from the bean.
                            if (info.status == AgentConfigEnum.AgentTaskStatus.SUBMIT_NOT_CHECK.getCode()) {
                                FragmentNavigator.openFragmentWithArgs(BaiduMapActivity.this, new AgentAuditDetailFragment(), extraBundle);
                            } else {
                                new AgentDetailFragment_();
                                AgentDetailFragment_.AgentDetailBuilder fragmentBuilder_ = AgentDetailFragment_.builder();
                                FragmentNavigator.openFragmentPage(BaiduMapActivity.this, fragmentBuilder_.withBean(info).build());
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton(R.string.navigation, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A BDLocation is built only to carry the task's coordinates as the
                            // destination. The origin is the intent location, which may be null.
                            BDLocation bdLocation = new BDLocation();
                            bdLocation.setLatitude(info.latitude);
                            bdLocation.setLongitude(info.longitude);
                            NavigationUtil.showNavigationChooser(BaiduMapActivity.this,
                                    currentLocation, bdLocation);
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return false;
                }
            });
        }
        // Tapping the location text asks for a new fix. The result arrives in LocationListener,
        // which stops itself after one callback.
        ClickBinder.bindClick(locationTv, new Action1() {
            @Override
            public void call(Object view) {
                onLocationClick((View)view);
            }

            public void onLocationClick(View view) {
                locationHelper.startLocation(getApplicationContext(), locationListener);
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Once the map has loaded, it zooms to city level. When no starting location was passed
        // in, a second update asks for district level.
        mapStatus = new MapStatus.Builder()
                .zoom(zoomLevelCity)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        if (currentLocation == null) {
            mapStatus = new MapStatus.Builder()
                    .zoom(zoomLevelDistrict)
                    .build();
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }


    }

    /**
     * Reads the intent's task list and location, binds the map and chooses the first camera
     * position. With a location, it centres there at province zoom and shows it as my-location
     * data. Without one, a single task is centred at the current zoom, and any other count,
     * including none, starts a location request.
     */
    private void initMap () {
        if (getIntent().getSerializableExtra("map_data") != null) {
            taskList = (List<AgentValidTaskInfoBean>) getIntent().getSerializableExtra("map_data");
        }
        // locationHelper and, below, locationListener are created before the startLocation call at
        // the end of this method, which needs both.
        locationHelper = new LocationHelper();
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(this);
        if (getIntent().getParcelableExtra("location") != null) {
            currentLocation = getIntent().getParcelableExtra("location");
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus
                    (new MapStatus.Builder().target(latLng).zoom(zoomLevelProvince).build());

            baiduMap.animateMapStatus(msu);
        }
        locationListener = new LocationListener();
        // The fix is copied into the shared fields so that later heading updates keep the same
        // position and radius.
        if (currentLocation != null) {
            accuracyRadius = currentLocation.getRadius();
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(currentLocation.getRadius())
                    .direction(direction).latitude(currentLocation.getLatitude())
                    .longitude(currentLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
            baiduMap.setMyLocationConfigeration(config);
        } else {
            if (taskList.size() == 1) {
                AgentValidTaskInfoBean item = taskList.get(0);
                LatLng latLng = new LatLng(item.latitude, item.longitude);
                MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus
                        (new MapStatus.Builder().target(latLng).build());

                baiduMap.animateMapStatus(msu);
            } else {
                locationHelper.startLocation(getApplicationContext(), locationListener);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mapView != null){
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
    protected  void onStart(){
        super.onStart();
        // baiduMap and orientationSensor are set during onCreate, which runs before onStart.
        baiduMap.setMyLocationEnabled(true);
        orientationSensor.startListening();
    }

    @Override
    protected  void onStop(){
        super.onStop();
        // The location layer is turned off while stopped; it is turned on again in onStart and
        // when a valid fix arrives in LocationListener.
        baiduMap.setMyLocationEnabled(false);
        orientationSensor.stopListening();
    }
    /**
     * Renders a view that was never attached to a window. Measuring with UNSPECIFIED on both axes
     * lets it take its natural size from its background and text, and layout gives it those
     * bounds. The drawing cache then holds its pixels, and the returned bitmap is made from them.
     */
    private Bitmap createMarkerBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(),
                v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        return bitmap;
    }

    private void initOrientation() {

        orientationSensor = new OrientationSensorListener(getApplicationContext());
        orientationSensor.setListener(new OrientationSensorListener.OrientationCallback() {
            @Override
            public void onValueChanged(float x) {
                // The sensor value is truncated to whole degrees, so 123.7 becomes 123.
                direction = (int) x;
                // Uses the last stored radius and position with the new heading. Until a location
                // is known, these are still 0.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(accuracyRadius)
                        .direction(direction).latitude(latitude)
                        .longitude(longitude).build();
                baiduMap.setMyLocationData(locData);
                MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                baiduMap.setMyLocationConfigeration(config);
            }
        });
    }

    /**
     * Receives the answer to each startLocation request. It stops the request on the first
     * callback, so each request yields at most one map update. Only a location type that
     * locationHelper counts as success moves the camera and updates the shared position fields.
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first makes the request one-shot even when the result is null or failed.
            locationHelper.stopLocation(this);
            if (location != null && mapView != null) {
                if (locationHelper.isLocationSuccess(location.getLocType())) {
                    baiduMap.setMyLocationEnabled(true);
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                    baiduMap.animateMapStatus(update);
                    accuracyRadius = location.getRadius();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(direction).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                    MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
                    baiduMap.setMyLocationConfigeration(config);
                }

            }

        }
    }

}
