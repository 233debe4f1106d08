// Stand-in for the Baidu app-union (app wall) SDK (com.baidu.ops.appunion), not served by any registry: only the members this app calls.
package com.baidu.ops.appunion.sdk.download;

import java.io.Serializable;

/**
 * One app-wall download as sent in the "download" extra of the SDK's status broadcasts and as
 * read back from its download database.
 */
public class Download implements Serializable {

    private static final long serialVersionUID = 1L;

    public long mId;
    public String mUrl;
    public String mFileName;
    public String mSavedPath;
    public long mFileLength;
    public long mCurrentLength;
    public DownloadState mState;
    public String mFailReason;
    public String mETag;
    public String mMimeType;
    public String mSourceKey;
    public boolean mNeedNotification;
    public boolean mNotificationShowed;
}
