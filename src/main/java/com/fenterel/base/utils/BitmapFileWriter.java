/*
 * Static helpers that delete, copy, rename, measure and probe files and directories, save bitmaps
 * and GIF bytes as files, and resolve the app's storage and cache directories. The class has no
 * fields, so every call works only from its arguments and the file system. Many public methods are
 * thin aliases that forward to one implementation, so a change in behaviour belongs in the method
 * they forward to. Recursive deletion builds child paths from the parent path string, and the
 * directory getters create their folder on first use before returning its path.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.fenterel.keys.md5.Md5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BitmapFileWriter {
    /**
     * Removes only a regular file. A null or empty path, a missing path and a directory are all
     * left alone, and the result of delete is ignored.
     */
    public static void deleteFile(String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * True for any existing entry, file or directory. A null or empty path gives false without
     * touching the file system.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * File.mkdirs returns false both when creation fails and when the directory already exists, so
     * false here does not mean the directory is missing.
     */
    public static boolean makeDirs(String path) {
        File folder = new File(path);
        return folder.mkdirs();
    }

    /**
     * Copies only when the source is an existing regular file and the target is not a directory,
     * and deletes an existing target file first. Data moves in 2048-byte chunks until read returns
     * -1. True is returned only after the output is flushed and closed; an IOException is printed
     * and gives false.
     */
    public static boolean copyFile(File oldfile, File newfile) {
        if (oldfile.exists() && oldfile.isFile() && !newfile.isDirectory()) {
            if (newfile.exists())
                newfile.delete();
            try {
                byte[] buffer = new byte[2048];
                int i;
                BufferedInputStream bin;
                BufferedOutputStream bout;
                bin = new BufferedInputStream(new FileInputStream(oldfile));
                bout = new BufferedOutputStream(new FileOutputStream(newfile));
                while ((i = bin.read(buffer)) != -1) {
                    bout.write(buffer, 0, i);
                }
                bin.close();
                bout.flush();
                bout.close();
                return true;
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return false;
    }

    public static boolean copyFile(String oldFilePath, String newFilePath) {
        return copyFile(new File(oldFilePath), new File(newFilePath));
    }

    /**
     * Returns the first line of the file, null when the file is empty (readLine reaches end of
     * stream at once), and "" when opening or reading throws.
     */
    public static String readFirstLine(String path) {
        String result = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            result = reader.readLine();
            reader.close();
        } catch (Exception e) {
            result = "";
        } finally {
            if (null != reader)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * Deletes a file, or a directory tree depth-first. Children are removed before the directory
     * itself because File.delete only removes an empty directory. If the directory cannot be
     * listed, nothing under it is touched.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists())
            return;
        if (file.isFile())
            file.delete();
        else {
            String[] list = file.list();
            if (null == list)
                return;
            for (String subPath : list) {
                if (null == subPath)
                    continue;
                String childPath;
                // Adds a separator only when the parent path lacks one, so "/a/b" and "/a/b/" both
                // give "/a/b/c" for child "c".
                if (path.endsWith(File.separator))
                    childPath = path + subPath;
                else
                    childPath = path + File.separator + subPath;
                File child = new File(childPath);
                if (child.isFile())
                    child.delete();
                if (child.isDirectory())
                    deleteRecursively(childPath);
            }
            file.delete();
        }
    }

    /**
     * Empties a directory but keeps it: files are deleted and subdirectories go through
     * deleteRecursively. A missing path or a plain file is ignored.
     */
    public static void deleteChildren(String path) {
        File file = new File(path);
        if (!file.exists() || !file.isDirectory())
            return;
        String[] list = file.list();
        for (String subPath : list) {
            String childPath;
            if (path.endsWith(File.separator))
                childPath = path + subPath;
            else
                childPath = path + File.separator + subPath;
            File child = new File(childPath);
            if (child.isFile())
                child.delete();
            if (child.isDirectory())
                deleteRecursively(childPath);
        }
    }

    /**
     * Sums sizes recursively: a file gives its length, and a directory gives its own File.length
     * plus the size of each entry from listFiles. A null, empty or missing path gives 0.
     */
    public static long getFileSize(String filePath) {
        long size = 0;
        if (TextUtils.isEmpty(filePath)) {
            return size;
        }
        File file = new File(filePath);
        if (file != null && file.exists()) {
            try {
                size = file.length();
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {

                        for (File f : files) {
                            size = size + getFileSize(f.getAbsolutePath());
                        }
                    }
                }
            } catch (StackOverflowError stackOverflowError) {
                stackOverflowError.printStackTrace();
                size = 0;
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                size = 0;
            }

        }
        return size;
    }

    /**
     * @param units 1:byte 2:k 3:M 4:G
     */
    public static double formatSize(long size, int units) {
        // Divides by 1024 once for each step above bytes and rounds to two decimals through the
        // "#.00" pattern. US symbols keep the decimal mark a '.', so Double.valueOf can parse the
        // text. For example, 3000000 with units 3 is 2.861… megabytes, formatted as "2.86" and
        // returned as 2.86. Any units value other than 1 to 4 returns 0.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        double value = 0;
        switch (units) {
            case 1:
                value = Double.valueOf(df.format((double) size));
                break;
            case 2:
                value = Double.valueOf(df.format(size / 1024d));
                break;
            case 3:
                value = Double.valueOf(df.format(size / 1024d / 1024d));
                break;

            case 4:
                value = Double.valueOf(df.format(size / 1024d / 1024d / 1024d));
                break;

            default:
                break;
        }
        return value;
    }

    /**
     * Returns false without trying when the source is missing; otherwise it returns the platform
     * renameTo result, which can also be false.
     */
    public static boolean renameFile(String oldFilePath, String newFilePath) {
        File oldFile = new File(oldFilePath);
        File newFile = new File(newFilePath);
        if (!oldFile.exists()) {
            return false;
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Makes sure the directory exists, then tests write access by creating and deleting a
     * subdirectory named after the current milliseconds. Returns true only when both steps
     * succeed, and false for null.
     */
    public static boolean checkDirWritable(File path) {
        if (path == null) {
            return false;
        }
        if (!path.exists()) {
            path.mkdirs();
        }

        String rand = "" + System.currentTimeMillis();
        File testFile = new File(path, rand);
        boolean writable = testFile.mkdir();
        if (writable) {
            writable = testFile.delete();
        }
        return writable;
    }

    public static boolean checkDirWritable(String path) {
        return checkDirWritable(new File(path));
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into baseDir, which is created when missing. The
     * file is named Md5Util.md5Chars(url) plus ".jpeg" and overwrites any file of that name.
     * Returns the file after the flush, or null for a null argument or an I/O failure. A stream
     * that was opened is closed in finally through FileUtils.closeQuietly.
     */
    public static File saveBitmap(File baseDir, Bitmap bitmap, String url) {
        if (baseDir == null || bitmap == null || url == null) {
            return null;
        }

        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }

        String nameForUrl = Md5Util.md5Chars(url) + ".jpeg";
        File bitmapFile = new File(baseDir, nameForUrl);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return bitmapFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return null;
    }


    /**
     * Writes the raw bytes to a new file in fileDir, named from Md5Util.md5Chars over the current
     * milliseconds joined with DeviceIdUtils.getUdid(), plus ".gif". fileDir is not created here,
     * so a missing directory ends in FileNotFoundException and null.
     */
    public static File saveGif(byte[] data, String fileDir) {
        String md5FileName = Md5Util.md5Chars(System.currentTimeMillis()+ DeviceIdUtils.getUdid());
        String fileName = md5FileName + ".gif";
        File imageFile = new File(fileDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);

            fos.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return imageFile;
    }

    /**
     * Creates the parent directories and deletes any existing file at the path, but does not
     * create the file itself; the caller opens a stream on the returned File.
     */
    public static File createFileWithParents(String fileName) {
        File file = new File(fileName);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        if (file.exists())
            file.delete();
        return file;
    }

    /**
     * Alias of fileExists, as is isFileExists.
     */
    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    /**
     * Null for a null or empty path; otherwise a File that may not exist.
     */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * The size of a file or directory in the given units (see formatSize); 0 for a null file.
     */
    public static double getFileSize(File file, int units) {
        return file == null ? 0 : formatSize(getFileSize(file.getAbsolutePath()), units);
    }

    /**
     * The whole text of a file, or "" when it cannot be read.
     */
    public static String readFile(String path) {
        try {
            return FileUtils.readFile(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean createDir(String path) {
        return makeDirs(path);
    }

    public static boolean createDirectory(String path) {
        return makeDirs(path);
    }

    public static void deleteDirectory(String path) {
        deleteRecursively(path);
    }

    public static void clearDirectory(String path) {
        deleteChildren(path);
    }

    public static boolean canWriteDir(String path) {
        return checkDirWritable(path);
    }

    /**
     * Saves the bitmap as a JPEG file named name + ".jpeg" in dir (created when missing); null on
     * failure.
     */
    public static File save(File dir, Bitmap bitmap, String name) {
        if (dir == null || bitmap == null || name == null) {
            return null;
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Unlike saveBitmap, the name is used as given, so saving twice with the same name
        // overwrites the earlier file.
        File bitmapFile = new File(dir, name + ".jpeg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return bitmapFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(fos);
        }
    }

    public static File writeBitmap(File dir, Bitmap bitmap, String name) {
        return save(dir, bitmap, name);
    }

    /**
     * The app's own storage directory (external files when available, else internal files), with
     * a trailing separator. Task photos, recordings, videos and downloaded task media all live
     * here, so a file saved by one screen is found by the others.
     */
    public static String getSaveDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath() + File.separator;
        if (!fileExists(path)) {
            makeDirs(path);
        }
        return path;
    }

    public static String getDirPath(Context context) {
        return getSaveDir(context);
    }

    public static String getDirectory(Context context) {
        return getSaveDir(context);
    }

    public static String getFileDir(Context context) {
        return getSaveDir(context);
    }

    public static String getStoragePath(Context context) {
        return getSaveDir(context);
    }

    /**
     * The app's internal cache directory, with a trailing separator.
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    /**
     * Returns the "agent_audio" folder inside the internal cache, with a trailing slash, and
     * creates it on first use. The makeDirs result is not checked, so the path is returned even if
     * creation failed.
     */
    public static String getAudioCacheDir(Context context) {
        // 缓存文件路径
        String path = context.getCacheDir().toString() + "/agent_audio/";
        if (!fileExists(path)) {
            makeDirs(path);
        }
        return path;
    }

    /**
     * Returns a fixed folder on shared storage under DCIM and ignores context. The folder is
     * created when missing, and the path is returned whether or not creation succeeded.
     */
    public static String getImageDir(Context context) {
        String path = "/sdcard/DCIM/agent_image/";
        if (!fileExists(path)) {
            makeDirs(path);
        }
        return path;
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable,
     * otherwise the internal cache. Unlike the other getters, the returned path has no trailing
     * separator.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        if (!fileExists(cachePath)) {
            makeDirs(cachePath);
        }

        return cachePath;
    }


}
