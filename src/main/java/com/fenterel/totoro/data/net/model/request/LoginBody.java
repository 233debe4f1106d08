/*
 * Carries a login type, code and uid as three strings fixed by the constructor, with no accessors.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class LoginBody implements Serializable {
    private String type;
    private String code;
    private String uid;

    public LoginBody(String type, String code, String uid) {
        this.type = type;
        this.code = code;
        this.uid = uid;
    }
}
