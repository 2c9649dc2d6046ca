/*
 * Decides whether a like on content or a comment may be sent, sends it through BaseApi, and
 * records accepted likes locally through TopDao. handleTop first asks TopDao whether the Top is
 * already stored; if it is, only a toast appears and the callback never runs, otherwise
 * addTopDateByContent builds an xUtils callback and picks the endpoint by the Top's type. The
 * local record is written before the caller's callback fires, so a caller that re-reads the like
 * state inside onComplete already sees it as liked. Exceptions are printed and swallowed, apart
 * from exist.
 */
package com.tj.tjbase.function.top;

import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.Top;
import com.tj.tjbase.http.BaseApi;
import com.tj.tjbase.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * Description: 点赞 逻辑处理
 */
public class TopHandler {
    /**
     * 判断是否已点赞
     *
     * @param top
     * @return
     * @throws DbException
     */
    public static boolean exist(Top top) throws DbException {
        // A fresh TopDao is used per call; any DbException reaches the caller, unlike handleTop
        // and handleISTop, which catch it.
        return new TopDao().exist(top);
    }

    /**
     * “点赞”操作
     *
     * @param top
     * @param tci 点赞后的回调
     */
    public static void handleTop(Top top, TopCallbackInterface tci) {
        if (top == null) return;

        try {
            if (new TopDao().exist(top)) {
                ToastUtils.showToast("已经点过点赞");
            } else {
                addTopDateByContent(top, tci);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false both when the Top is not stored and when the lookup throws, so callers cannot
     * tell the two apart.
     */
    public static boolean handleISTop(Top top) {
        boolean isTop = false;
        try {
            isTop = new TopDao().exist(top);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return isTop ? true : false;
    }

    /**
     * 添加点赞接口
     *
     * @param top
     * @param tci
     */
    public static void addTopDateByContent(final Top top, final TopCallbackInterface tci) {
        try {

            Callback.CommonCallback back = new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        // A body that is not JSON or has no int "suc" throws here, so neither the
                        // toast nor tci runs.
                        int suc = new JSONObject(result).getInt("suc");
                        if (suc == Result.SUC_SUCCESS) {
                            // Stored before tci is told, so TopHandler.exist already returns true
                            // inside onComplete.
                            new TopDao().addTop(top);
                            ToastUtils.showToast("点赞成功");
                        } else {
                            ToastUtils.showToast("点赞失败");
                        }
                        if (tci != null) {
                            tci.onComplete(suc == Result.SUC_SUCCESS ? true : false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (tci != null) {
                        tci.onComplete(false);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            };
            // Any type other than TYPE_CONTENT is sent as a comment like, with the content id used
            // as the comment id.
            if (top.getType() == Top.TYPE_CONTENT) {
                BaseApi.addTopDataByContent(top.getContentType(), top.getContentId(), back);
            } else {//评论
                BaseApi.addTopDataComment(top.getContentId(), back);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
