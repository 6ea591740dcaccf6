/*
 * Round-trip tests for QRCodeUtils. A code written to disk, with or without a logo, must decode to
 * the same text, and an image without a code must make decoding throw.
 */
package org.springframework.wall.common.water;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.wall.common.dict.ImageSize;

class QRCodeUtilsTest {

	/**
	 * URL characters and Chinese text check that the character set survives encoding and decoding.
	 */
	private static final String CONTENT = "http://www.example.com/?q=二维码&n=1";

	@Test
	void codeWithoutLogoRoundTripsByPathAndFile(@TempDir Path dir) throws Exception {
		// The sub folder does not exist yet, so creating the image must also create it; the jpg
		// extension picks the format.
		String dest = dir.resolve("sub/code.jpg").toString();
		QRCodeUtils.createNoLogoQRCodeImage(CONTENT, dest, ImageSize.SIZE_100X100);
		assertEquals(CONTENT, QRCodeUtils.getInfo2QRCode(dest));
		assertEquals(CONTENT, QRCodeUtils.getInfo2QRCode(new File(dest)));
	}

	@Test
	void codeWithLogoRoundTrips(@TempDir Path dir) throws Exception {
		// A solid red logo makes its presence easy to test at a single pixel.
		BufferedImage logo = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		File logoFile = dir.resolve("logo.png").toFile();
		ImageIO.write(logo, "png", logoFile);
		String dest = dir.resolve("logo-code.png").toString();
		QRCodeUtils.createQRCodeImage(CONTENT, logoFile.getPath(), dest, ImageSize.SIZE_100X100, ImageSize.SIZE_20X20);
		BufferedImage code = ImageIO.read(new File(dest));
		// the logo stands in the centre, and the code still decodes around it
		assertEquals(Color.RED.getRGB(), code.getRGB(code.getWidth() / 2, code.getHeight() / 2));
		assertEquals(CONTENT, QRCodeUtils.getInfo2QRCode(dest));
	}

	@Test
	void imageWithoutCodeFails(@TempDir Path dir) throws Exception {
		File blank = dir.resolve("blank.png").toFile();
		// A new image of this type is all black, so there is no code to find.
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", blank);
		assertThrows(Exception.class, () -> QRCodeUtils.getInfo2QRCode(blank));
	}
}
