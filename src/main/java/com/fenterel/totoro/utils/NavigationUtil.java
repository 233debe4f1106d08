/*
 * Lets the user pick a map app for directions between two Baidu location fixes, then launches that
 * app through a URI intent. The chosen index selects the handler. Each handler first checks that
 * the app's package is installed, and otherwise shows a dialog offering to open that package's
 * store page. Baidu coordinates go into the Baidu URI unchanged, while the Amap route gets
 * coordinates converted from BD-09 to WGS-84.
 */
package com.fenterel.totoro.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.totoro.R;

public class NavigationUtil {
  public static void showNavigationChooser(final Context context, final BDLocation start, final BDLocation end) {
    String[] items = context.getResources().getStringArray(R.array.naviga_maps);
    AlertDialog.Builder navigationChooser = new AlertDialog.Builder(context);
    navigationChooser.setItems(items, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The index follows the order of the naviga_maps string array: 0 opens Baidu Map and 1
        // opens Amap. Any other index does nothing.
        switch (which) {
          case 0:
            startBaiduNavigation(context, start, end);
            break;
          case 1:
            startAmapNavigation(context, start, end);
            break;
        }
      }
    });
    navigationChooser.show();
  }

  private static void startBaiduNavigation(Context context, BDLocation start, BDLocation end) {
    if (AppQuery.isPackageInstalled(context, "com.baidu.BaiduMap")) {
      // Latitude comes before longitude in each latlng pair. For example, a start at 39.9, 116.4
      // yields latlng:39.9,116.4 in the origin part.
      String uriString = "baidumap://map/direction?origin=name:起点|latlng:"
          + start.getLatitude() + "," + start.getLongitude()
          + "&destination=name:终点|latlng:"
          + end.getLatitude() + "," + end.getLongitude()
          + "&sy=3&index=0&target=1";
      Intent intent = new Intent();
      intent.setData(Uri.parse(uriString));
      context.startActivity(intent);
    } else {
      showNotInstalledDialog(context, R.string.not_installed_bdmap, "com.baidu.BaiduMap");
    }

  }

  private static void startAmapNavigation(Context context, BDLocation start, BDLocation end) {
    if (AppQuery.isPackageInstalled(context, "com.autonavi.minimap")) {
      // Each result array is read as [latitude, longitude], matching slat and slon below.
      double[] startTransformed = CoordinateTransform.bd09ToWgs84(start.getLatitude(), start.getLongitude());
      double[] endTransformed = CoordinateTransform.bd09ToWgs84(end.getLatitude(), end.getLongitude());
      String uriString = "amapuri://route/plan/?sid=&slat=" + startTransformed[0] + "&slon=" + startTransformed[1]
          + "&sname=起点&did=&dlat=" + endTransformed[0] + "&dlon=" + endTransformed[1]
          + "&dname=终点&dev=1";
      Intent intent = new Intent();
      intent.setData(Uri.parse(uriString));
      context.startActivity(intent);
    } else {
      showNotInstalledDialog(context, R.string.not_installed_gdmap, "com.autonavi.minimap");
    }
  }

  private static void showNotInstalledDialog(final Context context, int resId, final String packageName) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    // The download prompt is filled with the map's display name, which is looked up from resId.
    builder.setMessage(context.getString(R.string.down_load_tips_map, context.getString(resId)));
    builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The market scheme opens the store listing for the package that failed the install check.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.show();
  }
}
