// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

/**
 * Where a consultation was started from: page uri, title and custom info, plus the staff member
 * to route it to.
 */
public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public long staffId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
