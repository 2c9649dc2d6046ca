/*
 * Builds the two comment requests on BaseApi: a paged GET that lists the comments for one content,
 * and a POST that adds a comment. Both identify the content by contentId and contentType from the
 * CommentBean, add the member id and node code through BaseApi helpers, and return the Cancelable.
 */
package com.tj.kheze.ui.comment;

import com.tj.tjbase.bean.Page;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * 内容评论接口：评论列表(分页)与发表评论
 */
public class CommentApi extends BaseApi {

    /**
     * 评论列表：data.list 为评论，data.total 为总数，pageNo 从 0 开始
     */
    public static Callback.Cancelable listCommentData(CommentBean commentBean, Page page, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("listCommentData");
        params.addQueryStringParameter("contentId", commentBean.getContentId());
        params.addQueryStringParameter("contentType", commentBean.getContentType());
        // Paging values come from the caller's Page, so the caller moves pages by changing that
        // object.
        setPageParams(params, page);
        setMemberId(params);
        setNodeCode(params);
        return get(params, callback);
    }

    /**
     * 发表评论
     */
    public static Callback.Cancelable addCommentData(CommentBean commentBean, String text, Callback.CommonCallback<String> callback) {
        ReqParams params = getReqParams("addCommentData");
        params.addBodyParameter("contentId", commentBean.getContentId());
        params.addBodyParameter("contentType", commentBean.getContentType());
        params.addBodyParameter("content", text);
        // A null title is sent as an empty string.
        params.addBodyParameter("title", commentBean.getTitle() == null ? "" : commentBean.getTitle());
        setMemberId(params);
        setNodeCode(params);
        return post(params, callback);
    }
}
