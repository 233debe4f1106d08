// Stand-in for FileDownloader (com.liulishuo.filedownloader; the served aar has obfuscated members the callers do not match): only the members this app calls.
package com.liulishuo.filedownloader;

/**
 * Callbacks of a download, called on the main thread: pending once, progress while bytes arrive,
 * then completed or error.
 */
public abstract class FileDownloadListener {

    protected abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void completed(BaseDownloadTask task);

    protected abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void error(BaseDownloadTask task, Throwable e);

    protected abstract void warn(BaseDownloadTask task);
}
