// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

/**
 * Chat screen look: colours are colour values, the message backgrounds, button colour list and
 * audio animations are resource ids, rightAvatar is an image url.
 */
public class UICustomization {
    public int msgBackgroundColor;
    public boolean titleCenter;
    public int titleBarStyle;
    public int titleBackgroundColor;
    public int msgItemBackgroundLeft;
    public int msgItemBackgroundRight;
    public int buttonBackgroundColorList;
    public int audioMsgAnimationLeft;
    public int audioMsgAnimationRight;
    public String rightAvatar;
}
