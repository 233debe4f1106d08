// Stand-in for the Baidu app-union (app wall) SDK (com.baidu.ops.appunion), not served by any registry: only the members this app calls.
package com.baidu.ops.appunion.sdk.activity;

import android.app.Activity;

/**
 * The SDK's app-list screen. Android instantiates it; the stand-in has no list to show.
 */
public class AppListActivity extends Activity {
}
