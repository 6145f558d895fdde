/*
 * Holds one RSA key pair in two shared static fields and moves it between memory, raw encoded key
 * files, and Base64 text files wrapped in header and footer lines. It also encrypts and decrypts
 * strings as hex text. The static initializer produces each named string constant once through
 * unmask, including the algorithm name, paths, header lines and the lookup table. Keys reach
 * pubKey and priKey through generateAndSave, loadKeyFiles, loadKeyPaths, or a bundle method that
 * decodes or reads them, and one of these must run before any encrypt or decrypt helper reads
 * those fields. Each bundle method fills the fields, runs strings through decryption (after
 * encrypting them first in all but the two Upper methods), logs through Android's Log, and returns
 * a concatenated report.
 */
package app.crypto;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaKeyManager
{
	/**
	 * Read by every encrypt, decrypt and bundle method. Each load or generate call overwrites both
	 * fields, so later calls use whichever pair was set last.
	 */
	public static RSAPublicKey pubKey;
	public static RSAPrivateKey priKey;
	
	/**
	 * generateAndSave writes files only for MODE_LOCAL or MODE_REMOTE. Any other value, MODE_UNSET
	 * included, generates and keeps keys in memory without writing anything.
	 */
	public final static int MODE_UNSET = -1;
	public final static int MODE_LOCAL = 1;
	public final static int MODE_REMOTE = 2;
	/**
	 * Number of characters per body line when savePublicKey and savePrivateKey wrap the key text.
	 */
	public final static int LINE_LENGTH = 64;	
	
	/**
	 * Used for KeyPairGenerator and KeyFactory, and as the first part of the transformation passed
	 * to Cipher in encryptBytes and decryptBytes.
	 */
	private final static String ALGORITHM;
	/**
	 * The *File names hold raw encoded bytes (writeRawKey, readPublicKey), and the *Path names
	 * hold wrapped text (savePublicKey, readPublicKeyFile). The *AltPath names are read only by
	 * buildBundleFromAltFiles.
	 */
	public static final String publicKeyFile;
	public static final String privateKeyFile;
	public static final String privateKeyPath;
	public static final String publicKeyPath;
	public static final String privateKeyAltPath;
	public static final String publicKeyAltPath;
	
	/**
	 * Written around the key body. The text readers drop any line equal to one of these, ignoring
	 * case.
	 */
	public static final String publicKeyHeader;
	public static final String privateKeyHeader;
	public static final String publicKeyFooter;
	public static final String privateKeyFooter;
	
	/**
	 * Further strings, looked up by index. Index 6 is the tag of every Log.i call and index 35 is
	 * the transformation of the Alt cipher methods. Other entries serve as report labels and as
	 * key texts or hex ciphertexts fed to the decode and decrypt methods.
	 */
	private static final String[] strings;
	
	static
	{
		// Sized to hold index 36, the highest index any method reads. strings takes the array only
		// after every slot is filled.
		String[] decoded = new String[37];
		
		publicKeyFile = unmask("");
		publicKeyAltPath = unmask("");
		publicKeyPath = unmask("");
		publicKeyHeader = unmask("");
		privateKeyPath = unmask("");
		privateKeyFile = unmask("");
		privateKeyHeader = unmask("");
		privateKeyFooter = unmask("");
		publicKeyFooter = unmask("");
		privateKeyAltPath = unmask("");
		ALGORITHM = unmask("");
		
		decoded[0] = unmask("");
		decoded[1] = unmask("");
		decoded[2] = unmask("");
		decoded[3] = unmask("");
		decoded[4] = unmask("");
		decoded[5] = unmask("");
		decoded[6] = unmask("");
		decoded[7] = unmask("");
		decoded[8] = unmask("");
		decoded[9] = unmask("");
		decoded[10] = unmask("");
		decoded[11] = unmask("");
		decoded[12] = unmask("");
		decoded[13] = unmask("");
		decoded[14] = unmask("");
		decoded[15] = unmask("");
		decoded[16] = unmask("");
		decoded[17] = unmask("");
		decoded[18] = unmask("");
		decoded[19] = unmask("");
		decoded[20] = unmask("");
		decoded[21] = unmask("");
		decoded[22] = unmask("");
		decoded[23] = unmask("");
		decoded[24] = unmask("");
		decoded[25] = unmask("");
		decoded[26] = unmask("");
		decoded[27] = unmask("");
		decoded[28] = unmask("");
		decoded[29] = unmask("");
		decoded[30] = unmask("");
		decoded[31] = unmask("");
		decoded[32] = unmask("");
		decoded[33] = unmask("");
		decoded[34] = unmask("");
		decoded[35] = unmask("");
		decoded[36] = unmask("");
		
		strings = decoded;
	}
	
	// Stored strings are XOR-masked with a repeating five-value key
	private static String unmask(String masked)
	{
		// toCharArray returns a new array, so changing chars leaves the argument untouched.
		char[] chars = masked.toCharArray();
		
		for (int index = 0; index < chars.length; index++)
		{
			int mask;
			
			// The character's position modulo 5 picks the mask. For example, index 7 gives 7 % 5 =
			// 2 and is XORed with 69, and index 10 wraps back to 27. XOR with the same value
			// undoes itself, so applying this function twice gives back the input.
			switch (index % 5)
			{
				case 0:
				{
					mask = 27;
					
					break;
				}
				
				case 1:
				{
					mask = 16;
					
					break;
				}
				
				case 2:
				{
					mask = 69;
					
					break;
				}
				
				case 3:
				{
					mask = 60;
					
					break;
				}
				
				default:
				{
					mask = 56;
					
					break;
				}
			}
			
			chars[index] = ((char)(chars[index] ^ mask));
		}
		
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
	
	/**
	 * Has no body. Like any static method call, calling it first triggers the static initializer
	 * if it has not run yet.
	 */
	public static void noop() {}
	
	/**
	 * Any size other than 512 or 1024 becomes 2048: for example, 4096 is replaced by 2048 and 1024
	 * stays. Both static fields are set before any file is written, so a failed write still leaves
	 * the new pair in memory.
	 */
	public static void generateAndSave(int keybits, int mode) throws Exception
	{
		if ((keybits != 512) && (keybits != 1024))
		{
			keybits = 2048;
		}
		
		KeyPairGenerator kpg = KeyPairGenerator.getInstance( ALGORITHM );
		kpg.initialize( keybits, new SecureRandom() );
		
		KeyPair keys = kpg.generateKeyPair();
		
		pubKey = (RSAPublicKey) keys.getPublic();
		priKey = (RSAPrivateKey)keys.getPrivate();
		
		// MODE_LOCAL writes the raw getEncoded bytes, which loadKeyFiles reads back. MODE_REMOTE
		// writes wrapped text, which loadKeyPaths reads back.
		if (mode == MODE_LOCAL)
		{
			writeRawKey(pubKey, publicKeyFile);
			writeRawKey(priKey, privateKeyFile);
			
		}
		
		if (mode == MODE_REMOTE)
		{
			savePublicKey(pubKey,publicKeyPath);
			savePrivateKey(priKey,privateKeyPath);
			
		}
		
	}
	
	/**
	 * Expects files written in MODE_LOCAL: X.509 bytes for the public key and PKCS#8 bytes for the
	 * private key.
	 */
	public static void loadKeyFiles() throws Exception
	{
		File file = new File(publicKeyFile);
		
		pubKey = (RSAPublicKey)readPublicKey(file);
		
		file = new File(privateKeyFile);
		
		priKey = (RSAPrivateKey)readPrivateKey(file);
	}
	
	/**
	 * Expects the wrapped text files written in MODE_REMOTE, each parsed from its header or footer
	 * lines.
	 */
	public static void loadKeyPaths() throws Exception
	{
		pubKey = (RSAPublicKey)readPublicKeyFile(publicKeyPath);
		priKey = (RSAPrivateKey)readPrivateKeyFile(privateKeyPath);
	}
	
	public static void savePublicKey(RSAPublicKey key, String path) throws IOException
	{
		// The Base64 encoding of the key, after HexCodec.decodeString, is what gets split into
		// lines below.
		String pubKey = HexCodec.decodeString(encodePublicKey(key));
		
		try
		{
			FileWriter fileWriter = new FileWriter(path);
			
			PrintWriter printWriter = new PrintWriter(fileWriter);
			
			printWriter.println(publicKeyHeader);
			
			int keyLength = pubKey.length();
			// Example: a length of 200 gives lineCount 3, so lines cover 0–64, 64–128 and 128–192,
			// and the last line holds 192–200. A length of exactly 128 leaves an empty last line;
			// the readers concatenate lines, so it adds nothing.
			int lineCount = keyLength / LINE_LENGTH;
			
			for (int iter = 0;  iter < lineCount; iter++)
			{
				int startSub = iter*LINE_LENGTH;
				int endSub = startSub + LINE_LENGTH;
				
				
				String subKey = pubKey.substring(startSub,endSub);
			
				printWriter.println(subKey);
			}
			
			String lastSubKey = pubKey.substring(lineCount*LINE_LENGTH, keyLength);
			
			printWriter.println(lastSubKey);
			printWriter.println(publicKeyFooter);
			
			// Closing flushes the PrintWriter into the file. The catch rethrows the same
			// exception.
			printWriter.close();
			
		}
		
		catch (IOException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * Same layout as savePublicKey, using the private header and footer and the PKCS#8 encoding.
	 */
	public static void savePrivateKey(RSAPrivateKey key, String path) throws IOException
	{
		String priKey = HexCodec.decodeString(encodePrivateKey(key));
		
		try
		{
			FileWriter fileWriter = new FileWriter(path);
			
			PrintWriter printWriter = new PrintWriter(fileWriter);
			
			printWriter.println(privateKeyHeader);

			
			int keyLength = priKey.length();
			int lineCount = keyLength / LINE_LENGTH;
			
			for (int iter = 0;  iter < lineCount; iter++)
			{
				int startSub = iter*LINE_LENGTH;
				int endSub = startSub + LINE_LENGTH;
				
				
				String subKey = priKey.substring(startSub,endSub);
			
				printWriter.println(subKey);
			}
			
			String lastSubKey = priKey.substring(lineCount*LINE_LENGTH, keyLength);
			
			printWriter.println(lastSubKey);
			printWriter.println(privateKeyFooter);
			
			printWriter.close();
			
		}
		
		catch (IOException ex)
		{
			throw ex;
		}
	}
	
	/**
	 * The buffer is sized to the file length and filled by one read, then parsed as an X.509
	 * public key. It pairs with writeRawKey on a public key.
	 */
	public static PublicKey readPublicKey(File file) throws GeneralSecurityException, IOException
	{
		//Read the raw key bytes
		byte[] encodedKey = new byte[(int)file.length()];
		
		FileInputStream input = new FileInputStream(file);
		input.read(encodedKey);
		input.close();
		
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encodedKey);
		
		KeyFactory kf = KeyFactory.getInstance( ALGORITHM );
		
		
		return kf.generatePublic(keySpec);
	}
	
	/**
	 * Same steps as readPublicKey, parsing the bytes as PKCS#8.
	 */
	public static PrivateKey readPrivateKey(File file) throws GeneralSecurityException, IOException
	{
		byte[] encodedKey = new byte[(int) file.length()];
		
		FileInputStream input = new FileInputStream(file);
		input.read(encodedKey);
		input.close();
		
		PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(encodedKey);
		
		KeyFactory kf = KeyFactory.getInstance( ALGORITHM );
		
		return kf.generatePrivate(privKeySpec);
	}
	
	private static byte[] encryptBytes(String originalMessage, PublicKey publicKey) throws Exception
	{
		
		// Must match the transformation in decryptBytes. getBytes uses the platform default
		// charset, as does new String in decryptWithPrivateKey, so the round trip assumes both
		// sides share it.
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS1Padding");
		// encrypt the plain text using the public key
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(originalMessage.getBytes());
	}
	
	/**
	 * Returns hex ciphertext. On any failure, including pubKey not set, it prints the stack trace
	 * and returns null instead of throwing.
	 */
	public static final String encryptWithPublicKey(String message)
	{
		String enc = null;
		
		try
		{
			enc = HexCodec.toHex(encryptBytes(message,pubKey));
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return enc;
	}

	/**
	 * Same as encryptBytes but uses the transformation from strings[35]. Only
	 * decryptBytesWithTransform reverses its output.
	 */
	private static byte[] encryptBytesWithTransform(String originalMessage, PublicKey publicKey) throws Exception
	{
		Cipher cipher = Cipher.getInstance(strings[35]);
		// encrypt the plain text using the public key
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(originalMessage.getBytes());
	}
	
	public static final String encryptWithPublicKeyAlt(String message)
	{
		String enc = null;
		
		try
		{
			enc = HexCodec.toHex(encryptBytesWithTransform(message,pubKey));
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return enc;
	}
	
	/**
	 * Hex text goes through HexCodec.fromHex, then is decrypted with priKey. A null message throws
	 * inside the try, so a null from a failed encryption also comes back as null.
	 */
	public static final String decryptWithPrivateKey(String message)
	{
		String dec = null;
		
		try
		{
			dec = new String(decryptBytes(HexCodec.fromHex(message.getBytes())));
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return dec;
	}
	
	/**
	 * Reverses encryptWithPublicKeyAlt and returns null on any failure, like
	 * decryptWithPrivateKey.
	 */
	public static final String decryptWithPrivateKeyAlt(String message)
	{
		String dec = null;
		
		try
		{
			dec = new String(decryptBytesWithTransform(HexCodec.fromHex(message.getBytes())));
		}
		
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return dec;
	}
	
	/**
	 * Uses the static priKey, not a parameter, so the pair loaded last decides the result.
	 */
	private static byte[] decryptBytes(byte[] message) throws Exception
	{
//		The same transformation parameter that was used in encryption must be used:
		Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, priKey);
	
		return cipher.doFinal(message);
	}
	
	private static byte[] decryptBytesWithTransform(byte[] message) throws Exception
	{
//		The same transformation parameter that was used in encryption must be used:
		Cipher cipher = Cipher.getInstance(strings[35]);
		cipher.init(Cipher.DECRYPT_MODE, priKey);
	
		return cipher.doFinal(message);
	}
	
	
	/**
	 * getEncoded on an RSA public key gives X.509 bytes, which decodePublicKey accepts back after
	 * Base64 decoding.
	 */
	public static String encodePublicKey(PublicKey publicKey)
	{
		return Base64Codec.encode(publicKey.getEncoded());
	}
	
	public static String encodePrivateKey(PrivateKey privateKey)
	{
		return Base64Codec.encode(privateKey.getEncoded());
	}
	
	/**
	 * The catch rethrows unchanged, so KeyFactory or Base64 errors reach the caller and a failure
	 * never returns null.
	 */
	public static PublicKey decodePublicKey(String base64Key) throws Exception
	{
		PublicKey key = null;
		
		try
		{
			KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
			
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Codec.decode(base64Key));
			
			key = kf.generatePublic(keySpec);
		}
		
		catch (Exception e)
		{
			throw e;
		}
		
		
		return key;
	}
	
	/**
	 * Mirror of decodePublicKey for PKCS#8 private keys.
	 */
	public static PrivateKey decodePrivateKey(String base64Key) throws Exception
	{
		PrivateKey key = null;
		
		try
		{
			KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
			
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64Codec.decode(base64Key));
			
			key = kf.generatePrivate(keySpec);
		}
		
		catch (Exception e)
		{
			throw e;
		}
		
		return key;
	}
	
	/**
	 * Each line is logged. Every line except the header and footer is appended with no separator,
	 * so the line breaks from savePublicKey disappear before Base64 decoding.
	 */
	public static PublicKey readPublicKeyFile(String path) throws Exception
	{
		FileInputStream fstream = new FileInputStream(path);
		
		DataInputStream inStream = new DataInputStream(fstream);
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(inStream));
		
		
		
		String strLine = "";
		String keyStr = "";
		
		while ((strLine = buffReader.readLine()) != null)
		{
			Log.i(strings[6], strLine);
			
			if (!strLine.equalsIgnoreCase(publicKeyHeader) && (!strLine.equalsIgnoreCase(publicKeyFooter)))
			{
				
				keyStr += strLine;
			}
			
		}
		
		// Closing the outer DataInputStream also closes the FileInputStream it wraps.
		inStream.close();
		
		return decodePublicKey(keyStr);
	}
	
	/**
	 * Same as readPublicKeyFile with the private header and footer, without logging the lines.
	 */
	public static PrivateKey readPrivateKeyFile(String path) throws Exception
	{
		FileInputStream fstream = new FileInputStream(path);
		
		DataInputStream inStream = new DataInputStream(fstream);
		BufferedReader buffReader = new BufferedReader(new InputStreamReader(inStream));
		
		
		
		String strLine = "";
		String keyStr = "";
		
		while ((strLine = buffReader.readLine()) != null)
		{
			if (!strLine.equalsIgnoreCase(privateKeyHeader) && (!strLine.equalsIgnoreCase(privateKeyFooter)))
			{
				
				keyStr += strLine;
			}
			
		}
		
		inStream.close();
		
		return decodePrivateKey(keyStr);
	}
	
	
	
	/**
	 * Writes only the encoded key bytes, with no header. readPublicKey and readPrivateKey read
	 * this format.
	 */
	public static void writeRawKey(Key key, String path) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(path);
		
		byte[] keyVal = key.getEncoded();
		
		fos.write(keyVal);
		
		fos.close();
	}
	
	/**
	 * The report is a label, the Base64 public and private keys, then for each sample a separator,
	 * the hex ciphertext and the decrypted text. PKCS#1 encryption padding is random, so
	 * ciphertexts differ between runs.
	 */
	public static String generateLocalKeyBundle() throws Exception
	{
		Log.i(strings[6], strings[10]);
		String out = strings[10];

		
		RsaKeyManager.generateAndSave(2048, RsaKeyManager.MODE_LOCAL);
		
		Log.i(strings[6], strings[11] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey));
		out += strings[9] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey);
		
		
		Log.i(strings[6], strings[12]);
		out += strings[3] + RsaKeyManager.encodePrivateKey(RsaKeyManager.priKey);
		
		
		
		
		// If encryption fails, enc is null and string concatenation appends the text "null".
		// Decrypting that null also yields null.
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKey(s);
			
			
			Log.i(strings[6], strings[1] + enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKey(enc);
			
			Log.i(strings[6], strings[8] + dec);
			
			out += strings[5] + dec;
		}
		
		return out;
		
	}
	
	/**
	 * Needs files from an earlier MODE_LOCAL generation, then runs the same round trip and report
	 * as generateLocalKeyBundle.
	 */
	public static String loadLocalKeyBundle() throws Exception
	{
		Log.i(strings[6], strings[36]);
		String out = strings[36];
		
	
		RsaKeyManager.loadKeyFiles();
		
		Log.i(strings[6], strings[2] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey));
		out += strings[9] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey);
		
		
		Log.i(strings[6], strings[0]);
		out += strings[3] + RsaKeyManager.encodePrivateKey(RsaKeyManager.priKey);
		
		
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKey(s);
			
			
			Log.i(strings[6], strings[1] + enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKey(enc);
			
			Log.i(strings[6], strings[8] + dec);
			
			out += strings[5] + dec;
		}
		
		return out;
		
	}
	
	
	
	
	/**
	 * Same as generateLocalKeyBundle but stores the keys as wrapped text. The logged label comes
	 * from strings[20] and the report starts with strings[21].
	 */
	public static String generateRemoteKeyBundle() throws Exception
	{
		Log.i(strings[6], strings[20]);
		String out = strings[21];

		
		RsaKeyManager.generateAndSave(2048, RsaKeyManager.MODE_REMOTE);
		
		Log.i(strings[6], strings[11] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey));
		out += strings[9] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey);
		
		
		Log.i(strings[6], strings[12]);
		out += strings[3] + RsaKeyManager.encodePrivateKey(RsaKeyManager.priKey);
		
		
		
		
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKey(s);
			
			
			Log.i(strings[6], strings[1] + enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKey(enc);
			
			Log.i(strings[6], strings[8] + dec);
			
			out += strings[5] + dec;
		}
		
		return out;
		
	}
	
	/**
	 * Needs the wrapped files from a MODE_REMOTE generation. Otherwise it matches
	 * loadLocalKeyBundle.
	 */
	public static String loadRemoteKeyBundle() throws Exception
	{
		Log.i(strings[6], strings[4]);
		String out = strings[4];
		
	
		RsaKeyManager.loadKeyPaths();
		
		Log.i(strings[6], strings[2] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey));
		out += strings[9] + RsaKeyManager.encodePublicKey(RsaKeyManager.pubKey);
		
		
		Log.i(strings[6], strings[0]);
		out += strings[3] + RsaKeyManager.encodePrivateKey(RsaKeyManager.priKey);
		
		
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKey(s);
			
			
			Log.i(strings[6], strings[1] + enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKey(enc);
			
			Log.i(strings[6], strings[8] + dec);
			
			out += strings[5] + dec;
		}
		
		return out;
		
	}
	
	
	
	/**
	 * Keys come from Base64 texts in the table instead of files. The round trip uses the Alt
	 * transformation, and each label and value is logged as two separate entries.
	 */
	public static String buildBundleFromEmbeddedKeys() throws Exception
	{
		String publicKeyText = strings[32];
		String privateKeyText = strings[34];
		String out = strings[33];
		
		
		RsaKeyManager.pubKey = (RSAPublicKey)RsaKeyManager.decodePublicKey(publicKeyText);
		RsaKeyManager.priKey = (RSAPrivateKey) RsaKeyManager.decodePrivateKey(privateKeyText);
		
		
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKeyAlt(s);
			
			
			Log.i(strings[6], strings[1]);
			Log.i(strings[6], enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKeyAlt(enc);
			
			Log.i(strings[6], strings[8]);
			Log.i(strings[6], dec);
			
			out += strings[5] + dec;
		}
		
		return out;
	}
	
	/**
	 * Reads the wrapped text files at the AltPath names, then runs the same Alt round trip as
	 * buildBundleFromEmbeddedKeys.
	 */
	public static String buildBundleFromAltFiles() throws Exception
	{
		String out = strings[22];
		
		
		RsaKeyManager.pubKey = (RSAPublicKey)RsaKeyManager.readPublicKeyFile(publicKeyAltPath);
		RsaKeyManager.priKey = (RSAPrivateKey) RsaKeyManager.readPrivateKeyFile(privateKeyAltPath);
		
		
		for (int iter = 0; iter < HexCodec.samples.length; iter++)
		{
			String s = HexCodec.samples[iter];
			
			String enc = RsaKeyManager.encryptWithPublicKeyAlt(s);
			
			
			Log.i(strings[6], strings[1]);
			Log.i(strings[6], enc);
			
			out+= strings[7];
			
			out += enc;
			
			String dec = RsaKeyManager.decryptWithPrivateKeyAlt(enc);
			
			Log.i(strings[6], strings[8]);
			Log.i(strings[6], dec);
			
			out += strings[5] + dec;
		}
		
		return out;
	}
	
	/**
	 * No encryption step: six stored hex ciphertexts are decrypted with the embedded private key.
	 * The report shows each stored value as given, but fromHex receives its upper-case form.
	 */
	public static String buildBundleFromEmbeddedUpper() throws Exception
	{
		String publicKeyText = strings[26];
		String privateKeyText = strings[24];
		String out = strings[23];
		
		RsaKeyManager.pubKey = (RSAPublicKey)RsaKeyManager.decodePublicKey(publicKeyText);
		RsaKeyManager.priKey = (RSAPrivateKey) RsaKeyManager.decodePrivateKey(privateKeyText);
		
		
		// Table entries are taken out of index order, and this order sets their order in the
		// report.
		String[] list = new String[] {strings[25], strings[28], strings[31], strings[27], strings[29], strings[30]};	
		
		for (int iter = 0; iter < list.length; iter++)
		{
		
			out+= strings[7];
			
			out += list[iter];
			
			String dec = RsaKeyManager.decryptWithPrivateKeyAlt(list[iter].toUpperCase());
			
			Log.i(strings[6], dec);
			
			out += strings[5] + dec;
		}
		
		return out;
	}
	
	/**
	 * Same as buildBundleFromEmbeddedUpper, but the keys are read from the wrapped files at
	 * publicKeyPath and privateKeyPath, and a different set of six stored ciphertexts is used.
	 */
	public static String buildBundleFromFilesUpper() throws Exception
	{
		RsaKeyManager.pubKey = (RSAPublicKey)RsaKeyManager.readPublicKeyFile(publicKeyPath);
		RsaKeyManager.priKey = (RSAPrivateKey) RsaKeyManager.readPrivateKeyFile(privateKeyPath);
		
		String out = strings[13];
		
		
		String[] list = new String[] {strings[14], strings[17], strings[15], strings[19], strings[18], strings[16]};	
		
		for (int iter = 0; iter < list.length; iter++)
		{
		
			out+= strings[7];
			
			out += list[iter];
			
			String dec = RsaKeyManager.decryptWithPrivateKeyAlt(list[iter].toUpperCase());
			
			Log.i(strings[6], dec);
			
			out += strings[5] + dec;
		}
		
		return out;
	}
	
	
	
	
}
