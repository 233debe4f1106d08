// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.share;

/**
 * Obfuscated share callback: a() = success, b() = cancel, c() = fail.
 */
public interface a_2 {
    void a();

    void b();

    void c();
}
