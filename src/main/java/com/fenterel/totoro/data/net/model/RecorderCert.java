/*
 * Audio proof record filled through the constructor: a URL, a sec string, an audio result and a
 * flag for local upload.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class RecorderCert implements Serializable {
    public String url;
    public String sec;
    public String audio_result;
    public boolean local_upload;

    public RecorderCert(String url, String sec, String audio_result, boolean local_upload) {
        this.url = url;
        this.sec = sec;
        this.audio_result = audio_result;
        this.local_upload = local_upload;
    }
}
