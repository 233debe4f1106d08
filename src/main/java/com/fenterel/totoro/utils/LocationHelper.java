/*
 * Drives the Baidu location SDK's LocationClient and interprets its result codes. startLocation
 * builds a new client with high-accuracy, GPS-on, bd09ll options, registers the caller's listener,
 * starts the client and asks for a fix; stopLocation stops that client and unregisters the
 * listener. The listener hands its result code to checkLocationResult or isLocationSuccess, which
 * accept the four codes below as success. The context stored by startLocation is used for the
 * failure toast, so startLocation must run before stopLocation or a toasting check.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;

/**
 * 定位工具类
 */
public class LocationHelper {

    private final int LOCATION_CODE_GPS = 61;  //GPS定位结果
    private final int LOCATION_CODE_CACHE = 65;  //缓存定位结果
    private final int LOCATION_CODE_OFFLINE = 66;  //离线定位结果
    private final int LOCATION_CODE_NETWORK = 161;  //网络定位结果

    private Context context;
    private LocationClient locationClient = null;

    /**
     * Runs on every startLocation, replacing both context and locationClient, so stopLocation and
     * the toast always use the most recent ones.
     */
    private void initLocationClient(Context context) {
        this.context = context;
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式，默认高精度
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置是否使用gps
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setCoorType("bd09ll");
        //可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        //可选，默认false，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.setEnableSimulateGps(false);
        option.SetIgnoreCacheException(true);
        locationClient.setLocOption(option);

    }

    public void startLocation(Context context, BDLocationListener myListener) {
        initLocationClient(context);
        locationClient.registerLocationListener(myListener);
        locationClient.start();
        // requestLocation is issued only after start, on the running client.
        locationClient.requestLocation();
    }

    /**
     * locationClient is null until startLocation has run; the listener passed here should be the
     * one registered there.
     */
    public void stopLocation(BDLocationListener myListener){
        locationClient.stop();
        locationClient.unRegisterLocationListener(myListener);
    }

    /**
     * 是否定位成功
     */
    public boolean isLocationSuccess(int code) {
        // Same check as checkLocationResult with the failure toast turned on.
        return checkLocationResult(code, true);
    }

    /**
     * 定位结果反馈
     * @param showFailToast 是否需要显示定位失败的吐司提示
     * @return true/false  定位结果
     */
    public boolean checkLocationResult(int code, boolean showFailToast) {
        boolean result = false;
        // The four known codes fall through to true; any other code, for example 0, gives false.
        switch (code) {
            case LOCATION_CODE_GPS:
            case LOCATION_CODE_CACHE:
            case LOCATION_CODE_NETWORK:
            case LOCATION_CODE_OFFLINE:
                result = true;
                break;
            default:
                if (showFailToast) {
                    // The failing code is formatted into the location_fail string, using the
                    // context saved by the last startLocation.
                    ToastUtils.show(context.getString(R.string.location_fail, code));
                }
                break;
        }

        return result;
    }
}
