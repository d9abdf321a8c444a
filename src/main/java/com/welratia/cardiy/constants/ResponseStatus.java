/*
 * Status codes 0 to 3; interface fields are implicitly public, static and final.
 */
package com.welratia.cardiy.constants;

public interface ResponseStatus {
    /**
     * 成功状态
     */
    public int STATUS_OK = 0;
    /**
     * 异常状态
     */
    public int STATUS_ERROR = 1;
    /**
     * 未登录状态
     */
    public int STATUS_NOT_REGIST = 2;
    /**
     * 过期
     */
    public int STATUS_OVERDUE = 3;
}
