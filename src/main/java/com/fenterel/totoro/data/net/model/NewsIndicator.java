/*
 * One news tab: title, name, category and link, plus an isSelect flag that is false until set.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class NewsIndicator implements Serializable {

    public String title;
    public String name;
    public String category;
    public String href;
    public boolean isSelect;
}
