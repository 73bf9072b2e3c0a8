/*
 * Converts between byte arrays and spaced hex text. hexToBytes reads hex digits in pairs into a
 * growing byte stream and skips every other character. The toHexString overloads size a builder
 * and pass the work to appendHex, which writes two uppercase digits per byte with single spaces
 * between bytes.
 */
package com.hoho.android.gasdotserial.examples;

import java.io.ByteArrayOutputStream;

final class HexUtils{

    /**
     * Non-hex characters are skipped, so "0A 1b" and "0a1B" both give {0x0A, 0x1B}. A trailing odd
     * digit becomes its own byte: "ABC" gives {0xAB, 0x0C}.
     */
    static byte[] hexToBytes(CharSequence s)
    {
        byte val = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // count holds how many digits are in val, from 0 to 2. Because it resets once it reaches
        // 2, val never holds more than two digits, so the byte cast keeps the exact value.
        int count = 0;
        for (int i = 0; i < s.length(); ++i)
        {
            // A finished byte is written only when the next character arrives; the check after the
            // loop writes the last one.
            if (count == 2)
            {
                bytes.write(val);
                val = 0;
                count = 0;
            }

            char c = s.charAt(i);
            if (c >= '0' && c <= '9')
            {
                ++count;
                // Each digit shifts the earlier one up a nibble: for "1b", '1' gives 1, then 'b'
                // gives 1*16+11 = 27 = 0x1B.
                val = (byte)(val * 16 + (c - '0'));
            }
            if (c >= 'A' && c <= 'F')
            {
                ++count;
                val = (byte)(val * 16 + (c - 'A' + 10));
            }
            if (c >= 'a' && c <= 'f')
            {
                ++count;
                val = (byte)(val * 16 + (c - 'a' + 10));
            }
        }

        // An empty input, or one with no hex digits, skips this write and returns an empty array.
        if (count > 0)
            bytes.write(val);
        return bytes.toByteArray();
    }

    static String toHexString(byte[] b) {
        return toHexString(b, 0, b.length);
    }

    /**
     * end is exclusive, so (b, 1, 3) formats only b[1] and b[2].
     */
    static String toHexString(byte[] b, int begin, int end) {
        // Reserves three chars per byte: two digits and a separating space.
        StringBuilder sb = new StringBuilder((end - begin)*3);
        appendHex(sb, b, begin, end);
        return sb.toString();
    }

    static void appendHex(StringBuilder sb, byte[] b) {
        appendHex(sb, b, 0, b.length);
    }

    static void appendHex(StringBuilder sb, byte[] b, int begin, int end) {
        int i, j;
        for (i = begin; i < end; i++) {
            // The check uses the whole builder, so appending to a non-empty sb adds a leading
            // space.
            if (sb.length() > 0)
                sb.append(' ');
            // Writes the high nibble, then the low one, in uppercase: 0x5F gives "5F".
            j = (b[i] & 0xFF) / 16; sb.append((char) (j >= 10 ? 'A' + j - 10 : '0' + j));
            j = (b[i] & 0xFF) % 16; sb.append((char) (j >= 10 ? 'A' + j - 10 : '0' + j));
        }
    }

}
