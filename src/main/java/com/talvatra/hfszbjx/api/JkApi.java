/*
 * Path constants, each starting with a slash, that are appended directly to the base URL string.
 */
package com.talvatra.hfszbjx.api;

/**
 * 接口地址（相对 Const.BASE_URL）
 */
public final class JkApi {

    public static final String getAppProductBase = "/renren-api/api/getAppProductBase";

    public static final String getTotal = "/renren-api/api/getTotal";

    public static final String getQList = "/renren-api/api/getQList";

    public static final String feedback = "/renren-api/api/feedback";
}
