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

    /**
     * Other names of isSuccess.
     */
    public static boolean isSucceed(BaseResponse mResponse) {
        return isSuccess(mResponse);
    }

    public static boolean isSuccessful(BaseResponse mResponse) {
        return isSuccess(mResponse);
    }

    public static boolean isResponseSuccess(BaseResponse mResponse) {
        return isSuccess(mResponse);
    }

    public static boolean isResponseOk(BaseResponse mResponse) {
        return isSuccess(mResponse);
    }

    /**
     * Other names of checkResponseOk (a failure is shown as a toast).
     */
    public static boolean checkResponse(BaseResponse mResponse) {
        return checkResponseOk(mResponse);
    }

    public static boolean checkResultOk(BaseResponse mResponse) {
        return checkResponseOk(mResponse);
    }

    public static boolean isSuccessWithResult(BaseResponse mResponse) {
        return hasResult(mResponse);
    }

    public static boolean hasResult(BaseResponse mResponse) {
        return isSuccess(mResponse) && mResponse.result != null;
    }
}
