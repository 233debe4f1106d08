/*
 * Request body carrying the mobile number, set through the constructor.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class SendMsgRequestBody implements Serializable {
    public String mobile;

    public SendMsgRequestBody(String mobile) {
        this.mobile = mobile;
    }
}
