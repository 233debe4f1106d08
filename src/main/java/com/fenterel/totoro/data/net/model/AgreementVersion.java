/*
 * Tells the client whether to show a newer user agreement, where to load it and which version it
 * is.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Current user agreement (common/settings/userprotocol); protocolShow tells whether the user has
 * to accept a newer version than the one sent.
 */
public class AgreementVersion implements Serializable {

    public boolean protocolShow;

    /**
     * "1" for the first kind of agreement page.
     */
    public String protocolType;

    public String protocolURL;

    /**
     * The version to record once the user accepts.
     */
    public int newProtocolVersion;
}
