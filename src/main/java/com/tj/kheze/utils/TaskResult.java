/*
 * Two-valued outcome of a background task: OK or FAILED.
 */
package com.tj.kheze.utils;

/**
 * 后台任务的结果。
 */
public enum TaskResult {
    OK,
    FAILED
}
