/*
 * Gives empty bodies for every xUtils ProgressCallback event, so a request callback can subclass
 * this and override only the events it uses, such as onSuccess or onLoading's total/current
 * progress.
 */
package com.tj.tjbase.http;

import org.xutils.common.Callback;

/**
 * 请求回调的基类（xUtils 回调形状），子类只需覆写关心的事件。
 *
 * @param <T> 返回结果类型
 */
public abstract class CallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
