/*
 * Serializable holder for a dest_id string and an up_desc string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class UplinkSms implements Serializable{
    public String dest_id;
    public String up_desc;
}
