/*
 * Holds a name together with its code; the two-argument constructor is the only one, so both
 * values are supplied at creation.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 触乐的筛选条件分类
 */
public class TouchDetailsTypeBean implements Serializable {
    public String name;
    public String code;

    public TouchDetailsTypeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

}
