/*
 * Produces the pair by drawing 16 random bytes for aid and hashing that hex text for eid, with
 * both values printed by one hex routine.
 */
package com.zalletia.des;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * 视频地址的防盗链参数：每次播放生成随机的 aid（randEnc），再由同一个 aid 算出 eid（OutEnc），
 * 以 "&aid=...&eid=..." 附在视频地址后。服务端用同样的算法由 aid 算出 eid 并比较。
 * aid：16个随机字节的32位小写十六进制串；eid：aid（UTF-8）的 SHA-256 摘要的64位小写十六进制串。
 */
public class VideoEncrypt {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randEnc() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return toHex(bytes);
    }

    public static String OutEnc(String aid) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(aid.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 and UTF-8 are required on every Java platform, so these wrap checked
            // exceptions that should not occur.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign extension: byte 0xAB is -85, shifted it is -6, masked it is
            // 10, printed as a; forDigit gives lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
