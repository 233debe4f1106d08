/*
 * Bundles a reason, the offered report types and a boxed report_type that stays null until set.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class ReportInfo implements Serializable {

    public String reason;
    public List<ReportType> reportTypes;
    public Integer report_type;
}
