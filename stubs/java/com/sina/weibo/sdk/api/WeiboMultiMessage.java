// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, old 4.x API), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.sina.weibo.sdk.api;

/**
 * What one share sends: a web page and/or an image.
 */
public class WeiboMultiMessage {

    public WebpageObject mediaObject;
    public ImageObject imageObject;

    /**
     * True when there is something to share: a page with a url, or an image with data.
     */
    public boolean checkArgs() {
        boolean hasPage = mediaObject != null && mediaObject.resolvedActionUrl() != null;
        boolean hasImage = imageObject != null && imageObject.imageData != null;
        return hasPage || hasImage;
    }
}
