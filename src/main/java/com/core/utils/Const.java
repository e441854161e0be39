package com.core.utils;

/**
 * 常量
 */
public class Const {

    /**
     * 后台服务地址，HttpUtils 的每个接口都拼在它后面
     */
    public static final String BASE_URL = "http://127.0.0.1:18765";
}
