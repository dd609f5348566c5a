// Stand-in for a string-hiding plugin's class, whose key is not in the sources: it decodes nothing.
package ufe73u1d4eu2c9u2cau2bcu1d62.u5d9u2bdu1d62u5d9u2071u2ca.u1d54u2c8u2071u2cbu2cau2bb.u5d9u2cfu2cfu2c6u1d54u2bc.u2c9u2c8u640u1d4eu2bfu2bd.uff9eu2cau1427u2c6u1d62u2c8;

public class StringDecryptor {
	/**
	 * Returns text unchanged and ignores key, whereas the real class decodes text using key.
	 */
	public static String decrypt(String text, String key) {
		return text;
	}
}
