/*
 * Compresses one file into gzip format, and expands a gzip file back into a plain file. Both
 * methods stream the data through a fixed-size buffer instead of loading whole files. Success and
 * any IOException are only logged through NAMLog and nothing is returned, so callers get no
 * failure signal.
 */
package com.dalmerex.utils;

import com.dalmerex.logging.NAMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
	
	/**
	 * Both methods copy in chunks of this many bytes (8192), so memory use stays the same whatever
	 * the file size.
	 */
	private static final int READ_BUFFER = 8192;

	private static final String TAG = ZipUtils.class.getName();

	

	public static void gzipCompress(File fileToCompress, File compressedFile) {

		byte[] buffer = new byte[READ_BUFFER];

		GZIPOutputStream gzipOutputStream;

		FileInputStream fileInputStream;



		try {

			gzipOutputStream = new GZIPOutputStream(new FileOutputStream(compressedFile));

			fileInputStream = new FileInputStream(fileToCompress);



			int len;

			// read returns -1 at end of input, which ends the loop; only the first len bytes are
			// written because the last chunk is usually shorter than the buffer.
			while ((len = fileInputStream.read(buffer)) > 0) {

				gzipOutputStream.write(buffer, 0, len);

			}



			fileInputStream.close();

			// finish flushes the remaining compressed data and writes the gzip trailer; close then
			// releases the underlying file.
			gzipOutputStream.finish();

			gzipOutputStream.close();



			NAMLog.d(TAG, "Done compressing file:" + fileToCompress.getName());

		} catch (IOException ex) {

			NAMLog.e(TAG, "IO Error compressing file:" + fileToCompress.getName(), ex);

		}

		return;

	}



	public static void gzipDecompress(File fileToDecompress, File decompressedFile) {

		// Any existing output file is removed before the expanded bytes are written.
		if (decompressedFile.exists()) {

			decompressedFile.delete();

			NAMLog.d(TAG, decompressedFile + " already exists, lets delete it.");

		}



		byte[] buffer = new byte[READ_BUFFER];

		GZIPInputStream gzipInputStream;

		FileOutputStream fileOutputStream;



		try {

			gzipInputStream = new GZIPInputStream(new FileInputStream(fileToDecompress));

			fileOutputStream = new FileOutputStream(decompressedFile);



			int len;

			while ((len = gzipInputStream.read(buffer)) > 0) {

				fileOutputStream.write(buffer, 0, len);

			}

			gzipInputStream.close();

			fileOutputStream.close();



			NAMLog.d(TAG, "Done decompressing file:" + fileToDecompress.getName());

		} catch (IOException ex) {

			NAMLog.e(TAG, "IO Error decompressing file:" + fileToDecompress.getName(), ex);

		}

		return;

	}

}
