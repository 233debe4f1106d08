/*
 * Carries a single integer, right_rate, and nothing else.
 */
package com.fenterel.totoro.data.net.model.judge;

import java.io.Serializable;

public class SubmitVerify implements Serializable {
    public int right_rate;
}
