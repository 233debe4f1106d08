/*
 * Splits WithdrawRedPacket entries into two lists, enableRedPackets and disableRedPackets.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class WithdrawRedPackets implements Serializable{
    public List<WithdrawRedPacket> enableRedPackets;
    public List<WithdrawRedPacket> disableRedPackets;
}
