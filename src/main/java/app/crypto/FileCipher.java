package app.crypto;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
    public static DESKeySpec desKeySpec;
    public static SecretKeySpec tripleDesKey;

    private static final String tripleDesAlgorithm;
    private static final String defaultKeyString;
    private static final String desAlgorithm;
    private static final String tripleDesKeyFile;
    private static final String desKeyFile;
    private static final String stringKeySource;

    public static DESKeySpec loadOrCreateDesKey() throws IOException, NoSuchAlgorithmException, InvalidKeyException {
        byte[] secret = new byte[8];
        File stored = new File(desKeyFile);
        if (stored.exists()) {
            FileInputStream input = new FileInputStream(stored);
            input.read(secret);
            input.close();
        } else {
            KeyGenerator generator = KeyGenerator.getInstance(desAlgorithm);
            generator.init(56);
            secret = generator.generateKey().getEncoded();
            FileOutputStream output = new FileOutputStream(stored);
            output.write(secret);
            output.close();
        }
        return new DESKeySpec(secret);
    }

    public static SecretKeySpec loadOrCreateTripleDesKey() throws IOException, NoSuchAlgorithmException {
        byte[] secret = new byte[24];
        File stored = new File(tripleDesKeyFile);
        if (stored.exists()) {
            FileInputStream input = new FileInputStream(stored);
            input.read(secret);
            input.close();
        } else {
            KeyGenerator generator = KeyGenerator.getInstance(tripleDesAlgorithm);
            generator.init(168);
            secret = generator.generateKey().getEncoded();
            FileOutputStream output = new FileOutputStream(stored);
            output.write(secret);
            output.close();
        }
        return new SecretKeySpec(secret, tripleDesAlgorithm);
    }

    public static DESKeySpec desKeySpecOf(String source) throws NoSuchAlgorithmException, InvalidKeyException {
        return new DESKeySpec(source.getBytes());
    }

    public static DESKeySpec desKeySpecEncoded(String encoded) throws NoSuchAlgorithmException, InvalidKeyException {
        return new DESKeySpec(HexCodec.fromHex(encoded.getBytes()));
    }

    public static DESKeySpec desKeySpecDecoded(String encoded) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        String decoded = new String(HexCodec.fromHex(encoded.getBytes()));
        return new DESKeySpec(decoded.getBytes());
    }

    public static SecretKeySpec tripleDesKeyOf(String encoded) throws NoSuchAlgorithmException {
        return new SecretKeySpec(HexCodec.fromHex(encoded.getBytes()), tripleDesAlgorithm);
    }

    public static SecretKeySpec tripleDesKeyRaw(String raw) throws NoSuchAlgorithmException {
        return new SecretKeySpec(raw.getBytes(), tripleDesAlgorithm);
    }

    public static String encodedDesKey() {
        return HexCodec.toHex(desKeySpec.getKey());
    }

    public static String encodedTripleDesKey() {
        return HexCodec.toHex(tripleDesKey.getEncoded());
    }

    public static byte[] encryptDes(byte[] data, DESKeySpec spec) throws Exception {
        SecureRandom random = new SecureRandom();
        SecretKey key = SecretKeyFactory.getInstance(desAlgorithm).generateSecret(spec);
        Cipher cipher = Cipher.getInstance(desAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key, random);
        return cipher.doFinal(data);
    }

    public static byte[] encryptTripleDes(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(tripleDesAlgorithm);
        cipher.init(Cipher.ENCRYPT_MODE, tripleDesKey);
        return cipher.doFinal(data);
    }

    public static byte[] decryptDes(byte[] data, DESKeySpec spec) throws Exception {
        SecureRandom random = new SecureRandom();
        SecretKey key = SecretKeyFactory.getInstance(desAlgorithm).generateSecret(spec);
        Cipher cipher = Cipher.getInstance(desAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, key, random);
        return cipher.doFinal(data);
    }

    public static byte[] decryptTripleDes(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(tripleDesAlgorithm);
        cipher.init(Cipher.DECRYPT_MODE, tripleDesKey);
        return cipher.doFinal(data);
    }

    public static final String encryptDesString(String plain, DESKeySpec spec) {
        try {
            return HexCodec.toHex(encryptDes(plain.getBytes(), spec));
        } catch (Exception failure) {
            failure.printStackTrace();
            return null;
        }
    }

    public static final String encryptTripleDesString(String plain) {
        try {
            return HexCodec.toHex(encryptTripleDes(plain.getBytes()));
        } catch (Exception failure) {
            failure.printStackTrace();
            return null;
        }
    }

    public static final String decryptDesString(String cipherText, DESKeySpec spec) {
        try {
            return new String(decryptDes(HexCodec.fromHex(cipherText.getBytes()), spec));
        } catch (Exception failure) {
            failure.printStackTrace();
            return null;
        }
    }

    public static final String decryptTripleDesString(String cipherText) {
        try {
            return new String(decryptTripleDes(HexCodec.fromHex(cipherText.getBytes())));
        } catch (Exception failure) {
            failure.printStackTrace();
            return null;
        }
    }

    public static File encryptFile(File source, String destination, boolean triple) throws IOException {
        File out = new File(destination);
        if (!out.exists()) {
            try {
                out.createNewFile();
            } catch (Exception failure) {
                failure.printStackTrace();
            }
        }
        try (FileInputStream input = new FileInputStream(source)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(input.available());
            byte[] buffer = new byte[input.available()];
            while (input.read(buffer) > 0) {
                byte[] encrypted = triple ? encryptTripleDes(buffer) : encryptDes(buffer, desKeySpec);
                bytes.write(encrypted, 0, encrypted.length);
            }
            bytes.close();
            FileOutputStream output = new FileOutputStream(out);
            BufferedOutputStream writer = new BufferedOutputStream(output);
            writer.write(bytes.toByteArray());
            writer.close();
            output.close();
        } catch (Exception failure) {
            throw new IOException(failure);
        }
        return out;
    }

    public static File decryptFile(File source, String destination, boolean triple) throws IOException {
        File out = new File(destination);
        if (!out.exists()) {
            try {
                out.createNewFile();
            } catch (Exception failure) {
                failure.printStackTrace();
            }
        }
        try (FileInputStream input = new FileInputStream(source)) {
            int block = input.available() - input.available() % 8;
            Log.i(strings[0], strings[12] + block);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(block);
            byte[] buffer = new byte[block];
            while (input.read(buffer) > 0) {
                byte[] decrypted = triple ? decryptTripleDes(buffer) : decryptDes(buffer, desKeySpec);
                bytes.write(decrypted, 0, decrypted.length);
            }
            bytes.close();
            FileOutputStream output = new FileOutputStream(out);
            BufferedOutputStream writer = new BufferedOutputStream(output);
            writer.write(bytes.toByteArray());
            writer.close();
            output.close();
        } catch (Exception failure) {
            throw new IOException(failure);
        }
        return out;
    }

    public static String desFileKeyReport() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[25]);
        String report = strings[25];
        desKeySpec = loadOrCreateDesKey();
        report = report + strings[1] + encodedDesKey();
        for (int i = 0; i < HexCodec.plainTexts.length; i++) {
            String encrypted = encryptDesString(HexCodec.plainTexts[i], desKeySpec);
            Log.i(strings[0], strings[3]);
            Log.i(strings[0], encrypted);
            report = report + strings[4] + encrypted;
            String decrypted = decryptDesString(encrypted, desKeySpec);
            Log.i(strings[0], strings[2]);
            Log.i(strings[0], decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String desStringKeyReport() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[5]);
        String report = strings[5];
        desKeySpec = desKeySpecOf(stringKeySource);
        report = report + strings[1] + encodedDesKey();
        for (int i = 0; i < HexCodec.plainTexts.length; i++) {
            String encrypted = encryptDesString(HexCodec.plainTexts[i], desKeySpec);
            Log.i(strings[0], strings[3]);
            Log.i(strings[0], encrypted);
            report = report + strings[4] + encrypted;
            String decrypted = decryptDesString(encrypted, desKeySpec);
            Log.i(strings[0], strings[2]);
            Log.i(strings[0], decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String tripleDesFileKeyReport() throws NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[28]);
        String report = strings[28];
        tripleDesKey = loadOrCreateTripleDesKey();
        report = report + strings[1] + encodedTripleDesKey();
        for (int i = 0; i < HexCodec.plainTexts.length; i++) {
            String encrypted = encryptTripleDesString(HexCodec.plainTexts[i]);
            Log.i(strings[0], strings[3]);
            Log.i(strings[0], encrypted);
            report = report + strings[4] + encrypted;
            String decrypted = decryptTripleDesString(encrypted);
            Log.i(strings[0], strings[2]);
            Log.i(strings[0], decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String tripleDesStringKeyReport() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[21]);
        String report = strings[21];
        tripleDesKey = tripleDesKeyRaw(defaultKeyString);
        report = report + strings[1] + encodedTripleDesKey();
        for (int i = 0; i < HexCodec.plainTexts.length; i++) {
            String encrypted = encryptTripleDesString(HexCodec.plainTexts[i]);
            Log.i(strings[0], strings[3]);
            Log.i(strings[0], encrypted);
            report = report + strings[4] + encrypted;
            String decrypted = decryptTripleDesString(encrypted);
            Log.i(strings[0], strings[2]);
            Log.i(strings[0], decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String encryptDesFiles() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[8]);
        String report = strings[8];
        desKeySpec = loadOrCreateDesKey();
        report = report + strings[1] + encodedDesKey();
        String directory = HexCodec.baseDirectory();
        for (int i = 0; i < HexCodec.sourceNames.length; i++) {
            String started = strings[10] + HexCodec.sourceNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], started);
            report = report + "\n" + started;
            encryptFile(new File(directory + HexCodec.sourceNames[i]), directory + HexCodec.encryptedNames[i], false);
            String ended = strings[10] + HexCodec.sourceNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], ended);
            report = report + "\n" + ended;
            String decryptStarted = strings[7] + HexCodec.encryptedNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], decryptStarted);
            report = report + "\n" + decryptStarted;
            decryptFile(new File(directory + HexCodec.encryptedNames[i]), directory + HexCodec.decryptedNames[i], false);
            String decryptEnded = strings[7] + HexCodec.encryptedNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], decryptEnded);
            report = report + "\n" + decryptEnded;
        }
        return report;
    }

    public static String encryptTripleDesFiles() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        Log.i(strings[0], strings[24]);
        String report = strings[24];
        tripleDesKey = loadOrCreateTripleDesKey();
        report = report + strings[1] + encodedTripleDesKey();
        String directory = HexCodec.baseDirectory();
        for (int i = 0; i < HexCodec.sourceNames.length; i++) {
            String started = strings[10] + HexCodec.sourceNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], started);
            report = report + "\n" + started;
            encryptFile(new File(directory + HexCodec.sourceNames[i]), directory + HexCodec.encryptedNames[i], true);
            String ended = strings[10] + HexCodec.sourceNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], ended);
            report = report + "\n" + ended;
            String decryptStarted = strings[7] + HexCodec.encryptedNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], decryptStarted);
            report = report + "\n" + decryptStarted;
            decryptFile(new File(directory + HexCodec.encryptedNames[i]), directory + HexCodec.decryptedNames[i], true);
            String decryptEnded = strings[7] + HexCodec.encryptedNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], decryptEnded);
            report = report + "\n" + decryptEnded;
        }
        return report;
    }

    public static String desEncodedKeyReport() throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        String hex = strings[18];
        String[] names = new String[]{strings[19], strings[15], strings[14], strings[16], strings[17], strings[13]};
        Log.i(strings[0], strings[20]);
        String report = strings[20];
        desKeySpec = desKeySpecEncoded(hex.toUpperCase());
        report = report + strings[1] + encodedDesKey();
        for (int i = 0; i < names.length; i++) {
            String value = names[i].toUpperCase();
            Log.i(strings[0], strings[3] + value);
            report = report + strings[4] + value;
            String decrypted = decryptDesString(value, desKeySpec);
            Log.i(strings[0], strings[2] + decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String tripleDesEncodedKeyReport() throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        String hex = strings[26];
        String[] names = new String[]{strings[30], strings[35], strings[34], strings[29], strings[32], strings[33]};
        Log.i(strings[0], strings[31]);
        String report = strings[31];
        tripleDesKey = tripleDesKeyOf(hex.toUpperCase());
        report = report + strings[1] + encodedTripleDesKey();
        for (int i = 0; i < names.length; i++) {
            String value = names[i].toUpperCase();
            Log.i(strings[0], strings[3] + value);
            report = report + strings[4] + value;
            String decrypted = decryptTripleDesString(value);
            Log.i(strings[0], strings[2] + decrypted);
            report = report + strings[6] + decrypted;
        }
        return report;
    }

    public static String decryptDesFiles() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        String directory = HexCodec.baseDirectory();
        String hex = strings[23];
        Log.i(strings[0], strings[22]);
        String report = strings[22];
        desKeySpec = desKeySpecEncoded(hex.toUpperCase());
        report = report + strings[1] + encodedDesKey();
        for (int i = 0; i < HexCodec.plainNames.length; i++) {
            String started = strings[7] + HexCodec.plainNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], started);
            report = report + "\n" + started;
            decryptFile(new File(directory + HexCodec.plainNames[i]), directory + HexCodec.restoredNames[i], false);
            String ended = strings[7] + HexCodec.plainNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], ended);
            report = report + "\n" + ended;
        }
        return report;
    }

    public static String decryptTripleDesFiles() throws InvalidKeyException, NoSuchAlgorithmException, IOException {
        String directory = HexCodec.baseDirectory();
        String hex = strings[26];
        Log.i(strings[0], strings[27]);
        String report = strings[27];
        tripleDesKey = tripleDesKeyOf(hex.toUpperCase());
        report = report + strings[1] + encodedTripleDesKey();
        for (int i = 0; i < HexCodec.sourceNames.length; i++) {
            String started = strings[7] + HexCodec.encryptedNames[i] + strings[9] + HexCodec.timestampText();
            Log.i(strings[0], started);
            report = report + "\n" + started;
            decryptFile(new File(directory + HexCodec.encryptedNames[i]), directory + HexCodec.decryptedNames[i], true);
            String ended = strings[7] + HexCodec.encryptedNames[i] + strings[11] + HexCodec.timestampText();
            Log.i(strings[0], ended);
            report = report + "\n" + ended;
        }
        return report;
    }

    // Constant strings are stored XOR-masked with a five-byte repeating mask and unmasked at class load.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 89;
                    break;
                default:
                    mask = 8;
                    break;
            }
            chars[j] = (char) (chars[j] ^ mask);
        }
        return new String(chars).intern();
    }

    static  {
        tripleDesAlgorithm = decode("");
        defaultKeyString = decode("");
        desAlgorithm = decode("");
        tripleDesKeyFile = decode("");
        desKeyFile = decode("");
        stringKeySource = decode("");

        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] allStrings = new String[36];
        for (int i = 0; i < allStrings.length; i++) {
            allStrings[i] = decode(encoded[i]);
        }
        strings = allStrings;
    }

    private static final String[] strings;
}
