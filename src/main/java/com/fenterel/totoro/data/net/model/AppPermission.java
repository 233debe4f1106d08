/*
 * Holds one permission's name, its granted state, failure texts and the settings action that fixes
 * it.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * One permission checked on the permissions screen.
 */
public class AppPermission implements Serializable {

    public String permissions;

    public boolean permissionsStatus;

    public String permissionsFail;

    public String permissionsFailDesc;

    /**
     * Settings action that lets the user grant the permission.
     */
    public String permissionsAction;

    /**
     * The status is the fourth argument, not the second as in the field order.
     */
    public AppPermission(String permissions, String permissionsFail, String permissionsFailDesc,
                         boolean permissionsStatus, String permissionsAction) {
        this.permissions = permissions;
        this.permissionsFail = permissionsFail;
        this.permissionsFailDesc = permissionsFailDesc;
        this.permissionsStatus = permissionsStatus;
        this.permissionsAction = permissionsAction;
    }
}
