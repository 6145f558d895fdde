package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyTextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void desAndTripleDesKeysFromTextShowBackAsHex() throws Exception {
        FileCipher.desKeySpec = FileCipher.desKeySpecOf("abcdefgh");
        assertEquals("6162636465666768", FileCipher.encodedDesKey());
        String shown = FileCipher.encodedDesKey();
        FileCipher.desKeySpec = FileCipher.desKeySpecEncoded("0a1b2c3d4e5f6a7b");
        assertEquals("0A1B2C3D4E5F6A7B", FileCipher.encodedDesKey());
        FileCipher.desKeySpec = FileCipher.desKeySpecEncoded(shown);
        assertArrayEquals("abcdefgh".getBytes(), FileCipher.desKeySpec.getKey());

        FileCipher.tripleDesKey = FileCipher.tripleDesKeyRaw("ABCDEFGHIJKLMNOPQRSTUVWX");
        String tripleHex = FileCipher.encodedTripleDesKey();
        assertEquals("4142434445464748494A4B4C4D4E4F505152535455565758", tripleHex);
        FileCipher.tripleDesKey = FileCipher.tripleDesKeyOf(tripleHex);
        assertArrayEquals("ABCDEFGHIJKLMNOPQRSTUVWX".getBytes(), FileCipher.tripleDesKey.getEncoded());

        assertThrows(IllegalArgumentException.class, () -> FileCipher.desKeySpecEncoded("0a1b2c3d4e5f6a7g"));
    }

    @Test
    public void rsaKeysAreSavedAsBase64LinesAndRawBytes() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();

        File publicText = folder.newFile("public.txt");
        RsaKeyManager.savePublicKey((RSAPublicKey) pair.getPublic(), publicText.getPath());
        assertArrayEquals(pair.getPublic().getEncoded(), Base64Codec.decode(keyLines(publicText, RsaKeyManager.publicKeyHeader, RsaKeyManager.publicKeyFooter)));

        File privateText = folder.newFile("private.txt");
        RsaKeyManager.savePrivateKey((RSAPrivateKey) pair.getPrivate(), privateText.getPath());
        assertArrayEquals(pair.getPrivate().getEncoded(), Base64Codec.decode(keyLines(privateText, RsaKeyManager.privateKeyHeader, RsaKeyManager.privateKeyFooter)));

        File missingFolder = new File(folder.getRoot(), "missing/public.txt");
        assertThrows(IOException.class, () -> RsaKeyManager.savePublicKey((RSAPublicKey) pair.getPublic(), missingFolder.getPath()));

        File raw = folder.newFile("public.raw");
        RsaKeyManager.writeRawKey(pair.getPublic(), raw.getPath());
        assertArrayEquals(pair.getPublic().getEncoded(), Files.readAllBytes(raw.toPath()));
    }

    @Test
    public void fileCipherPassesAnEmptyFileAndReportsAFailedOne() throws Exception {
        FileCipher.desKeySpec = FileCipher.desKeySpecOf("abcdefgh");
        String target = new File(folder.getRoot(), "target.bin").getPath();
        File empty = folder.newFile("empty.txt");
        assertEquals(0, FileCipher.encryptFile(empty, target, false).length());
        assertEquals(0, FileCipher.decryptFile(empty, target, false).length());

        // the DES name stays in the empty masked table, so no cipher can be had for these bytes
        File plain = folder.newFile("plain.txt");
        Files.write(plain.toPath(), "Hello, world".getBytes());
        assertThrows(IOException.class, () -> FileCipher.encryptFile(plain, target, false));
        assertThrows(IOException.class, () -> FileCipher.decryptFile(plain, target, false));
    }

    /** The key lines between the header and footer, checked for length and joined. */
    private static String keyLines(File file, String header, String footer) throws Exception {
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(header, lines.get(0));
        assertEquals(footer, lines.get(lines.size() - 1));
        List<String> body = lines.subList(1, lines.size() - 1);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < body.size(); i++) {
            String line = body.get(i);
            assertTrue(i == body.size() - 1 ? line.length() <= 64 : line.length() == 64);
            joined.append(line);
        }
        return joined.toString();
    }
}
