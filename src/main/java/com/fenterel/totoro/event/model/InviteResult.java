/*
 * Immutable event holding one activity result (request code, result code and data intent); data
 * may be null when the result carries none.
 */
package com.fenterel.totoro.event.model;

import android.content.Intent;

/**
 * An activity result of the QQ share flow, forwarded from MainActivity to the invite page, which
 * hands it to the share helper.
 */
public class InviteResult {
    public final int request;
    public final int result;
    public final Intent data;

    public InviteResult(int request, int result, Intent data) {
        this.request = request;
        this.result = result;
        this.data = data;
    }
}
