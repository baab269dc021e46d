/*
 * Produces a signature by hashing the input with a fixed 16-character salt, then hashing again
 * after interleaving the salt into the first hash's hex digits. md5 does the hashing in both
 * rounds.
 */
package net.ellazo;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具
 * 提供 MD5 签名功能。
 * {@link #sign(String)} 将给定字符串与固定盐拼接后计算 MD5，
 * 再把结果与盐交错排列后再次计算 MD5，
 * {@link #md5(String)} 为底层哈希计算工具方法。
 */
public abstract class PasswordHasher {

    public static String sign(String input) {
        StringBuilder sbSalt = new StringBuilder(16);
        sbSalt.append("17011701");
        sbSalt.append("17011701");
        int saltLength = sbSalt.length();
        if (saltLength < 16) {
            for (int i = 0; i < 16 - saltLength; ++i) {
                sbSalt.append("0");
            }
        }
        String salt = sbSalt.toString();

        // Empty input still produces a hash, because the salt makes the string non-empty.
        String keyBefore = md5(input + salt);
        // 每 3 个字符为一组：哈希的两个字符中间插入一个盐字符
        char[] sign = new char[keyBefore.length() + salt.length()];
        // The MD5 hex is 32 characters and the salt 16, so sign holds 48 characters and the loop
        // runs 16 times. At i = 3 it takes hash characters 2 and 3, with salt character 1 between
        // them.
        for (int i = 0; i < sign.length; i += 3) {
            sign[i] = keyBefore.charAt(i / 3 * 2);
            sign[i + 1] = salt.charAt(i / 3);
            sign[i + 2] = keyBefore.charAt(i / 3 * 2 + 1);
        }
        // 计算签名
        return md5(String.valueOf(sign));
    }

    /**
     * 计算 MD5，返回小写十六进制字符串；输入为空或算法不可用时返回空串
     */
    public static String md5(String s) {
        String mdString = "";
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return mdString;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as whatever
            // bytes that charset produces.
            byte[] bytes = md.digest(s.getBytes());
            for (byte b : bytes) {
                // Masking with 0xFF stops negative bytes from sign-extending, and the zero pad
                // keeps every byte at two digits, e.g. 0x0A becomes 0a.
                String tmp = Integer.toHexString(b & 0xFF);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                result = result + tmp;
            }
            mdString = result;
        } catch (NoSuchAlgorithmException e) {
            // 返回空串
        }
        return mdString;
    }

}
