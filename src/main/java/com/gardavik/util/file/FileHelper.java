/*
 * Static helpers for the files the app reads and writes: creating the private and SD card cache
 * folders, writing and reading whole text files, reading assets, and deleting files or folder
 * trees. Writers create missing parent folders first. Readers return null instead of throwing when
 * a file is absent or unreadable, and readAll and close are shared by both paths.
 */
package com.gardavik.util.file;

import android.content.Context;
import android.os.Environment;

import com.gardavik.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件读写：应用 files 目录、SD 卡缓存目录、assets 和缓存文件。文本一律按 UTF-8 读写。
 */
public class FileHelper {

	/** 添加记录（addRecord）文件里记录之间的分隔符 */
	private static final String RECORD_SEPARATOR = "||";

	/** 应用私有 files 目录（不带结尾的 "/"） */
	public static String getAppFilesDir(Context context) {
		return context.getFilesDir().getPath();
	}

	/** 创建应用 files 目录下的缓存目录 */
	public static void initCacheFile(Context context) {
		new File(getAppFilesDir(context) + "/dxFiles1.95/").mkdirs();
		new File(getAppFilesDir(context) + "/imgfiles1.95/").mkdirs();
	}

	/** SD 卡上的缓存目录存在或已建好时返回 true */
	public static boolean checkFileDirectory(Context context) {
		File dir = new File(FileConstants.SAVE_FILE_PATH + context.getString(R.string.cache_file_directory));
		// isDirectory is checked first, so an existing folder counts as ready without calling
		// mkdirs, which returns false for a folder that already exists.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** SD 卡是否已挂载 */
	public static boolean isSDcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD 卡已挂载且可写 */
	public static boolean checkSDCard() {
		return isSDcardExist() && Environment.getExternalStorageDirectory().canWrite();
	}

	/** 写文本到文件，必要时先建目录；append 为 true 时追加。成功返回 true */
	public static boolean WriteStringToFile(String content, String path, boolean append) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			// A bare file name has no parent, so there is no folder to create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file, append);
			out.write(content.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on success and on failure, so the stream is closed even after a failed write.
			close(out);
		}
	}

	/**
	 * 记录文件：建好目录 dirPath 后把一条记录写进 fileName，append 时追加在已有记录后面，
	 * 每条记录后跟分隔符 "||"（读取方按它拆分）。
	 */
	public static boolean WriteStringToFile(String content, String dirPath, String fileName, boolean append) {
		new File(dirPath).mkdirs();
		// fileName is opened as the path itself. Appending "a" and then "b" leaves a||b||, with
		// each record followed by its separator.
		return WriteStringToFile(content + RECORD_SEPARATOR, fileName, append);
	}

	/** 读出整个文件的文本；文件不存在或读不了时返回 null */
	public static String ReadStringFromFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			return new String(readAll(in), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 读 assets 里的文本文件；keepLineBreaks 为 true 时保留换行（给用户看的文字），
	 * 为 false 时各行直接相连（数据文件）。读不到时返回 null。
	 */
	public static String getFromAssets(Context context, String fileName, boolean keepLineBreaks) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			// readLine drops line terminators. Without keepLineBreaks the lines are joined with
			// nothing between them; with it, every line, including the last, ends in a newline.
			while ((line = reader.readLine()) != null) {
				text.append(line);
				if (keepLineBreaks) {
					text.append("\n");
				}
			}
			return text.toString();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除一个文件，成功返回 true */
	public static boolean deleteSingleFile(String path) {
		File file = new File(path);
		// A directory or a missing path gives false without any delete being attempted.
		return file.isFile() && file.delete();
	}

	/** 删除一个文件 */
	public static void deleteFile(String path) {
		if (path != null) {
			deleteSingleFile(path);
		}
	}

	/** 删除目录（连同其中所有文件和子目录）或文件 */
	public static void deleteAllFile(String path) {
		delete(new File(path));
	}

	/** 删除目录及其内容 */
	public static void deleteDirectory(String path) {
		if (path != null) {
			deleteAllFile(path);
		}
	}

	/** 清空目录里的所有文件和子目录，目录本身保留 */
	public static void deleteDirectoryAllFile(String path) {
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	/** 删除目录下（不含子目录）名字以 end 结尾的文件 */
	public static void deleteEndFile(String dirPath, String end) {
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(end)) {
					file.delete();
				}
			}
		}
	}

	private static void delete(File file) {
		// Children are removed first because File.delete fails on a folder that still has entries.
		// listFiles returns null for a plain file, which is then deleted directly.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 读完输入流的全部字节 */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		// Copies in 4096-byte chunks until the end of the stream. The stream is left open for the
		// caller to close.
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		return out.toByteArray();
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			// Close failures are ignored, because the data has already been read or written by
			// then.
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
