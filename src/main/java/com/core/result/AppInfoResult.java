/*
 * Extends BaseResult with a nested Data object whose only content is the registration code string.
 */
package com.core.result;

public class AppInfoResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        // 备案号
        private String registerCode;

        public String getRegisterCode() {
            return registerCode;
        }
    }
}
