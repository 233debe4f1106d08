// Stand-in for the LeanCloud SDK (com.avos.avoscloud), not served by any registry: only the members this app calls.
package com.avos.avoscloud;

public class AVException extends Exception {

    private final int code;

    /**
     * Unlike LeanCloud's AVException, there is no getCode.
     */
    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }
}
