/*
 * Extends BaseModel with the URL, title, description and icon used for sharing.
 */
package com.fenterel.totoro.data.net.model;

public class ShareAgentTask extends BaseModel{
    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    public String shareIcon;
}
