/*
 * Settings payload: an int status, an about-us text and a description.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 配置
 */
public class SettingConfig implements Serializable{

    public int status;
    public String about_us;
    public String desc;
}
