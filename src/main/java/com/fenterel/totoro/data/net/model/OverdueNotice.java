/*
 * Holds one boxed Long time, which stays null when no value is set.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class OverdueNotice implements Serializable {

    public Long time;
}
