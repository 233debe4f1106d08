// Stand-in for the GM integral-wall SDK (cn.gm.tasklist), not served by any registry: only the members this app calls. No ads, no network.
package cn.gm.tasklist;

import android.content.Context;

/**
 * Score reports of the wall; the stand-in never has any.
 */
public interface GMScoreCallBack {

    void onSuccess(Context context, String data);
}
