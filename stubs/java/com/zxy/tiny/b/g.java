// Stand-in for Tiny (com.zxy.tiny), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.zxy.tiny.b;

/**
 * FileCallback: the result of a file compression, on the main thread.
 */
public interface g {

    void a(boolean isSuccess, String outfile, Throwable t);
}
