/*
 * Wraps a list of WithdrawRecord rows in the withdrawDailyModels field.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawRecordWrapper implements Serializable {
    public List<WithdrawRecord> withdrawDailyModels;
}
