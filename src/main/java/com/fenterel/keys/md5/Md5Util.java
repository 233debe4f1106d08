/*
 * Computes MD5 digests of strings and of file contents and renders them as hex. Strings are
 * digested in one call through md5Bytes. Files are streamed through a digest in 8 KB chunks, so
 * the whole file is never held in memory. Each call gets its own MessageDigest from newDigest, and
 * md5Chars, md5, digest and hash return exactly what md5Hex returns.
 */
package com.fenterel.keys.md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters. Text is digested in its UTF-8 form; a null text is
 * digested as the empty string.
 */
public class Md5Util {

    /**
     * Indexed by a 4-bit value 0..15.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String md5Hex(String text) {
        return toHex(md5Bytes((text == null ? "" : text).getBytes(UTF_8)));
    }

    public static String md5Chars(String text) {
        return md5Hex(text);
    }

    public static String md5(String text) {
        return md5Hex(text);
    }

    public static String digest(String text) {
        return md5Hex(text);
    }

    public static String hash(String text) {
        return md5Hex(text);
    }

    /**
     * The digest of the file content, or null when the file cannot be read.
     */
    public static String md5File(File file) {
        // Null, a directory and a missing path all give null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = newDigest();
            in = new FileInputStream(file);
            // Only the first read bytes of the buffer are fed to the digest, since the last read
            // is usually shorter than 8192.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // in stays null if the FileInputStream constructor threw. Close errors are swallowed
            // so they don't replace the returned result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] md5Bytes(byte[] data) {
        return newDigest().digest(data);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        // Two characters per byte, so a 16-byte MD5 gives 32 characters.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first. >> 4 sign-extends a negative byte, and & 0x0f drops those bits:
            // byte 0xA7 (-89) gives 'a' then '7'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
