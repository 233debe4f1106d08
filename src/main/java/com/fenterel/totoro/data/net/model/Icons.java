/*
 * Serializable icon holder carrying one px100 image string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class Icons implements Serializable {

    public String px100; // 图标内容
}
