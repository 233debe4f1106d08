/*
 * Reads a channel string stored at the very end of the APK file, inside its zip comment, and
 * caches it for the process. getMarket resolves the APK path from a Context by reflection, reads
 * the trailing bytes of the file, and falls back to a default when nothing is found or any step
 * fails. The expected tail layout is the comment bytes, then a two-byte little-endian length, then
 * a five-byte marker.
 */
package com.fenterel.totoro.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read small information from Zip Comment in APK single file
 */
public final class PackerNg {
    private static final String TAG = PackerNg.class.getSimpleName();

    /**
     * Set by the first getMarket call and returned by every later call, whatever default is passed
     * afterwards. A failed read caches the default that was passed on that first call.
     */
    private static String cachedChannel;

    /**
     * Get channel information from zip comment string in the APK file
     *
     * @param context context for getting `File` object of the apk
     * @return string or empty string
     */
    @Nullable
    public static String getMarket(@NonNull Object context) {
        // Supplies an empty string as the fallback channel.
        return getMarket(context, "");
    }

    /**
     * Get channel information from zip comment string in the APK file
     *
     * @param context          context for getting `File` object of the apk
     * @param defaultChannelId default channel
     * @return string or default value
     */
    @NonNull
    public static synchronized String getMarket(@NonNull Object context,
                                                 @NonNull String defaultChannelId) {
        // The method is synchronized, so the check and fill happen under the class lock and
        // concurrent first calls read the file only once.
        if (cachedChannel == null) {
            final MarketInfo info = readMarketInfo(context, defaultChannelId);
            cachedChannel = info.market;
        }
        return cachedChannel;
    }

    @NonNull
    private static MarketInfo readMarketInfo(@NonNull Object context,
                                                 @NonNull String defaultChannelId) {
        String channel = null;
        Exception error = null;
        // Every exception here is caught, including MarketNotFoundException and failures inside
        // reflection. It is kept only in the MarketInfo, which getMarket discards after taking the
        // market.
        try {
            final String path = ApkCommentReader.getApkPath(context);
            channel = ApkCommentReader.readApkComment(new File(path));
        } catch (Exception e) {
            error = e;
        }
        if (channel == null) {
            channel = defaultChannelId;
        }
        final MarketInfo info = new MarketInfo(channel, error);
        return info;
    }

    /**
     * Pairs the resolved channel with the exception that made it fall back, if any.
     */
    public static final class MarketInfo {
        public final String market;
        public final Exception error;

        public MarketInfo(String market, Exception error) {
            this.market = market;
            this.error = error;
        }

        @Override
        public String toString() {
            return "MarketInfo{" +
                    "market='" + market + '\'' +
                    ", error=" + error +
                    '}';
        }
    }

    public static class MarketExistsException extends IOException {
        public MarketExistsException() {
            super();
        }

        public MarketExistsException(String message) {
            super(message);
        }
    }

    public static class MarketNotFoundException extends IOException {

        public MarketNotFoundException() {
            super();
        }

        public MarketNotFoundException(String message) {
            super(message);
        }
    }


    public static class ApkCommentReader {
        /**
         * The five bytes the file must end with for a comment to be read; they are compared byte
         * by byte.
         */
        static final byte[] ZIP_COMMENT_MAGIC = new byte[]{0x21, 0x5A, 0x58, 0x4B, 0x21};

        /**
         * Get the path of the base apk
         *
         * @param context context for resolving
         * @return apk path or null
         */
        private static String getApkPath(@NonNull Object context) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException {
            // Context and ApplicationInfo are looked up by name, so the parameter is typed Object.
            // A non-Context argument fails at invoke, and getMarket then falls back to the
            // default.
            Class contextClass = Class.forName("android.content.Context");
            Class applicationInfoClass = Class.forName("android.content.pm.ApplicationInfo");

            Method getApplicationInfoMethod = contextClass.getMethod("getApplicationInfo");
            Object applicationInfo = getApplicationInfoMethod.invoke(context);
            Field sourceDirField = applicationInfoClass.getField("sourceDir");
            String sourceDir= (String) sourceDirField.get(applicationInfo);
            // Tries sourceDir, then publicSourceDir, then getPackageCodePath. If all are null, new
            // File(null) throws and readMarketInfo catches it.
            if (sourceDir == null) {
                Field publicSourceDirField = applicationInfoClass.getField("publicSourceDir");
                sourceDir = (String) publicSourceDirField.get(applicationInfo);
            }
            if (sourceDir == null) {
                Method getPackageCodePathMethod = contextClass.getMethod("getPackageCodePath");
                sourceDir = (String)getPackageCodePathMethod.invoke(context);
            }
            return sourceDir;
        }

        private static boolean hasZipCommentMagic(byte[] magicBy) {
            if (magicBy.length != ZIP_COMMENT_MAGIC.length) {
                return false;
            }
            for (int i = 0; i < ZIP_COMMENT_MAGIC.length; i++) {
                if (magicBy[i] != ZIP_COMMENT_MAGIC[i]) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Reads two bytes as a signed little-endian short; for example, bytes 0x10 0x00 give 16.
         */
        private static short readLittleEndianShort(DataInput in) throws IOException {
            short result;
            byte[] shortBytes = new byte[2];
            in.readFully(shortBytes);
            ByteBuffer bb = ByteBuffer.wrap(shortBytes);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            result = bb.getShort(0);
            return result;
        }

        /**
         * Read ZIP comment string
         *
         * @param file apk file object
         * @return ZIP comment string
         */
        @NonNull
        public static String readZipComment(@NonNull File file) throws IOException {
            RandomAccessFile in = null;
            String readZipCommentStr = null;
            try {
                in = new RandomAccessFile(file, "r");
                long length = in.length();
                byte[] zipComment = new byte[ZIP_COMMENT_MAGIC.length];

                // For a file of length 1000 the marker is read at 995–999 and the length at
                // 993–994. With a length of 12, the comment occupies 981–992.
                long commentFlagSeek = length - ZIP_COMMENT_MAGIC.length;
                in.seek(commentFlagSeek);
                in.readFully(zipComment);
                boolean hasMagic = hasZipCommentMagic(zipComment);
                if (hasMagic) {
                    long commentLenSeek = length - ZIP_COMMENT_MAGIC.length - 2;
                    in.seek(commentLenSeek);
                    short commentLen = readLittleEndianShort(in);
                    // The length is a signed short, so values above 32767 read as negative and are
                    // rejected here together with zero.
                    if (commentLen <= 0) {
                        throw new MarketNotFoundException("Zip comment content not found");
                    }
                    in.seek(commentLenSeek - commentLen);
                    byte[] commentBytes = new byte[commentLen];
                    in.readFully(commentBytes);
                    // The comment bytes are decoded as UTF-8.
                    readZipCommentStr = new String(commentBytes, "UTF-8");
                } else {
                    throw new MarketNotFoundException("Zip comment magic bytes not found");
                }
            } finally {
                // The file is closed on every path, including when a MarketNotFoundException is
                // thrown.
                if (in != null) in.close();
            }
            return readZipCommentStr;
        }

        /**
         * Read ZIP comment from apk
         *
         * @param file apk file object
         * @return ZIP comment string
         */
        @NonNull
        public static String readApkComment(@NonNull File file) throws IOException {
            // Delegates to readZipComment with no extra handling.
            return readZipComment(file);
        }
    }
}
