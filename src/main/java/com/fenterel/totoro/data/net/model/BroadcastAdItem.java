/*
 * Banner model that also acts on a tap: getDisplayAction gives the label sent to analytics, and
 * invokeAction performs the tap. The invite command is checked before the url, so a banner
 * carrying both switches tabs rather than opening a page. Neither method changes the banner's
 * fields.
 */
package com.fenterel.totoro.data.net.model;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.fragment.main.TabFragment;

import java.io.Serializable;

/**
 * A banner, also sent by web pages through their JS bridge. action names what a tap does: a
 * command such as "goInvite", or nothing when the banner just opens its url.
 */
public class BroadcastAdItem implements Serializable {

    public static final String ACTION_GO_INVITE = "goInvite";

    public String title;

    public String image;

    public String url;

    public String action;

    /**
     * What a tap does, as reported to analytics: the action, or the url when there is none.
     */
    public String getDisplayAction() {
        return TextUtils.isEmpty(action) ? url : action;
    }

    /**
     * Carries out the tap: the invite command switches to the invite tab, a url opens in the web
     * page; anything else does nothing.
     */
    public void invokeAction(Context context) {
        // The constant comes first in equals, so a null action falls through to the url check
        // instead of throwing.
        if (ACTION_GO_INVITE.equals(action)) {
            TabFragment.postSwitchEvent(TabFragment.SwitchFragmentEvent.INVITE);
        } else if (!TextUtils.isEmpty(url) && context != null) {
            // Reached only with a non-empty url and a context; a null context turns the tap into a
            // no-op, while the invite switch needs no context at all.
            WebActivity.start(context, title, url);
        }
    }
}
