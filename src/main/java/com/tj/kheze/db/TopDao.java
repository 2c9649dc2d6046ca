package com.tj.kheze.db;

/**
 * 本地点赞记录，与 tjbase 的点赞记录同一张表
 */
public class TopDao extends com.tj.tjbase.function.top.TopDao {
}
