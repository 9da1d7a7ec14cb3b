/*
 * Holds one public, mutable static flag, isSDK, initially true.
 */
package com.selmemex.max.helper;

public class SdkHelper {
    public static boolean isSDK = true;
}
