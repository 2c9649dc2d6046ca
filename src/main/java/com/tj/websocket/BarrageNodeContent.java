package com.tj.websocket;

/**
 * What a barrage message carries, both ways: the member who sent it and its type, 1 a comment
 * (text in content), 2 a like, 5 or 9 the live has ended, 6 the number of viewers now (count).
 * The app sends types 1 and 2; the server relays them to every client of the live.
 */
public class BarrageNodeContent {
    private String name;
    private int memberId;
    private String memberImageUrl;
    private String memberNickname;
    private int type;
    private int count;
    private BarrageNodeContentContent content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getMemberImageUrl() {
        return memberImageUrl;
    }

    public void setMemberImageUrl(String memberImageUrl) {
        this.memberImageUrl = memberImageUrl;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public void setMemberNickname(String memberNickname) {
        this.memberNickname = memberNickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BarrageNodeContentContent getContent() {
        return content;
    }

    public void setContent(BarrageNodeContentContent content) {
        this.content = content;
    }
}
