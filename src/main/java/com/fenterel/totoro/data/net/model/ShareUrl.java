/*
 * Pairs a share link with a picture URL, both stored as plain strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareUrl implements Serializable {
    public String shareUrl;
    public String picUrl;
}
