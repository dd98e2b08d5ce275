/*
 * Catches uncaught exceptions once init has run. The stack trace is logged, optionally sent as a
 * crash report, and the exception is then passed to the handler that was in place before. One
 * shared instance holds the context and that earlier handler.
 */
package com.gardavik.util.exception;

import android.content.Context;

import com.gardavik.http.task.NetWorkTask;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.string.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：记下崩溃信息；DXLogUtil.IS_SEND_REPORT 打开时经 NetWorkTask 167
 * （sys/bugReport）上报，然后交回系统原来的处理器。
 */
public class GlobalExceptionHandling implements Thread.UncaughtExceptionHandler {

	/** 上报类型：程序崩溃（接口错误用 1 和 2） */
	private static final int BUG_TYPE_CRASH = 3;

	/** 等待上报发出的时间 */
	private static final long REPORT_WAIT_TIME = 3000;

	private static GlobalExceptionHandling instance;

	private Context mContext;

	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized GlobalExceptionHandling getInstance() {
		if (instance == null) {
			instance = new GlobalExceptionHandling();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// Skipping this when the handler is already installed keeps a second init from storing
		// this object as the earlier handler, which would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer, true));
		String info = writer.toString();
		DXLogUtil.e(info);
		DXLogUtil.b(info);
		if (DXLogUtil.IS_SEND_REPORT && mContext != null) {
			try {
				new NetWorkTask().execute(mContext, 167, "" + System.currentTimeMillis(),
						new String(Base64.encode(info.getBytes("UTF-8"))), BUG_TYPE_CRASH);
				// The pause gives the report task time to send before control goes to the earlier
				// handler.
				Thread.sleep(REPORT_WAIT_TIME);
			} catch (Exception e) {
				// 上报失败不影响后续处理
			}
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
