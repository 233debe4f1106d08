/*
 * Concatenates WAV files into one output by copying the first file whole, header included, then
 * appending each later file's bytes after its header. The header skip works because readWavInfo
 * reads a file's header and returns its stream positioned just past the data-size field. Once the
 * output is written, it is reopened to find where its data-size field sits. The RIFF size and the
 * data size are then patched in place as little-endian ints. The patched sizes assume a 44-byte
 * header, which is the common layout with a 16-byte fmt chunk.
 */
package com.fenterel.totoro.utils.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class AudioFileMerger {

    public static void mergeWavFiles(final List<File> inFiles, final File outputFile)
    throws IOException {
        // An empty list returns before any stream is opened, so no output file is created.
        if (inFiles.size() < 1) {
            return;
        }

        final FileInputStream in = new FileInputStream(inFiles.get(0));
        final FileOutputStream out = new FileOutputStream(outputFile);

        int streamSize = 0;

        //复制第一个wav文件（包括文件头）
        byte[] buffer = new byte[2048];
        int bytesRead;
        while ((bytesRead = in.read(buffer)) > -1) {
            out.write(buffer, 0, bytesRead);
            streamSize += bytesRead;
        }

        in.close();

        //将剩余的wav文件（跳过文件头）合并到第一个文件的末尾
        for (int i = 1; i < inFiles.size(); i++) {
            // The returned stream has already consumed the header, so only sample bytes are
            // appended.
            final WavInfo info = readWavInfo(inFiles.get(i));
            while ((bytesRead = info.stream.read(buffer)) > -1) {
                out.write(buffer, 0, bytesRead);
                streamSize += bytesRead;
            }
            info.stream.close();
        }

        out.flush();
        out.close();

        // The output is parsed again only to learn dataSizeOffset, so its stream is closed at
        // once.
        final WavInfo info = readWavInfo(outputFile);
        info.stream.close();

        //更新wav riff大小和data大小
        RandomAccessFile raf = new RandomAccessFile(outputFile, "rw");
        raf.seek(4);
        // RIFF size excludes the 8-byte "RIFF" id and size field; e.g. a 1044-byte first file plus
        // a 500-byte body gives streamSize 1544 and a RIFF size of 1536.
        raf.write(toLittleEndianBytes(streamSize - 8), 0, 4); //riff size

        raf.seek(info.dataSizeOffset);
        // Data size is everything after a 44-byte header; in the example above, 1544 - 44 = 1500.
        raf.write(toLittleEndianBytes(streamSize - 44), 0, 4);

        raf.close();
    }

    private static WavInfo readWavInfo(final File file) throws IOException {
        byte[] bytes = new byte[4];
        byte[] buffer = new byte[2048];
        WavInfo info = new WavInfo();

        info.stream = new FileInputStream(file);
        info.stream.read(bytes); //read "RIFF"
        info.stream.read(bytes); //riff size

        info.waveOffset = 4;
        info.riffSize = fromLittleEndianBytes(bytes);

        info.stream.read(bytes); //read "WAVE"

        //read "fmt "
        info.stream.read(bytes);

        //read format CKsize
        info.stream.read(bytes);
        int i = fromLittleEndianBytes(bytes);

        //read format data
        info.stream.read(buffer, 0, i);

        info.stream.read(bytes);
        // The 20 bytes are the 12-byte RIFF/WAVE header plus the fmt id and size, and 4 more are
        // for the chunk id just read; with a 16-byte fmt body, i = 40, so dataSizeOffset is 40 and
        // dataStartOffset is 44.
        i = 20 + i + 4;

        // If the id just read matches "fmt ", that chunk is skipped as well and the following id
        // is read, adding its 8 header bytes plus its body to the offset.
        if (isFmtChunk(bytes, 0)) {
            info.stream.read(bytes);
            int chunkSize = fromLittleEndianBytes(bytes);

            info.stream.read(buffer, 0, chunkSize);

            info.stream.read(bytes);
            i += chunkSize + 8;
        }

        info.stream.read(bytes); //data chunk size
        info.dataSize = fromLittleEndianBytes(bytes);
        info.dataSizeOffset = i;
        info.dataStartOffset = i + 4;

        return info;
    }

    private static boolean isFmtChunk(byte[] bytes, int offset) {
        return bytes[offset] == 0x66 //'f' 0x66
                && bytes[offset + 1] == 0x6d
                && bytes[offset + 2] == 0x74
                && bytes[offset + 3] == 0x20;
    }

    private static byte[] toLittleEndianBytes(final int data) {
        return ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(data)
                .array();
    }

    private static int fromLittleEndianBytes(final byte[] bytes) {
        return ByteBuffer.wrap(bytes)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt();
    }

    /**
     * Header positions and sizes found by readWavInfo; the stream is left open at the sample data
     * and the caller must close it.
     */
    static class WavInfo {
        public FileInputStream stream;
        public int waveOffset;
        public int riffSize;
        public int dataStartOffset;

        public int dataSize;
        public int dataSizeOffset;
    }
}
