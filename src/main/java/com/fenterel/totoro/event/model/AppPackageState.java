/*
 * Pairs an AppPackage with an int state, a subState and an optional message.
 */
package com.fenterel.totoro.event.model;

import com.fenterel.totoro.data.net.model.AppPackage;

public class AppPackageState {
    public int state;
    public String message;
    public AppPackage appPackage;
    public int subState;

    /**
     * Accepts only states 0 to 4 and throws IllegalArgumentException for anything else, so 5 or -1
     * fail.
     */
    public AppPackageState(AppPackage appPackage, int state, int subState) {
        this.appPackage = appPackage;
        if (state == 0 || state == 1 || state == 2 || state == 4 || state == 3) {
            this.state = state;
        } else {
            throw new IllegalArgumentException("no this state:" + state);
        }
        this.subState = subState;
    }

    /**
     * Message form: state is fixed at 3, and subState stays 0.
     */
    public AppPackageState(AppPackage appPackage, String message) {
        this.appPackage = appPackage;
        this.state = 3;
        this.message = message;
    }

}
