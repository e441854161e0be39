package com.core.result;

/**
 * 接口返回的公共部分：code 0 为成功，10020 / 10021 为 token 失效
 */
public class BaseResult {

    /**
     * Defaults to 0 when the JSON omits it, which reads as success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
