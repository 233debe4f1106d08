// Stand-in for the old WeChat SDK (libammsdk, com.tencent.mm.sdk), not served by any registry: only the members this app calls.
package com.tencent.mm.sdk.modelmsg;

/**
 * The old SDK's login request. The served WeChat open SDK carries the same request under its new
 * package, so Req is that class (scope and state fields included) and can be sent through the
 * served IWXAPI.
 */
public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends com.tencent.mm.opensdk.modelmsg.SendAuth.Req {
    }
}
