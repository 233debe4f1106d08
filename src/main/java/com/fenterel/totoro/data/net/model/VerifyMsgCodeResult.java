/*
 * Result of a code check: a success flag, false by default, and a desc string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class VerifyMsgCodeResult implements Serializable{
    public String desc;
    public boolean success;
}
