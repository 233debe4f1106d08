/*
 * Lazily creates a single IWXAPI held in a static field, using the app id from KeyFacade, and
 * registers that id once at creation; later calls return the same instance and ignore their
 * context.
 */
package com.fenterel.totoro.data.net;

import android.content.Context;

import com.fenterel.keys.facade.KeyFacade;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiProvider {

    private static IWXAPI api;

    public static IWXAPI getApi(Context context) {
        if (api == null) {
            // The context is checked and used only on the first call.
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }
            api = createApi(context);
        }
        return api;
    }

    private static IWXAPI createApi(Context context) {
        String appId = KeyFacade.getSecretKey01();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

}
