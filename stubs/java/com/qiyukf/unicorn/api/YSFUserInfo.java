// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

/**
 * The signed-in user: id, auth token and extra profile data as a JSON string.
 */
public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
