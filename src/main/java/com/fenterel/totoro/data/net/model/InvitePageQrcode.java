/*
 * Serializable invite page data: invite text, a subscriber count kept as a String, backgrounds, a
 * QR code URL and movie fields.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class InvitePageQrcode implements Serializable {

    /**
     * inviteStr : 长按保存二维码，多渠道转发
     * subscribeCount : 39
     */

    public String inviteStr;
    public String subscribeCount;
    public String inviteBackground;
    public String qrcodeUrl;
    public String inviteMovie;
    public String inviteMovieHeadImg;
    public List<String> inviteBack;
}
