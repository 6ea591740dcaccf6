/*
 * Writes and reads QR code images with ZXing. encode renders the text at the highest error
 * correction level into an RGB image, optionally paints a logo over its centre, and saves it in
 * the format named by the destination's extension. decode reads an image file back to text,
 * treating it as a pure code image. Both directions use UTF-8, so non-ASCII text such as Chinese
 * round trips.
 */
package org.springframework.wall.common.water;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * 基于ZXing生成和解析二维码
 */
public class QRCodeTools {

	private static final String CHARSET = "UTF-8";

	private QRCodeTools() {
	}

	/** 生成二维码图片，图片格式取自destPath的扩展名（无扩展名时为png） */
	public static void encode(String content, String destPath, int qrcodeSize) throws Exception {
		// A null logo path skips the logo step, so the logoSize and needCompress values passed
		// here have no effect.
		encode(content, null, destPath, false, 0, qrcodeSize);
	}

	/** 生成中间带LOGO的二维码图片，needCompress时LOGO缩放为logoSize*logoSize */
	public static void encode(String content, String logoPath, String destPath, boolean needCompress, int logoSize,
			int qrcodeSize) throws Exception {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, CHARSET);
		// 最高容错级别，中间的LOGO遮挡部分仍可解析
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrcodeSize, qrcodeSize, hints);
		// Code and logo are both drawn onto this full-colour canvas, so a coloured logo is stored
		// as drawn.
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graph = image.createGraphics();
		graph.drawImage(MatrixToImageWriter.toBufferedImage(matrix), 0, 0, null);
		if (logoPath != null) {
			Image logo = ImageIO.read(new File(logoPath));
			// With needCompress false the logo keeps its natural size and logoSize is ignored.
			int width = needCompress ? logoSize : logo.getWidth(null);
			int height = needCompress ? logoSize : logo.getHeight(null);
			// Centred by integer halving: a 100-pixel code with a 20-pixel logo puts the logo at
			// 40,40, covering pixels 40 to 59.
			graph.drawImage(logo, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height, null);
		}
		graph.dispose();
		File dest = new File(destPath);
		// Going through the absolute file gives a parent even for a bare name like "code.png", so
		// mkdirs is not called on null.
		dest.getAbsoluteFile().getParentFile().mkdirs();
		int dot = dest.getName().lastIndexOf('.');
		// "sub/code.jpg" is written as jpg, and a name without a dot is written as png.
		ImageIO.write(image, dot < 0 ? "png" : dest.getName().substring(dot + 1), dest);
	}

	/** 解析二维码图片中的文本 */
	public static String decode(String path) throws Exception {
		return decode(new File(path));
	}

	/** 解析二维码图片中的文本 */
	public static String decode(File file) throws Exception {
		BufferedImage image = ImageIO.read(file);
		// HybridBinarizer turns the image's luminance into the black and white bits the reader
		// works on.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)));
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, CHARSET);
		// 小尺寸图片须按纯二维码图片解析
		hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
		// When no code is found the reader throws, so a blank image ends in an exception rather
		// than null.
		return new QRCodeReader().decode(bitmap, hints).getText();
	}
}
