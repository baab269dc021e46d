/*
 * Decides whether a dotted version is older by comparing parts as integers; e.g. 1.2.10 against
 * 1.3.0 returns true at the second part, since 2 < 3.
 */
package com.lorretra.health.utils;

// 获取版本信息的格式转换
public class VersionUtil {
    // 是否需要更新版本，需要更新返回true，不需要更新返回false
    // 版本信息的格式必须一致
    public static boolean isNeedUpdate(String current, String latest) {
        String[] currentArr = current.split("\\.");
        String[] latestArr = latest.split("\\.");
        // Different part counts, such as 1.2 against 1.2.1, return false; non-numeric parts throw
        // NumberFormatException.
        if (currentArr.length == latestArr.length) { // 确保版本的格式一致，主次修订号均存在
            for (int i = 0; i < currentArr.length; i++) {
                if (Integer.parseInt(currentArr[i]) < Integer.parseInt(latestArr[i])) {
                    return true;
                }
                if (Integer.parseInt(currentArr[i]) > Integer.parseInt(latestArr[i])) {
                    return false;
                }
            }
        }
        return false;
    }
}
