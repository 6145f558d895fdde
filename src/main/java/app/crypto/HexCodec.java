package app.crypto;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static final String[] plainTexts = {"Hello, world", "1234567890"};
    public static final String[] samples = {"RSA sample text"};

    public static final String[] sourceNames = {"sample.txt"};
    public static final String[] encryptedNames = {"sample.enc"};
    public static final String[] decryptedNames = {"sample.dec.txt"};
    public static final String[] plainNames = {"received.enc"};
    public static final String[] restoredNames = {"received.txt"};

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return hex.toString();
    }

    public static byte[] fromHex(byte[] hexText) {
        byte[] data = new byte[hexText.length / 2];
        for (int i = 0; i < data.length; i++) {
            int high = Character.digit(hexText[2 * i], 16);
            int low = Character.digit(hexText[2 * i + 1], 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex digit at " + (2 * i));
            }
            data[i] = (byte) ((high << 4) | low);
        }
        return data;
    }

    /** The Base64 text of a key as one line. */
    public static String decodeString(String base64Text) {
        return base64Text.replace("\r", "").replace("\n", "");
    }

    public static String baseDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + "/crypto/";
    }

    public static String timestampText() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
