/*
 * Carries a title, a desc and a boxed Integer type, all set by the constructor; type may be null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SquareCreateBody implements Serializable{

    public String title;
    public String desc;
    public Integer type;

    public SquareCreateBody(String title, String desc, Integer type) {
        this.title = title;
        this.desc = desc;
        this.type = type;
    }
}
