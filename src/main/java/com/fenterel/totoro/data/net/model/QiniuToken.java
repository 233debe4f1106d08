/*
 * Holds the upload token string for the Qiniu storage service.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class QiniuToken implements Serializable {
    public String uptoken;
}
