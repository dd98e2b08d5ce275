/*
 * Static logging helpers that send messages to the Android log and can also append them to a text
 * file under the app's save path. Each level method gates console output on DEBUG (v also on
 * IS_DEBUG) and, separately, the file write on PRINTLOG, so file logging can run with console
 * logging off. Logger and b use their own flags, ISSERVERLOG and S_PRINTLOG. All flags are mutable
 * statics shared by every caller.
 */
package com.gardavik.util;

import android.util.Log;

import com.gardavik.util.date.DateUtils;
import com.gardavik.util.file.FileConstants;
import com.gardavik.util.file.FileHelper;
import com.gardavik.util.string.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DXLogUtil {
	public static final String TAG = "chujian";
	public static boolean DEBUG = false;

	public static boolean ISSERVERLOG = false;
	private static boolean PRINTLOG = false;
	public static boolean S_PRINTLOG = false;
	private static boolean IS_DEBUG = false;
	public static boolean IS_SEND_REPORT = false;
	public static boolean IS_TRAFFIC_STATS=false;
	/**
	 * Every file write in this class appends to this one file, passing true as the append flag.
	 */
	private static final String LOG_PATH = FileConstants.SAVE_FILE_PATH
			+ "/cjRes/" + "dxlog.txt";
	

	public static void i(String msg) {
		// The empty check guards only Log.i; the file branch writes msg even when empty, and a
		// null msg is appended as the text null because of string concatenation.
		if (DEBUG) {
			if (!StringUtils.isEmpty(msg))
				Log.i(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void i(String TAG, String msg) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg))
				Log.i(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void i(String TAG, String msg, Throwable tr) {
		// The three-argument form reaches the console only when tr is also non-null, while the
		// file copy keeps just msg and drops the throwable.
		if (DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg)
					&& tr != null)
				Log.i(TAG, msg, tr);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void v(String msg) {
		// Verbose output also appears when only IS_DEBUG is set.
		if (DEBUG || IS_DEBUG) {
			if (!StringUtils.isEmpty(msg))
				Log.v(TAG, msg);
		}
		
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void v(String TAG, String msg) {
		if (DEBUG || IS_DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg))
				Log.v(TAG, msg);
		}
		

		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(msg))
				Log.e(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg))
				Log.e(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void e(String TAG, String msg, Throwable tr) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg)
					&& tr != null)
				Log.e(TAG, msg, tr);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(msg))
				Log.w(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static void w(String TAG, String msg) {
		if (DEBUG) {
			if (!StringUtils.isEmpty(TAG) && !StringUtils.isEmpty(msg))
				Log.w(TAG, msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void setDEBUG(boolean DEBUG) {
		DXLogUtil.DEBUG = DEBUG;
	}

	public static boolean isPrintlog() {
		return PRINTLOG;
	}

	public static boolean isPRINTLOG() {
		return PRINTLOG;
	}

	public static void setPRINTLOG(boolean pRINTLOG) {
		PRINTLOG = pRINTLOG;
	}

	public static void Logger(String msg) {
		// Console output here follows ISSERVERLOG or DEBUG, but the file copy follows ISSERVERLOG
		// alone, not PRINTLOG.
		if (ISSERVERLOG || DEBUG) {
			if (!StringUtils.isEmpty(msg))
				Log.v(TAG, msg);
		}
		if (ISSERVERLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}

	// ====================transfer
	// msg=========================================//
	public static void s(String msg) {
		// Writes to standard output instead of the Android log.
		if (DEBUG) {
			if (!StringUtils.isEmpty(msg))
				System.out.println(msg);
		}
		if (PRINTLOG) {
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}

	}

	// ====================business
	// Log=========================================//
	public static void b(String msg) {
		// Unlike the other methods, b logs at debug level with no empty check and prefixes the
		// file line with the current time in brackets, in yyyy-MM-dd HH:mm:ss form.
		if (S_PRINTLOG) {
			Log.d(TAG, msg);
			msg = "["
					+ DateUtils.getNowDateFormat("yyyy-MM-dd HH:mm:ss")
					+ "] " + msg;
			FileHelper.WriteStringToFile(msg + "\r\n", LOG_PATH, true);
		}
	}
	
	/**
	 * 得到错误信息
	 * @param e
	 * @return
	 */
	public static String getStackTrace(Exception e){
		// The PrintWriter wraps a StringWriter, so the whole stack trace, including any causes, is
		// captured as one string.
		java.io.Writer writer = new StringWriter();  
		PrintWriter printWriter = new PrintWriter(writer,true);  
		e.printStackTrace(printWriter); 
		return writer.toString();
		}
		
}
