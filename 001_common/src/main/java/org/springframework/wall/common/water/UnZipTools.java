/*
 * Extracts every entry of a zip file into a destination folder, reading the archive as a stream in
 * a single pass.
 */
package org.springframework.wall.common.water;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip解压工具类
 */
public class UnZipTools {

	private UnZipTools() {
	}

	/** 将zip包中的所有条目解压到destFolderPath下，按需创建文件夹 */
	public static void unzip(String zipFilePath, String destFolderPath) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
			// The stream reads only to the end of the current entry, so each copy stops there and
			// the loop moves on.
			for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
				File file = new File(destFolderPath, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// A file entry may come without a directory entry for its folder, so parents
					// are made here; existing files are overwritten.
					file.getParentFile().mkdirs();
					Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
