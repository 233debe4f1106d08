/*
 * Holds a result made of a ret code, a message and a nested DataBean that carries an access token
 * and its expires_in value.
 */
package com.fenterel.totoro.data.net.model.news;

import java.io.Serializable;

public class AccessDevice implements Serializable {
    public int ret;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String access_token;
        public int expires_in;
    }
}
