// Stand-in for the GM integral-wall SDK (cn.gm.tasklist), not served by any registry: only the members this app calls. No ads, no network.
package cn.gm.tasklist;

import android.app.Activity;

/**
 * Keeps the key and the score callback; the wall is not shown and no score is ever reported.
 */
public class OpenIntegralWall {

    private static final OpenIntegralWall INSTANCE = new OpenIntegralWall();

    private String keyCode;
    private GMScoreCallBack callBack;
    private String userId;

    private OpenIntegralWall() {
    }

    public static OpenIntegralWall getInstance() {
        return INSTANCE;
    }

    public static void setGbKeyCode(Activity activity, String keyCode) {
        INSTANCE.keyCode = keyCode;
    }

    public static void initAndSetCallBack(Activity activity, GMScoreCallBack callBack) {
        INSTANCE.callBack = callBack;
    }

    public void show(String userId) {
        this.userId = userId;
    }
}
