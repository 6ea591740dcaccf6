/*
 * Turns a license folder into its plaintext license text by peeling several layers. generator
 * finds license.lic and decrypts it into a timestamped zip under a "temp" directory beside the
 * folder. getLicenseInfo unpacks that zip, decrypts a bundled public key and uses it through
 * GenerateCiphertext to decrypt the inner license. decodeStr then decrypts that text once more and
 * URL-decodes it as UTF-8. Intermediate files are deleted along the way.
 */
package org.springframework.wall.inner.pear;

import com.ztj.wood.common.system.Logs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.slf4j.Logger;
import org.springframework.wall.common.tools.WaHahaUtil;
import org.springframework.wall.common.water.UnZipTools;
import org.springframework.wall.inner.orange.GenerateCiphertext;

/**
 * 类PearGenerator.java的实现描述：<br>
 * 解密授权文件夹中的license.lic，读取授权明文
 */
public class PearGenerator {

	private static Logger logger = Logs.getLogger(PearGenerator.class);

	private PearGenerator() {

	}

	/**
	 * Returns null when the path is not an existing directory or has no license.lic; otherwise the
	 * result has been through three decryptions and one URL decode.
	 */
	public static String generator(String licenseFolderPath) throws Exception {
		String source = null;
		File licenseFolder = new File(licenseFolderPath);
		if (licenseFolder.exists() && licenseFolder.isDirectory()) {
			// Temp files sit beside the license folder; for /app/lic the zip goes to
			// /app/temp/<millis>.zip and is unpacked into /app/temp/<millis>.
			String parentPath = licenseFolder.getParentFile().getPath();
			String licenseFilePath = licenseFolderPath + File.separator + "license.lic";
			String zipFilePath = parentPath + File.separator + "temp" + File.separator + System.currentTimeMillis()
					+ ".zip";
			String zipFolderPath = parentPath + File.separator + "temp" + File.separator + System.currentTimeMillis();
			File licenseFile = new File(licenseFilePath);
			if (!licenseFile.exists()) {
				return source;
			}
			// The temp directory must exist before the decrypted zip can be written into it.
			new File(zipFilePath).getParentFile().mkdirs();
			// 解密license文件成zip文件
			WaHahaUtil.decryptFile(licenseFilePath, zipFilePath);
			// 解压zip文件，并进行License解密
			source = getLicenseInfo(zipFilePath, zipFolderPath);
			// Only the zip is removed here; the unpacked folder is removed inside getLicenseInfo.
			File file = new File(zipFilePath);
			file.delete();
			source = decodeStr(source);
		}
		return source;
	}

	/**
	 * 将enStr解密，再按utf-8进行URL解码
	 *
	 * @param enStr
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static String decodeStr(String enStr) throws UnsupportedEncodingException {
		// The decrypted text is still URL-encoded, so decoding has to come second.
		String temp = WaHahaUtil.decryptString(enStr);
		temp = URLDecoder.decode(temp, "utf-8");
		return temp;
	}

	/**
	 * 解压license包，解密公钥并用公钥解密license，返回明文；临时文件随后删除
	 *
	 * @param zipFilePath
	 * @param zipFolderPath
	 * @return
	 * @throws Exception
	 */
	private static String getLicenseInfo(String zipFilePath, String zipFolderPath) throws Exception {
		// 解压zip包
		UnZipTools.unzip(zipFilePath, zipFolderPath);
		// 获取公钥key文件路径
		String keyP = zipFolderPath + File.separator + "license" + File.separator + "public";
		// 获取加密的license文件路径
		String realLicenseFilePath = zipFolderPath + File.separator + "license" + File.separator
				+ "license.lic";
		// 解密生成公钥文件
		WaHahaUtil.decryptFile(keyP + ".key", keyP + ".txt");
		// The encrypted key is deleted once its decrypted .txt copy exists.
		File file = new File(keyP + ".key");
		// 删除原公钥文件
		file.delete();
		// 读取公钥
		file = new File(keyP + ".txt");
		// txt2String puts a line separator before every line, so trim drops the leading one; a
		// one-line key comes back as just that line.
		String publicKey = txt2String(file).trim();
		// 删除生成的公钥文件
		file.delete();
		// 明文
		GenerateCiphertext gc = new GenerateCiphertext(publicKey, GenerateCiphertext.KeyType.PUBLIC_KEY)
				.decryptedCiphertext(realLicenseFilePath);
		// The source text is read before the license file and folder are deleted below.
		String source = gc.getSourceText();
		// 删除license文件
		file = new File(realLicenseFilePath);
		file.delete();
		// 删除zipFolderPath文件夹
		file = new File(zipFolderPath);
		// Removes the unpack folder together with whatever the zip left in it.
		deleteDir(file);
		return source;
	}

	/**
	 * 递归删除文件或目录
	 *
	 * @param dir
	 * @return
	 */
	private static boolean deleteDir(File dir) {
		// Deletes depth-first; the first failed deletion stops the walk and returns false, and the
		// remaining entries stay.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * 读取文本文件内容，每行前加换行符
	 *
	 * @param file
	 * @return
	 */
	private static String txt2String(File file) {
		StringBuilder result = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));// 构造一个BufferedReader类来读取文件
			String s = null;
			while ((s = br.readLine()) != null) {// 使用readLine方法，一次读一行
				// With the separator added before each line, lines "a" and "b" give
				// separator+"a"+separator+"b".
				result.append(System.lineSeparator() + s);
			}
			br.close();
		} catch (Exception e) {
			// Read errors are printed and swallowed, so the caller gets whatever was read so far,
			// possibly an empty string.
			e.printStackTrace();
		}
		return result.toString();
	}

}
