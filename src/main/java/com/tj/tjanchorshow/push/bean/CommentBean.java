/*
 * Plain holder for one barrage log entry, with no logic: the sender's id, nickname and avatar
 * address, plus the text and when it was sent.
 */
package com.tj.tjanchorshow.push.bean;

/**
 * One text barrage sent during a live, as the barrage log keeps it (getTextBarrageLogList): who
 * sent it, what it said and when.
 */
public class CommentBean {
    /**
     * The id of this barrage entry, separate from memberId, which identifies the sender.
     */
    private int id;
    private int memberId;
    private String memberNickname;
    private String memberImageUrl;
    private String textContent;
    /**
     * Kept as the string the answer carries; nothing here parses it into a date.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public String getMemberImageUrl() {
        return memberImageUrl;
    }

    public void setMemberImageUrl(String memberImageUrl) {
        this.memberImageUrl = memberImageUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
