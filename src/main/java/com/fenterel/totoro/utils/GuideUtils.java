/*
 * Shows the redPaper_tips_one toast when the stored guide status is NEED_GUIDE, and tells the
 * caller whether it was shown.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.CommonGuide;

public class GuideUtils {

    public static boolean showGuideIfNeeded(Context context, long taskId, long freeTime) {
        // Any positive task id skips the guide. Zero or negative ids go on to the stored status
        // check.
        if (taskId > 0) {
            return false;
        }
        boolean shown = false;

        CommonGuide commonGuide = AppPrefs.getCommonGuide();

        if (commonGuide != null && CommonGuide.GuideStatus.getVal(commonGuide.status).equals(CommonGuide.GuideStatus.NEED_GUIDE)) {
            ToastUtils.showToast(R.string.redPaper_tips_one);
            shown = true;
        }

        return shown;
    }
}
