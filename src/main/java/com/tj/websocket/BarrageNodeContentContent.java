package com.tj.websocket;

/**
 * The body of a barrage message: the comment text, and for gifts their number, picture and
 * amount (sent as empty strings when unused).
 */
public class BarrageNodeContentContent {
    private String textContent;
    private String number;
    private String picUrl;
    private String amount;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
