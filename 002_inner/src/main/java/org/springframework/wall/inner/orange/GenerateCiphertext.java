/*
 * Loads an RSA public key from Base64 text and uses it to decrypt a file of Base64 RSA blocks into
 * UTF-8 text. decryptedCiphertext stores the result and returns this, so getSourceText must be
 * called after it; before that it returns null.
 */
package org.springframework.wall.inner.orange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * 类GenerateCiphertext.java的实现描述：<br>
 * 用RSA公钥解密license密文，得到明文
 */
public class GenerateCiphertext {

	public enum KeyType {
		PUBLIC_KEY
	}

	private final RSAPublicKey key;

	private String sourceText;

	/**
	 * @param key     X.509编码的公钥的Base64文本
	 * @param keyType 密钥类型，只有PUBLIC_KEY
	 */
	public GenerateCiphertext(String key, KeyType keyType) throws Exception {
		// The key text is the Base64 form of the X.509 encoding that getEncoded gives for a public
		// key.
		this.key = (RSAPublicKey) KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(key)));
	}

	/** 读取filePath中Base64编码的RSA密文，按模长分块用公钥解密，保存明文 */
	public GenerateCiphertext decryptedCiphertext(String filePath) throws Exception {
		byte[] data = Base64.decodeBase64(new String(Files.readAllBytes(Paths.get(filePath)), StandardCharsets.UTF_8));
		// One ciphertext block is the modulus length in bytes, rounded up: a 1024-bit key gives
		// (1024+7)/8 = 128.
		int blockSize = (key.getModulus().bitLength() + 7) / 8;
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += blockSize) {
			// Each block decrypts to at most 117 bytes. The pieces are joined before becoming
			// text, so a multi-byte UTF-8 character split across two blocks stays whole.
			out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
		}
		sourceText = new String(out.toByteArray(), StandardCharsets.UTF_8);
		return this;
	}

	public String getSourceText() {
		return sourceText;
	}
}
