/*
 * Event carrying a level, an isShow flag and a waveValue; the class is not Serializable.
 */
package com.fenterel.totoro.data.net.model;

public class WaveMessageEvent {
    public int level;
    public boolean isShow;
    public int waveValue;

    /**
     * Prints only waveValue and isShow, under the name MessageEventForWave; level is left out.
     */
    @Override
    public String toString() {
        return "MessageEventForWave{" +
                "waveValue=" + waveValue +
                ", isShow=" + isShow +
                '}';
    }
}
