/*
 * Decides whether a BaseResponse succeeded, meaning it is non-null with code "200", and optionally
 * shows its message as a toast when it did not. The remaining methods are alternate names that
 * delegate to isSuccess, checkResponseOk or hasResult.
 */
package com.fenterel.totoro.utils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.data.net.model.BaseResponse;

public class ResponseUtils {

    /**
     * 检查返回结果，并toast提示错误信息
     */
    public static boolean checkResponseOk(BaseResponse response) {
        if (!isSuccess(response)) {
            // A null response fails silently; a non-null failure shows its message as a toast.
            if (response != null) {
                ToastUtils.show(response.message);
            }
            return false;
        }
        return true;
    }

    /**
     * code为200即成功
     */
    public static boolean isSuccess(BaseResponse response) {
        // code is dereferenced, so a non-null response must carry a code. The string comparison
        // accepts "200" only, not other 2xx codes.
        return response != null && response.code.equals("200");
    }

    /**
     * Other names of isSuccess.
     */
    public static boolean isSucceed(BaseResponse response) {
        return isSuccess(response);
    }

    public static boolean isSuccessful(BaseResponse response) {
        return isSuccess(response);
    }

    public static boolean isResponseSuccess(BaseResponse response) {
        return isSuccess(response);
    }

    public static boolean isResponseOk(BaseResponse response) {
        return isSuccess(response);
    }

    /**
     * Other names of checkResponseOk (a failure is shown as a toast).
     */
    public static boolean checkResponse(BaseResponse response) {
        return checkResponseOk(response);
    }

    public static boolean checkResultOk(BaseResponse response) {
        return checkResponseOk(response);
    }

    public static boolean isSuccessWithResult(BaseResponse response) {
        return hasResult(response);
    }

    public static boolean hasResult(BaseResponse response) {
        // Also requires result to be non-null, for callers that go on to read it.
        return isSuccess(response) && response.result != null;
    }
}
