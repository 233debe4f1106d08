// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry: only the members this app calls.
package com.tencent.connect.common;

public final class Constants {

    /** Request code of the QQ share screen; the app also writes it as the literal 10103. */
    public static final int REQUEST_QQ_SHARE = 10103;
    /** Request code of the Qzone share screen; the app also writes it as the literal 10104. */
    public static final int REQUEST_QZONE_SHARE = 10104;

    private Constants() {
    }
}
