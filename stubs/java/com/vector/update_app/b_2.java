// Stand-in for update_app (com.vector.update_app), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.vector.update_app;

/**
 * UpdateCallback: what to do once the update information is known. By default a new version is
 * shown in the update dialog and "no new version" is ignored.
 */
public class b_2 {

    protected void hasNewApp(UpdateAppBean updateApp, a_2 updateAppManager) {
        updateAppManager.showDialog();
    }

    protected void noNewApp(String error) {
    }
}
