// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry: only the members this app calls.
package com.tencent.connect.share;

/**
 * Bundle keys and values for Tencent.shareToQQ. The app writes the same "req_type" key by hand
 * in its Java share code.
 */
public final class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";

    private QQShare() {
    }
}
