/*
 * Extends BaseResult with a nested Data pair: the new access token and the refresh token, both
 * plain strings read through getters.
 */
package com.core.result;

public class RefreshTokenResult extends BaseResult {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        private String refreshToken;

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }
    }
}
