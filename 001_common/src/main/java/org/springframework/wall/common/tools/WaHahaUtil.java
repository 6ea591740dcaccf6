/*
 * Offers two separate transforms: the string methods only Base64-encode and decode UTF-8 text,
 * while the byte and file methods run DES with a key derived from SALT. Every method catches its
 * own exceptions and prints them. Failure shows up as an empty string, a null array, or a
 * destination file left incomplete.
 */
package org.springframework.wall.common.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;

import org.apache.commons.codec.binary.Base64;

/**
 * 字符串采用Base64编码和解码，字节和文件基于DES算法进行加密和解密的工具类
 */
public class WaHahaUtil {

	private static final String SALT = "<SECRET_SALT_PLACEHOLDER>";
	private static final String TYPE = "DES";

	private WaHahaUtil() {
	}

	/** 得到加密Key */
	public static Key getKey(String salt) {
		// Stays null if the generator or random source is unavailable; cipher init with that null
		// key then fails inside the callers, which return null.
		Key key = null;
		KeyGenerator generator = null;
		try {
			generator = KeyGenerator.getInstance(TYPE);
			// 使用确定性的随机源，保证同一salt得到同一Key
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			random.setSeed(salt.getBytes());
			generator.init(random);
			key = generator.generateKey();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			generator = null;
		}
		return key;
	}

	/** Base64编码字符串 */
	public static String encryptString(String strMing) {
		Base64 base64 = new Base64();
		try {
			// A null argument throws inside the try and is caught, so null input yields "" like
			// any other failure.
			return base64.encodeToString(strMing.getBytes("UTF8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 加密字节 */
	public static byte[] encryptByte(byte[] byteS) {
		Cipher cipher = null;
		byte[] byteFina = null;
		try {
			cipher = Cipher.getInstance(TYPE);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(SALT));
			// Output is padded to whole 8-byte DES blocks, so decryptByte must use the same key
			// and transformation to recover the input.
			byteFina = cipher.doFinal(byteS);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cipher = null;
		}
		return byteFina;
	}

	/** Base64解码字符串 */
	public static String decryptString(String strMi) {
		Base64 base64 = new Base64();
		// Null and empty input short-circuit to "", and undecodable input also ends as "".
		if (strMi == null || "".equals(strMi)) {
			return "";
		}
		try {
			return new String(base64.decode(strMi), "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 解密字节 */
	public static byte[] decryptByte(byte[] byteD) {
		Cipher cipher = null;
		byte[] byteFina = null;
		try {
			cipher = Cipher.getInstance(TYPE);
			cipher.init(Cipher.DECRYPT_MODE, getKey(SALT));
			byteFina = cipher.doFinal(byteD);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cipher = null;
		}
		return byteFina;
	}

	/** 文件采用DES算法加密文件 */
	public static void encryptFile(String sourceFileName,
			String destinationFileName) {
		InputStream is = null;
		OutputStream out = null;
		CipherInputStream cis = null;
		Cipher cipher = null;
		boolean encrypted = false;
		try {
			cipher = Cipher.getInstance(TYPE);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(SALT));
			is = new FileInputStream(sourceFileName);
			out = new FileOutputStream(destinationFileName);
			cis = new CipherInputStream(is, cipher);
			byte[] buffer = new byte[1024];
			int r = 0;
			// The cipher stream returns -1 at the end, which ends the loop; the final padded block
			// arrives on the last reads.
			while ((r = cis.read(buffer)) > 0) {
				out.write(buffer, 0, r);
			}
			encrypted = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
				if (cis != null) {
					cis.close();
				}
				if (is != null) {
					is.close();
				}
				cipher = null;
				//加密成功后删除之前原文件
				if (encrypted) {
					new File(sourceFileName).delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**文件采用DES算法解密文件*/
    public static void decryptFile(String sourceFileName,String destinationFileName)
    {
        InputStream is = null;
        OutputStream out = null;
        CipherOutputStream cos = null;
        Cipher cipher = null;
        try
        {
        	cipher = Cipher.getInstance(TYPE);
            cipher.init(Cipher.DECRYPT_MODE,getKey(SALT));
            is = new FileInputStream(sourceFileName);
            out = new FileOutputStream(destinationFileName);
            // Decrypted bytes pass through the cipher output stream, and the last block is only
            // emitted, with its padding stripped, when cos is closed below.
            cos = new CipherOutputStream(out,cipher);
            byte[] buffer = new byte[1024];
            int r ;
            while((r = is.read(buffer)) >= 0){
                cos.write(buffer,0,r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (cos != null) {
                    cos.flush();
                    cos.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
                cipher = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            cos = null ;
            out = null ;
            is = null ;
        }
    }
    
	/**
	 * Round-trips a sample string through encode and decode and prints both results.
	 */
	public static void main(String[] args) {
		String jiaMiH = WaHahaUtil.encryptString("反对撒发生大");
		System.out.println(jiaMiH+")))))))))))))))))))");
		String jieMiH = WaHahaUtil.decryptString(jiaMiH);
		System.out.println(jieMiH+"(((((((((((((((((((");
	}
}
