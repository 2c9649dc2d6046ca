package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.bean.PicBean;

import java.util.List;

/**
 * One question to the authorities, as the list and detail calls return it. auditStatus is "1"
 * approved, "2" rejected, anything else not reviewed yet; handleStatus "2" means replied, with
 * replyContent and handleTime. A question carries either a video (streamInfo) or pictures.
 * channel and recommendList are not sent by the server: the list screen uses them to build its
 * channel row and its banner row of top questions.
 */
public class AskPoliticsVo {
    private int id;
    private String title;
    private String description;
    private String creationTime;
    private String remark;
    private String auditStatus;
    private String handleStatus;
    private String replyContent;
    private String handleTime;
    private int commentCount;
    private String shareUrl;
    private StreamInfo streamInfo;
    private List<PicBean> pictureUrlList;

    private boolean channel;
    private List<AskPoliticsVo> recommendList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    public List<PicBean> getPictureUrlList() {
        return pictureUrlList;
    }

    public boolean isChannel() {
        return channel;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public List<AskPoliticsVo> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<AskPoliticsVo> recommendList) {
        this.recommendList = recommendList;
    }
}
