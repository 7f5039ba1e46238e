/*
 * Creates directories and files under the external storage root and copies an input stream into a
 * file there. Every path is built as root, then dirPath, then a separator, then fileName.
 */
package cn.com.cytatro.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	public String tag = "FileUtils";

	/**
	 * Read once per instance at construction, ending with a separator so dirPath is taken relative
	 * to the root.
	 */
	private String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	public File createDir(String dirPath) {
		File f = new File(rootDir + dirPath + File.separator);
		f.mkdirs();
		return f;
	}

	public File createFile(String fileName, String dirPath) throws IOException {
		File f = new File(rootDir + dirPath + File.separator + fileName);
		System.out.println("file---->" + f);
		// Returns the File whether it was just created or already existed, because createNewFile's
		// result is not checked.
		f.createNewFile();
		return f;
	}

	/**
	 * Creates the directory and file, then copies input in 4096-byte chunks until end of stream,
	 * without closing input; any failure returns null.
	 */
	public File saveStream(String dirPath, String fileName, InputStream input) {
		File f = null;
		OutputStream output = null;
		try {
			createDir(dirPath);
			f = createFile(fileName, dirPath);

			output = new FileOutputStream(f);
			byte[] buffer = new byte[4096];
			int len;
			while (true) {
				len = input.read(buffer);
				if (len == -1) {
					break;
				}
				output.write(buffer, 0, len);
			}
			output.flush();
		}
		catch (Exception e) {
			e.printStackTrace();
			// a partial file must not pass for a saved one
			if (f != null)
				f.delete();
			f = null;
		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return f;
	}

	public boolean exists(String fileName, String dirPath) {
		File f = new File(rootDir + dirPath + File.separator + fileName);
		return f.exists();
	}

	public File getFile(String fileName, String dirPath) {
		File f = new File(rootDir + dirPath + File.separator + fileName);
		return f;
	}
}
