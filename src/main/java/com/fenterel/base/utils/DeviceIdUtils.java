/*
 * Reads a device identifier string from one of two files. A path under /data/local/tmp is tried
 * first, after its permissions are widened with chmod, and then a file on external storage.
 * getUdid returns an empty string, never null, when both reads miss or fail.
 */
package com.fenterel.base.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceIdUtils {

    public static String getUdidVersion() {
        return "1";
    }

    private static String udidPath = "";

    static {
        // Without external storage, udidPath stays empty, and readUdidFromFile then returns an
        // empty string without touching the file system.
        if (DeviceInfo.hasExternalStorage()) {
            udidPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/sds/.config/.udid";
        }
    }

    /**
     * 获取UDID
     *
     * @return udid
     */
    public static String getUdid() {
        String udid = readUdidFromTmp();
        if (TextUtils.isEmpty(udid)) {
            udid = readUdidFromFile();
            if (TextUtils.isEmpty(udid)) {
                udid = "";
            }
        }

        return udid;
    }

    private static String readUdidFromFile() {
        if (TextUtils.isEmpty(udidPath)) return "";

        String udid = "";
        if (BitmapFileWriter.exists(udidPath)) {
            // 读取文件内容
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(udidPath));
                // Only the first line is read. An empty file yields null, which getUdid turns into
                // an empty string.
                udid = br.readLine();
            } catch (IOException e) {
                LogUtils.logException(e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        LogUtils.logException(e);
                    }
                }
            }
        }
        return udid;
    }

    private static String readUdidFromTmp() {
        // Each chmod runs as a separate process through Runtime.exec. A failure to start one is
        // only logged, and the read still goes ahead.
        chmodTmpDir();
        if (BitmapFileWriter.exists("/data/local/tmp/.sds_config/.udid")) {
            chmodConfigDir();
            return BitmapFileWriter.readFile("/data/local/tmp/.sds_config/.udid");
        } else {
            return "";
        }
    }

    private static void chmodConfigDir() {
        try {
            Runtime.getRuntime().exec("chmod 777 /data/local/tmp/.sds_config");
            Runtime.getRuntime().exec("chmod 666 /data/local/tmp/.sds_config/.udid");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private static void chmodTmpDir() {
        try {
            Runtime.getRuntime().exec("chmod 777 /data/local/tmp");
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
