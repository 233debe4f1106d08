// Stand-in for the Baidu app-union (app wall) SDK (com.baidu.ops.appunion), not served by any registry: only the members this app calls.
package com.baidu.ops.appunion.sdk.download;

/**
 * State of an app-wall download, as stored in the "status" column of the SDK's download
 * database. The numbering is the stand-in's own (nothing in this app writes that column);
 * codes not listed map to UNKNOWN.
 */
public enum DownloadState {
    UNKNOWN(-1),
    DOWNLOADING(1),
    PAUSE(2),
    FAILED(3),
    CANCEL(4),
    FINISH(5);

    private final int code;

    DownloadState(int code) {
        this.code = code;
    }

    public static DownloadState getState(int code) {
        for (DownloadState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
