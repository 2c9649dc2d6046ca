package com.tj.tjanchorshow.push.tool;

/**
 * 推流的视频编码配置（编码参数都在 StreamingProfile 上设置）
 */
public class EncodingConfig {
}
