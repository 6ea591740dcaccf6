/*
 * Enumerates fixed square image sizes, each pairing a display label with its side length in
 * pixels, from 16 up to 100.
 */
package org.springframework.wall.common.dict;

/**
 * 图片大小字典
 */
public enum ImageSize {

	SIZE_16X16("[16*16]大小", 16), SIZE_20X20("[20*20]大小", 20), SIZE_25X25(
			"[25*25]大小", 25), SIZE_30X30("[30*30]大小", 30), SIZE_32X32(
			"[32*32]大小", 32), SIZE_40X40("[40*40]大小", 40), SIZE_45X45(
			"[45*45]大小", 45), SIZE_48X48("[48*48]大小", 48), SIZE_50X50(
			"[50*50]大小", 50), SIZE_60X60("[60*60]大小", 60), SIZE_70X70(
			"[70*70]大小", 70), SIZE_80X80("[80*80]大小", 80), SIZE_90X90(
			"[90*90]大小", 90), SIZE_100X100("[100*100]大小", 100);

	private String name;
	/**
	 * Side length used for both width and height, e.g. SIZE_48X48 gives 48.
	 */
	private int value;

	private ImageSize(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

}
