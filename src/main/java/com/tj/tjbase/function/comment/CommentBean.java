package com.tj.tjbase.function.comment;

import com.tj.tjbase.bean.BaseContent;

/**
 * 评论列表、发表评论所针对的内容：内容标识(id、contentId、类型、来源标识)加标题
 */
public class CommentBean extends BaseContent {

    private String title;

    public CommentBean(int id, int contentId, int typeContent, int typeFlag, String title) {
        super(id, contentId, typeContent, typeFlag);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
