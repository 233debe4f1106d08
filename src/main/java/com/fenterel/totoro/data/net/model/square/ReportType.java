/*
 * One report choice: an int code, its description, and a selection flag that starts false.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

public class ReportType implements Serializable {

    public int type;
    public String desc;
    /**
     * 是否选中的标记
     */
    public boolean isSelect = false;
}
