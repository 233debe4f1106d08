/*
 * A success delivers only the URL. A failure delivers the key and the message through two separate
 * methods, and progress delivers the key with the fraction sent.
 */
package com.fenterel.upload;

/**
 * Result of one QiniuUploader upload, called on the main thread. Only onSuccess must be
 * implemented; a failure is reported to both onError (with the upload key) and onFailure (with the
 * error message), so an implementation overrides the one it needs.
 */
public interface UploadCallback {

    /**
     * @param url the address the uploaded file is served from
     */
    void onSuccess(String url);

    /**
     * @param percent fraction sent, 0 to 1
     */
    default void onProgress(String key, double percent) {
    }

    default void onError(String key) {
    }

    default void onFailure(String error) {
    }
}
