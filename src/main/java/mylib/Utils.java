package mylib;

public class Utils {
	// 计算校验和
	public static byte fucCheckSum(byte[] buf) {
		int sum = 0;
		int len = buf.length;

		// 如果帧太短，则返回是0
		if (len < 8)
			return (byte) sum;

		for (int i = 1; i < 8; i++)
			sum += buf[i] & 0xff;

		// 取反转换
		sum = (~sum) + 1;
		return (byte) sum;

	}

	/**
	 * 把字节数组转换为字符串表示的十六进制数
	 * 
	 * @param b
	 *            byte数组
	 * @return String
	 * */
	public final static String byte2hex(byte[] b) {
		if (b == null) {
			throw new java.lang.IllegalArgumentException(
					"Argument b ( byte array ) is null! ");
		}
		String Digit = "";
		for (int n = 0; n < b.length; n++) {
			// byte[] 转 int
			int v = b[n] & 0xff;
			String hv = Integer.toHexString(v);
			// Pad so every byte yields two digits.
			if (hv.length() == 1) {
				Digit += "0";
			}
			Digit += hv;

		}

		return Digit.toUpperCase();
	}

	/**
	 * 获取甲醛数据返回值，如果帧长度小于9，则返回NULL
	 * 
	 * @param buf
	 *            ： 一帧接收的数据
	 * @see field ：包括 value(数值），range（量程）
	 * */
	public static hchoParse GethchoParse(byte[] buf) {
		if (buf.length < 9)
			return null;

		hchoParse p = new hchoParse();
		// Big-endian bytes 4 and 5 divided by 1000, e.g. 0x01, 0xF4 gives 500, so 0.5.
		p.value = (double) ((buf[4] & 0xff) * 256 + (buf[5] & 0xff)) / 1000;

		// The full-scale range in bytes 6 and 7, scaled the same way.
		p.range = (double) ((buf[6] & 0xff) * 256 + (buf[7] & 0xff)) / 1000;

		return p;
	}

	/** 测试JAR程序是否存在 */
	public static String FuncTest() {
		return "Jar->测试程序";
	}

}
