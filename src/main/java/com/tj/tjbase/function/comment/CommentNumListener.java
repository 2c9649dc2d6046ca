/*
 * Single-method callback with no arguments, so it also works as a lambda target.
 */
package com.tj.tjbase.function.comment;

/**
 * 评论数图标点击监听
 */
public interface CommentNumListener {
    void onClickCommentNumListener();
}
