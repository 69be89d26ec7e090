/*
 * Encodes a byte array into standard Base64 text with '=' padding, using a 64-entry alphabet table
 * filled once in the static initializer. encode walks the input in three-byte groups, each
 * producing four characters, then pads a final one- or two-byte remainder. A reverse table from
 * ASCII codes to 6-bit values is filled alongside it, with -1 for characters outside the alphabet.
 */
package com.just.codec;

public final class Base64 {

	    private static final byte[] decodeTable = new byte[128];

	    private static final char[] encodeTable = new char[0x40];

	    static {
	        int index;
	        for (index = 0; index < 128; ++index)
	            decodeTable[index] = -1;

	        // ASCII codes 65–90 ('A'–'Z') get values 0–25, 97–122 get 26–51, 48–57 get 52–61, and
	        // '+' and '/' take 62 and 63.
	        for (index = 65; index <= 90; ++index)
	            decodeTable[index] = (byte)(index - 65);

	        for (index = 97; index <= 122; ++index)
	            decodeTable[index] = (byte)(26 + (index - 97));

	        for (index = 48; index <= 57; ++index)
	            decodeTable[index] = (byte)(52 + (index - 48));

	        decodeTable[43] = 62;
	        decodeTable[47] = 63;

	        for (index = 0; index <= 25; ++index)
	            encodeTable[index] = (char)('A' + index);

	        int i = 0;
	        for (index = 26; index <= 51; ++index) {
	            encodeTable[index] = (char)('a' + i);
	            ++i;
	        }

	        i = 0;
	        for (index = 52; index <= 61; ++index) {
	            encodeTable[index] = (char)('0' + i);
	            ++i;
	        }

	        encodeTable[62] = 43;
	        encodeTable[63] = 47;
	    }

	    public static String encode(byte abyte[])
	    {
	        if (abyte == null)
	            return null;

	        int i = abyte.length * 8;

	        if (i == 0)
	            return "";

	        // j is the leftover bit count (0, 8 or 16) and k the number of full three-byte groups.
	        // A partial group still takes four output characters: 4 bytes give 32 bits, so j=8,
	        // k=1 and the result has 8 characters.
	        int j = i % 24;
	        int k = i / 24;
	        char ac[] = new char[(j == 0 ? k : k + 1) << 2];

	        int l = 0;
	        int i1 = 0;

	        for(; l < k; l++)
	        {
	            byte byte0 = abyte[i1++];
	            byte byte1 = abyte[i1++];
	            byte byte2 = abyte[i1++];

	            byte byte3 = (byte)(byte1 & 15);
	            byte byte4 = (byte)(byte0 & 3);
	            // For a negative byte the arithmetic shift copies the sign bit into the top bits,
	            // so the XOR clears those copies and leaves only the unsigned high bits: 0xFF
	            // gives 63, 15 and 3 on these three lines. Example: "Man" (77, 97, 110) gives
	            // indexes 19, 22, 5 and 46, i.e. "TWFu".
	            byte byte5 = (byte0 & 0xffffff80) != 0 ? (byte)((byte0 >> 2) ^ 192) : (byte)(byte0 >> 2);
	            byte byte6 = (byte1 & 0xffffff80) != 0 ? (byte)((byte1 >> 4) ^ 240) : (byte)(byte1 >> 4);
	            byte byte7 = (byte2 & 0xffffff80) != 0 ? (byte)((byte2 >> 6) ^ 252) : (byte)(byte2 >> 6);
	            int j1 = l * 4;
	            ac[j1++] = encodeTable[byte5];
	            ac[j1++] = encodeTable[byte6 | byte4 << 4];
	            ac[j1++] = encodeTable[byte7 | byte3 << 2];
	            ac[j1++] = encodeTable[byte2 & 0x3f];
	        }

	        // One trailing byte gives two characters plus "==". Two trailing bytes give three
	        // characters plus "=".
	        if (j == 8)
	        {
	            byte byte8 = abyte[i1];
	            byte byte10 = (byte)(byte8 & 3);
	            byte byte12 = (byte8 & 0xffffff80) != 0 ? (byte)((byte8 >> 2) ^ 192) : (byte)(byte8 >> 2);
	            int k1 = l * 4;
	            ac[k1++] = encodeTable[byte12];
	            ac[k1++] = encodeTable[byte10 << 4];
	            ac[k1++] = '=';
	            ac[k1] = '=';
	        } else if (j == 16)
	        {
	            byte byte9 = abyte[i1];
	            byte byte11 = abyte[i1 + 1];
	            byte byte13 = (byte)(byte11 & 15);
	            byte byte14 = (byte)(byte9 & 3);
	            byte byte15 = (byte9 & 0xffffff80) != 0 ? (byte)((byte9 >> 2) ^ 0xc0) : (byte)(byte9 >> 2);
	            byte byte16 = (byte11 & 0xffffff80) != 0 ? (byte)((byte11 >> 4) ^ 0xf0) : (byte)(byte11 >> 4);
	            int l1 = l * 4;
	            ac[l1++] = encodeTable[byte15];
	            ac[l1++] = encodeTable[byte16 | byte14 << 4];
	            ac[l1++] = encodeTable[byte13 << 2];
	            ac[l1] = '=';
	        }
	        return new String(ac);
	    }
	}
