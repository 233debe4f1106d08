/*
 * Reads audio length and format from a file, using MediaPlayer for names ending in .mp3 and
 * little-endian fields at canonical 44-byte WAV header offsets for everything else. isAudioValid
 * compares channel count, bits per sample, sample rate and the computed duration against the
 * limits in a Component.ExtPro. getAudioDuration and its text form return only the duration. Both
 * header paths share readBytes, which seeks to an absolute offset, and the readIntLE and
 * readShortLE decoders.
 */
package com.fenterel.totoro.utils;

import android.media.MediaPlayer;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.totoro.data.net.model.Component;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioUtil {

    /**
     * 检查音频是否合适
     */
    public static boolean isAudioValid(String filePath, Component.ExtPro extPro) throws IOException {
        if (!BitmapFileWriter.isFileExists(filePath)) {
            return false;
        }
        // Files ending in .mp3 pass without any header check, whatever the ExtPro limits are.
        if (filePath.endsWith(".mp3")) {
            return true;
        }
        if (extPro == null) {
            return true;
        }
        File file = new File(filePath);
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        short pcm;
        short channel = readShortLE(readBytes(randomAccessFile, 22, 2));
        // A value of 16 at offset 34 maps to pcm 2 and every other value maps to 3; audio_pcm is
        // compared against that result.
        if (readShortLE(readBytes(randomAccessFile, 34, 2)) == 16) {
            pcm = 2;
        } else {
            pcm = 3;
        }

        int rate = readIntLE(readBytes(randomAccessFile, 24, 4));

        int byteRate = readIntLE(readBytes(randomAccessFile, 28, 4));
        int totalSize = readIntLE(readBytes(randomAccessFile, 40, 4));
        // Data size times 1000 is divided by the byte rate and cast to int, so 176400 data bytes
        // at 44100 bytes per second give 4000.
        long totalTime = (int) ArithmeticUtils.divide2(ArithmeticUtils.multiply(totalSize, 1000), byteRate, 0);
        randomAccessFile.close();
        // A limit of 0 disables that bound, so a duration of 4000 fails here only if
        // audio_max_time is non-zero and below 4000.
        if (extPro.audio_max_time != 0 && extPro.audio_max_time < totalTime) {
            return false;
        }
        if (extPro.audio_min_time != 0 && extPro.audio_min_time > totalTime) {
            return false;
        }
        if (extPro.isConfig(extPro.audio_pcm) && extPro.audio_pcm != pcm) {
            return false;
        }
        if (extPro.isConfig(extPro.audio_rate) && extPro.audio_rate != rate) {
            return false;
        }

        // The stored channel count is compared plus one: a header value of 1 matches only a
        // configured audio_channel of 2.
        return !extPro.isConfig(extPro.audio_channel) || extPro.audio_channel == channel + 1;
    }

    /**
     * Returns 0 on IOException; the player is always released.
     */
    public static long readMp3Duration(File file) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * 获取音频的时长
     */
    public static long getAudioDuration(String filePath) throws IOException {
        if (!BitmapFileWriter.isFileExists(filePath)) {
            return 0L;
        }
        File file = new File(filePath);
        if (filePath.endsWith(".mp3")) {
            return readMp3Duration(file);
        }
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        int byteRate = readIntLE(readBytes(randomAccessFile, 28, 4));
        int totalSize = readIntLE(readBytes(randomAccessFile, 40, 4));
        long totalTime = (int) ArithmeticUtils.divide2(ArithmeticUtils.multiply(totalSize, 1000), byteRate, 0);
        randomAccessFile.close();
        return totalTime;

    }

    /**
     * 获取音频的时长
     */
    public static String getAudioDurationText(String filePath) throws IOException {
        // This is the decimal form of getAudioDuration, for example "4000", or "0" for a missing
        // file.
        return String.valueOf(getAudioDuration(filePath));
    }

    /*
     * 将byte[]转化为int(小端序列)
     */
    private static int readIntLE(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int i = b.getInt();
        return i;
    }

    /*
     * 将byte[]转化为short(小端序列)
     */
    private static short readShortLE(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        short i = b.getShort();
        return i;
    }

    /*
     * pos位置开始读取length个byte ,并转化为byte[]，
     */
    private static byte[] readBytes(RandomAccessFile randomAccessFile, int pos, int length)
            throws IOException {
        // Each read seeks to an absolute offset, so the order of header reads does not matter. A
        // file too short for an offset makes readByte throw EOFException, which propagates as an
        // IOException.
        randomAccessFile.seek(pos);
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = randomAccessFile.readByte();
        }
        return data;
    }

}
