package com.fenterel.base.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtils {
	/**
	 * Read the contents of an InputStream into a String. The InputStream will
	 * be closed.
	 * 
	 * @param in
	 *            The InputStream to read.
	 * @param encoding
	 *            The encoding to use.
	 * @return The contents of the InputStream as a String.
	 * @throws IOException
	 *             If the method encounters an error.
	 */
	public static String readStream(InputStream in, String encoding)
			throws IOException {
		StringWriter writer = new StringWriter();

		try {
			copyStream(in, writer, encoding);
			return writer.toString();
		} finally {
			closeQuietly(in);
			closeQuietly(writer);
		}
	}

	/**
	 * Copies the contents of one stream to another.
	 * 
	 * @param inputStream
	 *            The stream to copy from.
	 * @param output
	 *            The stream to copy to.
	 * @param encoding
	 *            如果encoding为null，则使用UTF-8编码
	 * @throws IOException
	 *             If the method encounters an error.
	 */
	private static void copyStream(InputStream inputStream, Writer output,
			String encoding) throws IOException {
		InputStreamReader reader = new InputStreamReader(inputStream,
				encoding == null ? "utf-8" : encoding);
		char[] buffer = new char[1024 * 8];
		int read = 0;
		while (-1 != (read = reader.read(buffer))) {
			output.write(buffer, 0, read);
		}
	}

	/**
	 * Same as BitmapFileWriter.save: the bitmap as a JPEG named after name in dir.
	 */
	public static File saveBitmap(File dir, android.graphics.Bitmap bitmap, String name) {
		return BitmapFileWriter.save(dir, bitmap, name);
	}

	/**
	 * 采用UTF-8编码读文件
	 */
	public static String readFile(File file) throws IOException {
		return readFile(file, "utf-8");
	}

	/**
	 * 读文件
	 * 
	 * @param encoding
	 *            如果encoding为null，则使用UTF-8编码
	 */
	public static String readFile(File file, String encoding)
			throws IOException {
		String content = readStream(new FileInputStream(file), encoding);
		return content;
	}

	/**
	 * 采用UTF-8编码写文件
	 */
	public static void writeFile(String content, File file) throws IOException {
		writeStream(content, new FileOutputStream(file), "utf-8");
	}

	public static void writeFile(String content, File file, boolean append)
			throws IOException {
		writeStream(content, new FileOutputStream(file, append), "utf-8");
	}

	/**
	 * 写入文件
	 */
	public static void writeStream(String content, OutputStream out,
			String encoding) throws IOException {
		try {
			@SuppressWarnings("resource")
			PrintWriter writer = new PrintWriter(new OutputStreamWriter(out,
					encoding));
			writer.write(content);
			writer.flush();
			out.flush();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Closes a <code>Closeable</code>, printing the stack trace of any
	 * IOException instead of throwing it.
	 * 
	 * @param closeable
	 *            the object to close, may be null or already closed
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
