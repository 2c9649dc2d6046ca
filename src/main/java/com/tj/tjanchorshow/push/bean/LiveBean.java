package com.tj.tjanchorshow.push.bean;

/**
 * The answer of startAnchorLive: where the live's barrage WebSocket node is (scheme and host,
 * e.g. ws://host:port).
 */
public class LiveBean {
    private String barrageServerUrl;

    public String getBarrageServerUrl() {
        return barrageServerUrl;
    }

    public void setBarrageServerUrl(String barrageServerUrl) {
        this.barrageServerUrl = barrageServerUrl;
    }
}
