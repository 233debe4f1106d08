/*
 * Describes an app offered for a reward try, with identity based only on packageName.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * An app the user can download and try for a reward. Two packages are equal when their package
 * names are.
 */
public class AppPackage implements Serializable {

    public String name;

    public String packageName;

    public String versionName;

    public String downloadUrl;

    public String iconUrl;

    public String desc;

    /**
     * Reward in the minor unit.
     */
    public long amount;

    /**
     * Minimum running time in milliseconds before the try counts.
     */
    public long runningTime;

    /**
     * Channel code (event.model.Channel code).
     */
    public long channel;

    /**
     * Id handed back to the server with the install report.
     */
    public String id_pass_back;

    /**
     * Opened from the check-in (launch task) list.
     */
    public boolean isCheckin;

    /**
     * Only downloaded and installed, no try is tracked.
     */
    public boolean isDownLoadOnly;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppPackage)) {
            return false;
        }
        String other = ((AppPackage) o).packageName;
        // For example, two packages with the same packageName but different amounts are equal, and
        // two with a null packageName are equal too.
        return packageName == null ? other == null : packageName.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null packageName hashes to 0, so a HashSet keeps one package per
        // package name.
        return packageName == null ? 0 : packageName.hashCode();
    }
}
