/*
 * Runs division and multiplication on the decimal string forms of the inputs through BigDecimal,
 * then turns the result back into a double.
 */
package com.talvatra.hfszbjx.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的小数运算（BigDecimal，四舍五入）
 */
public class DoubleUtils {

    // 除法默认保留的小数位数
    private static final int DEFAULT_DIV_SCALE = 10;

    /**
     * 除法，保留 scale 位小数，例：2 / 3，scale 4 得 0.6667
     */
    public static double divide(Double v1, Double v2, int scale) {
        // Building from toString uses the shortest decimal form, so 0.1 stays 0.1; new
        // BigDecimal(double) would carry the binary error.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        // Giving divide a scale and a rounding mode stops quotients that never end, such as 1/3,
        // from throwing ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 除法，保留 10 位小数
     */
    public static double divide(Double v1, Double v2) {
        return divide(v1, v2, DEFAULT_DIV_SCALE);
    }

    /**
     * 乘法，保留 scale 位小数，例：0.6667 * 100，scale 2 得 66.67
     */
    public static double mul(Double v1, Double v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.multiply(b2).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 乘法，不舍入
     */
    public static double mul(String v1, String v2) {
        // Inputs must be numeric strings; anything else makes the BigDecimal constructor throw
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }
}
