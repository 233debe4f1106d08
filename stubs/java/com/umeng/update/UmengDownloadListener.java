// Stand-in for the old Umeng update SDK (com.umeng.update), not served by any registry: only the members this app calls, under the names its callers use.
package com.umeng.update;

/**
 * Download progress listener. The app never implements it (it passes null), so it has no
 * methods here.
 */
public interface UmengDownloadListener {
}
