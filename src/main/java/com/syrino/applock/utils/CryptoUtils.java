/*
 * Hashes a string with SHA-1 over its UTF-8 bytes and returns the digest as lowercase hex, or an
 * empty string if any step throws.
 */
package com.syrino.applock.utils;

import java.security.MessageDigest;

public class CryptoUtils {

    public static String encryptSha1(String password)  {
        try{
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");

            byte[] passwordBytes = password.getBytes("UTF-8");
            crypt.update(passwordBytes, 0, passwordBytes.length);

            return convertToHex(crypt.digest());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    private static String convertToHex(byte[] data) {
        StringBuilder builder = new StringBuilder();

        for (byte d : data) {
            int shift = 4;
            // Each byte yields two characters, high nibble first. The & 0xF drops the sign bits
            // that >>> leaves on negative bytes, so (byte)0xA0 gives 'a' then '0', and 0x3F gives
            // '3' then 'f'.
            int halfByte = (d >>> shift) & 0xF;
            int twoHalfs = 0;

            // The loop runs exactly twice: twoHalfs is 0 and then 1, and the check 1 < 1 ends it.
            do {
                if ((0 <= halfByte) && (halfByte <= 9)) {
                    builder.append((char) ('0' + halfByte));
                } else {
                    builder.append((char) ('a' + halfByte - 10));
                }

                halfByte = d & 0xF;

            } while (twoHalfs++ < 1);
        }

        return builder.toString();
    }

}
