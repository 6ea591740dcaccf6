/*
 * Round-trip tests for WaHahaUtil's string, byte and file encryption. They also cover its handling
 * of null or empty input and of a file write that fails.
 */
package org.springframework.wall.common.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WaHahaUtilTest {

	@Test
	void stringRoundTripsAndEmptyDecodesToEmpty() {
		// Mixes Chinese, a space and URL-like characters, so the encoding must keep every
		// character.
		String plain = "反对撒发生大 license=1&x";
		String encoded = WaHahaUtil.encryptString(plain);
		assertNotEquals(plain, encoded);
		assertEquals(plain, WaHahaUtil.decryptString(encoded));
		assertEquals("", WaHahaUtil.decryptString(null));
		// Both null and empty decode to the empty string rather than throwing.
		assertEquals("", WaHahaUtil.decryptString(""));
	}

	@Test
	void bytesRoundTrip() {
		byte[] plain = "DES 加密的字节".getBytes(StandardCharsets.UTF_8);
		byte[] encrypted = WaHahaUtil.encryptByte(plain);
		assertFalse(Arrays.equals(plain, encrypted));
		assertArrayEquals(plain, WaHahaUtil.decryptByte(encrypted));
	}

	@Test
	void fileRoundTripsAndEncryptRemovesSource(@TempDir Path dir) throws Exception {
		byte[] plain = new byte[5000];
		for (int i = 0; i < plain.length; i++) {
			// The cast wraps i*31 into a varied byte pattern, so any dropped, added or reordered
			// byte fails the array comparison.
			plain[i] = (byte) (i * 31);
		}
		Path source = Files.write(dir.resolve("plain.bin"), plain);
		Path encrypted = dir.resolve("plain.des");
		Path decrypted = dir.resolve("plain.out");
		WaHahaUtil.encryptFile(source.toString(), encrypted.toString());
		// A successful encryptFile deletes its source file.
		assertFalse(Files.exists(source));
		assertFalse(Arrays.equals(plain, Files.readAllBytes(encrypted)));
		WaHahaUtil.decryptFile(encrypted.toString(), decrypted.toString());
		assertArrayEquals(plain, Files.readAllBytes(decrypted));
	}

	@Test
	void failedEncryptionKeepsSource(@TempDir Path dir) throws Exception {
		Path source = Files.write(dir.resolve("plain.bin"), new byte[] { 1, 2, 3 });
		// The target's folder does not exist, so the write fails. No exception reaches the test,
		// and the source must still be there.
		WaHahaUtil.encryptFile(source.toString(), dir.resolve("missing/plain.des").toString());
		assertTrue(Files.exists(source));
	}
}
