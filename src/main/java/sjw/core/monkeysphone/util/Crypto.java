package sjw.core.monkeysphone.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way password encoding: the same input always gives the same lower-case hex text, so it can be
 * compared by the server and put into a URL as is.
 */
public class Crypto {

    /**
     * Passwords are sent encrypted; saved passwords from before are encrypted on the next auto
     * login.
     */
    public static boolean enabled = true;

    /**
     * Returns the SHA-256 of the UTF-8 bytes as 64 lower-case hex digits. A null input throws
     * NullPointerException.
     */
    public static String encrypt(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(plain.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives an int from 0 to 255, so every byte prints as exactly two digits,
                // e.g. -1 as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // both are guaranteed on every Java platform
            throw new IllegalStateException(e);
        }
    }
}
