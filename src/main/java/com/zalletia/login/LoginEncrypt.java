/*
 * Hashes the password's UTF-8 bytes with SHA-256 and prints the 32-byte digest as hex, two
 * characters per byte, high nibble first.
 */
package com.zalletia.login;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录、注册、改密、绑定手机时密码的传输编码：明文密码 -> SHA-256 摘要的64位小写十六进制串。
 * 同一密码总得到同一个串，只含[0-9a-f]，可直接拼进URL；服务端保存注册时收到的串，
 * 之后登录、改密时比较收到的串。
 */
public class LoginEncrypt {

    public static String Enc(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking after the shift drops the sign bits of negative bytes, so each nibble is
                // 0 to 15.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Both algorithms are required on Java platforms; the unchecked wrapping keeps callers
            // free of checked exceptions.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
