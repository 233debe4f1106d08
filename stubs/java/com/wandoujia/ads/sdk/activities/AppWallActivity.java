// Stand-in for the Wandoujia ads SDK (com.wandoujia.ads.sdk), not served by any registry: only the members this app calls. No ads, no network.
package com.wandoujia.ads.sdk.activities;

import android.app.Activity;

/**
 * The SDK's app wall screen.
 */
public class AppWallActivity extends Activity {
}
