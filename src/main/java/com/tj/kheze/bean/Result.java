package com.tj.kheze.bean;

/**
 * 接口返回的结果码和结果信息（suc 为 1 表示成功），即公共的 {@link com.tj.tjbase.bean.Result}。
 */
public class Result extends com.tj.tjbase.bean.Result {
}
