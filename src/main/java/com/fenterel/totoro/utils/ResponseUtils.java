package com.fenterel.totoro.utils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.data.net.model.BaseResponse;

public class ResponseUtils {

    /**
     * 检查返回结果，并toast提示错误信息
     */
    public static boolean checkResponseOk(BaseResponse mResponse) {
        if (!isSuccess(mResponse)) {
            if (mResponse != null) {
                ToastUtils.show(mResponse.message);
            }
            return false;
        }
        return true;
    }

    /**
     * code为200即成功
     */
    public static boolean isSuccess(BaseResponse mResponse) {
        // A null code throws NullPointerException here, even when the response is not null.
        return mResponse != null && mResponse.code.equals("200");
    }

    public static boolean hasResult(BaseResponse mResponse) {
        return isSuccess(mResponse) && mResponse.result != null;
    }
}
