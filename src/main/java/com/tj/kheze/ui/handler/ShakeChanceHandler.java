/*
 * Asks the server for one more raffle chance after the user finishes a task such as voting or
 * commenting. No request is sent when the raffle id is not positive or no user is logged in. The
 * result comes back through the optional callback and is true only when the server both succeeds
 * and returns a positive "chance" in its data; only in that case is the server message shown as a
 * toast.
 */
package com.tj.kheze.ui.handler;

import android.content.Context;

import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.bean.User;

import org.json.JSONObject;

/**
 * 完成任务（评论、投票等）后向抽奖活动领一次摇奖机会，并提示结果。
 */
public class ShakeChanceHandler {

    /** 任务类型：投票 */
    public static final int TYPE_VOTE = 3;
    /** 任务类型：评论 */
    public static final int TYPE_COMMENT = 6;

    /**
     * @param raffleId 抽奖活动 id
     * @param realId   任务所属内容的 id
     * @param type     任务类型（TYPE_VOTE、TYPE_COMMENT）
     * @param callback 领到一次新机会时 onComplete(true)，否则 onComplete(false)；可为 null
     */
    public static void getDrawRaffleChance(Context context, int raffleId, int realId, int type,
                                           final CallbackInterface callback) {
        // Returning false here without a request means callers always get exactly one answer, even
        // when the user is not logged in or the raffle id is 0 or negative.
        if (raffleId <= 0 || !User.isAlreadyLogined()) {
            if (callback != null) callback.onComplete(false);
            return;
        }
        Api.getDrawRaffleChance(raffleId, realId, type, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Result res = JsonParser.getResult(result);
                // Stays false unless both the success flag and the parsed data agree. For example,
                // a successful reply whose data has "chance": 0, or has no data at all, still
                // reports false and shows no toast.
                boolean got = false;
                if (res.isSuccess()) {
                    try {
                        JSONObject data = JsonParser.filterData(result);
                        got = data != null && data.optInt("chance") > 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (got) {
                        ToastUtils.showToast(res.getMsg());
                    }
                }
                if (callback != null) callback.onComplete(got);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network or server errors count as no chance gained, so the callback is not left
                // waiting.
                if (callback != null) callback.onComplete(false);
            }
        });
    }
}
