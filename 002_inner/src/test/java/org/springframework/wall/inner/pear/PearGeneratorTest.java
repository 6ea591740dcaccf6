/*
 * Tests PearGenerator against a licence folder that the test builds itself, and checks
 * LicenseType's lookup. writeLicenseFolder layers the data in this order: URL encoding,
 * WaHahaUtil.encryptString, RSA encryption with a fresh private key, Base64, a zip holding the
 * encrypted public key, and finally WaHahaUtil.encryptFile of the zip into license.lic. The
 * generator must peel these layers in reverse and clean up what it unpacks.
 */
package org.springframework.wall.inner.pear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.wall.common.tools.WaHahaUtil;
import org.springframework.wall.inner.pineapple.PineappleMe.LicenseType;

class PearGeneratorTest {

	/** The vendor's side, kept in the test: writes folder/license.lic for the given plain text. */
	static void writeLicenseFolder(File folder, String plain) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key takes at most 117 plain bytes per PKCS#1 block (128 minus 11 bytes of
		// padding), hence the chunk size below. It also gives the 128-byte blocks that
		// GenerateCiphertext reads.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		byte[] text = WaHahaUtil.encryptString(URLEncoder.encode(plain, "UTF-8")).getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
		ByteArrayOutputStream ciphertext = new ByteArrayOutputStream();
		for (int offset = 0; offset < text.length; offset += 117) {
			ciphertext.write(cipher.doFinal(text, offset, Math.min(117, text.length - offset)));
		}
		File work = new File(folder, "work");
		work.mkdirs();
		File keyTxt = new File(work, "public.txt");
		Files.write(keyTxt.toPath(), Base64.encodeBase64String(pair.getPublic().getEncoded()).getBytes());
		File keyDes = new File(work, "public.key");
		// encryptFile deletes public.txt, leaving only public.key in the work folder.
		WaHahaUtil.encryptFile(keyTxt.getPath(), keyDes.getPath());
		File zip = new File(work, "license.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// Both entries sit under a license folder inside the zip.
			out.putNextEntry(new ZipEntry("license/public.key"));
			out.write(Files.readAllBytes(keyDes.toPath()));
			out.putNextEntry(new ZipEntry("license/license.lic"));
			// Chunked Base64 adds line breaks, which the reading side must accept.
			out.write(Base64.encodeBase64(ciphertext.toByteArray(), true));
		}
		WaHahaUtil.encryptFile(zip.getPath(), new File(folder, "license.lic").getPath());
		// encryptFile has already deleted the zip, so once public.key is gone the work folder is
		// empty and can be deleted.
		keyDes.delete();
		work.delete();
	}

	@Test
	void generatorReadsLicenceFolderAndCleansUp(@TempDir Path dir) throws Exception {
		// &, /, ?, %, +, spaces and Chinese text check that URL decoding restores every character.
		// Padding to at least 400 characters makes the text span several RSA blocks.
		StringBuilder plain = new StringBuilder("{customerName:'客户 A&B',appName:'应用/1?x=%20+y',his:[");
		while (plain.length() < 400) {
			plain.append("{ip:'192.0.2.2',mac:'02-FC-00-00-00-01',machineCode:'机器码'},");
		}
		plain.append("]}");
		File folder = dir.resolve("licence").toFile();
		writeLicenseFolder(folder, plain.toString());
		assertEquals(plain.toString(), PearGenerator.generator(folder.getPath()));
		assertTrue(folder.toPath().resolve("license.lic").toFile().exists());
		// The generator is expected to unpack into a temp folder beside the licence folder and to
		// leave that folder empty.
		assertEquals(0, dir.resolve("temp").toFile().list().length, "unpacked files left behind");
	}

	@Test
	void noFolderOrNoLicenceGivesNull(@TempDir Path dir) throws Exception {
		File file = Files.createFile(dir.resolve("not-a-folder")).toFile();
		assertNull(PearGenerator.generator(file.getPath()));
		assertNull(PearGenerator.generator(dir.resolve("missing").toString()));
		assertNull(PearGenerator.generator(Files.createDirectory(dir.resolve("empty")).toString()));
		// When there is nothing to read, no temp folder is created.
		assertFalse(dir.resolve("temp").toFile().exists());
	}

	@Test
	void licenseTypeIsFoundOnlyForAConstant() {
		assertFalse(LicenseType.TEMP_AUTH.isExistLicenseType(null));
		// Any constant counts as existing, whichever constant the call is made on; null does not.
		assertTrue(LicenseType.TEMP_AUTH.isExistLicenseType(LicenseType.PERM_AUTH));
	}
}
