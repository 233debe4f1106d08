/*
 * One tab label from the server, plus a client-only flag marking which tab is currently chosen.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A tab of the Baidu video labelling page (video/baidu/tags).
 */
public class BdVideoIndicator implements Serializable {

    public String basics_label;

    /**
     * The selected tab; kept on the client.
     */
    public boolean isSelect;
}
