package org.springframework.wall.common.water;

import java.io.File;

import org.springframework.wall.common.dict.ImageSize;

/**
 * 二维码工具类
 *
 */
public class QRCodeUtils {

	/**
	 * 生成普通二维码
	 *
	 * @param content          二维码内容
	 * @param imageDest        二维码保存路径
	 * @param qrcodeSize       二维码大小
	 */
	public static void createNoLogoQRCodeImage(String content, String imageDest, ImageSize qrcodeSize) throws Exception {
		// A null qrcodeSize throws NullPointerException before encoding starts.
		QRCodeTools.encode(content, imageDest, qrcodeSize.getValue());
	}
	
	/**
	 * 生成带LOGO的二维码
	 *
	 * @param content            二维码内容
	 * @param logoPath           LOGO地址
	 * @param destPath           二维码保存路径
	 * @param qrcodeSize         二维码大小
	 * @param logoSize           LOGO大小
	 */
	public static void createQRCodeImage(String content, String logoPath, String destPath, ImageSize qrcodeSize, ImageSize logoSize)
			throws Exception {
		// Logo size goes before QR code size in this call, the reverse of this method's parameter
		// order. Keep that order when editing. A null size throws NullPointerException before
		// encoding starts.
		QRCodeTools.encode(content, logoPath, destPath, true, logoSize.getValue(), qrcodeSize.getValue());
	}

	/**
	 * 解析二维码
	 *
	 * @param qrcodePath 二维码图片的地址
	 */
	public static String getInfo2QRCode(String qrcodePath) throws Exception {
		return QRCodeTools.decode(qrcodePath);
	}

	/**
	 * 解析二维码
	 *
	 * @param qrcodeFile 二维码文件
	 */
	public static String getInfo2QRCode(File qrcodeFile) throws Exception {
		return QRCodeTools.decode(qrcodeFile);
	}

	public static void main(String[] args) throws Exception {
			String content = "http://www.baidu.com";
			String imagePath = "/Users/demo/Documents/imgs/1.jpg";
			createNoLogoQRCodeImage(content, imagePath, ImageSize.SIZE_30X30);
			// Decodes the image the line above just wrote to the same path.
			String info = getInfo2QRCode(imagePath);
			System.out.println(info);
			System.out.println(info.length());
		}
}
