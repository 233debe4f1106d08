/*
 * Verify-code send result with a description and an int code. SUCCESS_CODE is 0, which an unset
 * code also reads.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class SendMsgVerifyCodeResult implements Serializable {

    public static final int SUCCESS_CODE = 0;

    public String desc;
    public int code;

}
