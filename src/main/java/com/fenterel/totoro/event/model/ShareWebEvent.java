/*
 * Serializable event holding an int share type and whether it succeeded; the class and its
 * accessors are final, and the constructor sets both fields through the setters.
 */
package com.fenterel.totoro.event.model;

import java.io.Serializable;

public final class ShareWebEvent implements Serializable{
    private int type;
    private boolean success;

    public ShareWebEvent(int type, boolean success) {
        setType(type);
        setSuccess(success);
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
