/*
 * Carries task_status, log_id and task_id as raw strings, with field names matching the snake-case
 * keys.
 */
package com.renledex.quting.bean;

/**
 * 百度任务创建返回数据
 */
public class BaiduTaskCreateInfo {

    public String task_status;
    public String log_id;
    public String task_id;
}
