package com.priromex.shivalaya.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The songs server sends titles and descriptions as Base64 of their UTF-8 bytes.
 */
public class StandardEncryption {

    public static String decodeString(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
