/*
 * Holds a real name, an identity card number and an optional mobile number.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/************************
 * 用户实名
 ***********************/
public class RealNameBody implements Serializable{

    /**
     * real_name : string必填真实姓名
     * identity_card : string必填身份证号
     * mobile : Integer必填手机号
     */
    public String real_name;
    public String identity_card;
    public Long mobile;

    public RealNameBody(String real_name, String identity_card, Long mobile) {
        this.real_name = real_name;
        this.identity_card = identity_card;
        this.mobile = mobile;
    }

    /**
     * Leaves mobile null, whereas the three-argument constructor also fills it.
     */
    public RealNameBody(String real_name, String identity_card) {
        this.real_name = real_name;
        this.identity_card = identity_card;
    }
}
