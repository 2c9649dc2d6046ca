/*
 * Content identity inherited from BaseContent plus a title that comment screens can change.
 */
package com.tj.tjbase.function.comment;

import com.tj.tjbase.bean.BaseContent;

/**
 * 评论列表、发表评论所针对的内容：内容标识(id、contentId、类型、来源标识)加标题
 */
public class CommentBean extends BaseContent {

    private String title;
    /** 评论所用的内容类型值：问政(21)等不在 TypeContent 里的类型也原样保留 */
    private int contentType;

    public CommentBean(int id, int contentId, int typeContent, int typeFlag, String title) {
        super(id, contentId, typeContent, typeFlag);
        this.title = title;
        // Copied once from typeContent in the constructor and never changed, since there is no
        // setter; getContentType returns that raw int.
        this.contentType = typeContent;
    }

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
