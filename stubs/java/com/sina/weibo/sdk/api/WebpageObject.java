// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.api;

/**
 * A web page to share. The app fills it either by the plain names (actionUrl, title,
 * thumbData) or by the obfuscated ones (a = actionUrl, d_3 = title, f = thumbData); either
 * url makes the message shareable.
 */
public class WebpageObject {

    public String actionUrl;
    public String title;
    public byte[] thumbData;

    public String a;
    public String d_3;
    public byte[] f;

    String resolvedActionUrl() {
        return actionUrl != null ? actionUrl : a;
    }
}
