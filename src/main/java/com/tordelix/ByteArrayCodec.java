package com.tordelix;

import java.util.Base64;

/**
 * Turns the bytes of a note header value, such as its IV, into text and back.
 */
final class ByteArrayCodec {

    static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    static byte[] decode(String text) {
        return Base64.getDecoder().decode(text.trim());
    }
}
