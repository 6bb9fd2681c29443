/*
 * Encrypts text with AES under a fixed key and renders bytes as lowercase hex, so the ciphertext
 * can be sent as text.
 */
package jalvanor.co.com.slidingmenu;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the recharge request's key with the AES key that the recharge server shares.
 */
public class Wall {
    private static final String SECRET_KEY = "EarnTalktimeWall";

    public byte[] encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(text.getBytes("UTF-8"));
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // %02x gives two digits per byte, so the hex is twice the input length. A negative
            // byte prints unsigned: -1 gives ff.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
