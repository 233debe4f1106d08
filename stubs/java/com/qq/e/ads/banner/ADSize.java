// Stand-in for the GDT (Tencent ads) SDK (com.qq.e), not served by any registry: only the members this app calls.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
