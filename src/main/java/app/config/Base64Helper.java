/*
 * Decodes a Base64 string with the DEFAULT flags and returns the result as text. Any exception
 * during decoding, including from a null source or malformed input, yields an empty string.
 */
package app.config;

import android.util.Base64;

public class Base64Helper {
    public static String decodeBase64(String source) {
        byte[] bytesData = null;

        try {
            bytesData = Base64.decode(source.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        String result = "";
        if (bytesData != null) {
            try {
                result = new String(bytesData);
            } catch (Exception ignored) {
            }
        }

        return result;
    }
}
