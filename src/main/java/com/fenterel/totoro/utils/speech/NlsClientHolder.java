/*
 * Lazily creates one shared NlsClient with double-checked locking; the volatile field makes other
 * threads see the client only once it is fully built.
 */
package com.fenterel.totoro.utils.speech;

import com.alibaba.idst.util.NlsClient;

public class NlsClientHolder {
    private static volatile NlsClient client;

    /**
     * 获取nlsClient 单例
     */
    public static NlsClient getClient() {
        if (client == null) {
            synchronized (NlsClientHolder.class) {
                if (client == null) {
                    client = new NlsClient();
                }
            }
        }
        return client;
    }
}
