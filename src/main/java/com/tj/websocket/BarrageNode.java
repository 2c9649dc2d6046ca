package com.tj.websocket;

/**
 * One message from the barrage WebSocket of a live. Only messages with checkStatus true are shown;
 * content says what happened (its type) and who did it.
 */
public class BarrageNode {
    private boolean checkStatus;
    private BarrageNodeContent content;

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public BarrageNodeContent getContent() {
        return content;
    }

    public void setContent(BarrageNodeContent content) {
        this.content = content;
    }
}
