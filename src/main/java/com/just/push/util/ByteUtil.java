package com.just.push.util;

public final class ByteUtil {

	/**
	 * 取消小于128的负数，否则会出错
	 * 因为byte大小在-128到127之间
	 * @param row
	 * @param position
	 * @param b
	 */
	public static void writeByte(byte[] row, int position, int b  )
	{
		// Only the low 8 bits count. Example: b = 200 gives 72 - 128 = -56, the same as (byte)200.
		if((b & 0x80) != 0)
			row[position] = (byte)((b & 0x7f) - 128);
		else
			row[position] = (byte)(b &0x7f);

	}
}
