/*
 * Static logging helper that sends messages to Android logcat and appends them to a daily text
 * file in the app's cache directory. Each public log method builds a tag from the caller's stack
 * frame, so the tag names the file, method and line that made the call. The two switches act
 * apart: enableLog gates logcat, and logToPath gates the file for d, i, w and e. v writes the file
 * whenever enableLog is on, and the Position variants never write it.
 */
package cem.wuhao.hcho.util;

import android.util.Log;

import cem.wuhao.hcho.ProbesApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LogTool
{

	public static boolean enableLog = true;

	/** 日志输出到文件 */
	public static String path = (ProbesApplication.getContext().getExternalCacheDir() != null
			? ProbesApplication.getContext().getExternalCacheDir() : ProbesApplication.getContext().getCacheDir()).getPath();
	/**
	 * Evaluated once at class initialization, so the date in the file name is fixed at that moment
	 * for the rest of the process.
	 */
	public static String logPath = path + "/log_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt";
	public static boolean logToPath = true;

	public static String getFileLineMethod()
	{
		// Index 0 is this method, where the Exception was created, and index 1 is its caller. The
		// result looks like [Foo.java | 42 | bar()], with line and method in the reverse order
		// from getTag.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
		StringBuffer toStringBuffer = new StringBuffer("[").append(traceElement.getFileName()).append(" | ").append(traceElement.getLineNumber())
				.append(" | ").append(traceElement.getMethodName()).append("()").append("]");
		return toStringBuffer.toString();
	}
	public static String file()
	{
		return ((new Exception()).getStackTrace())[1].getFileName();
	}
	public static String func()
	{
		return ((new Exception()).getStackTrace())[1].getMethodName();
	}

	public static String line()
	{
		return String.valueOf(((new Exception()).getStackTrace())[1].getLineNumber());
	}

	public static String curTime()
	{
		// 通过Date+SimpleDateFormat获取系统当前时间
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return formatter.format(date);
	}

	/**
	 * Opens the file in append mode for each message and closes it again, adding a timestamp and a
	 * CRLF line end. Failures are only reported to logcat and never rethrown.
	 */
	private static void log2path(String msg)
	{
		try
		{
			File file = new File(logPath);
			if (!file.exists())
			{
				file.createNewFile();
			}
			if (file.isFile())
			{
				FileWriter fileWriter = new FileWriter(file, true);
				fileWriter.write(curTime() + " " + msg + "\r\n");
				fileWriter.close();
			}
		} catch (Exception x)
		{
			// Frame 1 here is the public log method that called log2path, not the app code above
			// it.
			String TAG = getTag(new Exception().getStackTrace()[1]);
			Log.e(TAG, "创建日志文件错误：" + x.getMessage());
		}
	}

	public static void v(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.v(TAG, msg);
			// The leading v marks the level in the file, giving lines like v[Foo.java | bar() | 42
			// ]=>msg.
			log2path("v" + TAG + "=>" + msg);
		}
	}

	public static void vPosition(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.v(TAG, msg + getLogPosition(elements));
		}
	}

	public static void d(String msg)
	{
		if (enableLog)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			Log.d(TAG, msg);
		}
		// Checked apart from enableLog, so the file still gets the message when logcat output is
		// off.
		if (logToPath)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			log2path("d" + TAG + "=>" + msg);
		}
	}

	public static void dPosition(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.d(TAG, msg + getLogPosition(elements));
		}
	}

	public static void i(String msg)
	{
		if (enableLog)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			Log.i(TAG, msg);
		}
		if (logToPath)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			log2path("i" + TAG + "=>" + msg);
		}
	}

	public static void iPosition(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.i(TAG, msg + getLogPosition(elements));
		}
	}

	/**
	 * Produces e.g. [Foo.java | bar() | 42 ] from one stack frame.
	 */
	private static String getTag(StackTraceElement elements)
	{
		StringBuffer toStringBuffer = new StringBuffer("[").append(elements.getFileName()).append(" | ").append(elements.getMethodName())
				.append("() | ").append(elements.getLineNumber()).append(" ]");
		return toStringBuffer.toString();
	}

	/**
	 * Mirrors the at Class.method(File:line) form of a Java stack trace line.
	 */
	private static String getLogPosition(StackTraceElement elements)
	{
		return " [at " + elements.getClassName() + "." + elements.getMethodName() + "(" + elements.getFileName() + ":" + elements.getLineNumber()
				+ ")]";
	}

	public static void w(String msg)
	{
		if (enableLog)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			Log.w(TAG, msg);
		}
		if (logToPath)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			log2path("w" + TAG + "=>" + msg);
		}
	}

	public static void wPosition(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.w(TAG, msg + getLogPosition(elements));
		}
	}

	public static void e(String msg)
	{
		if (enableLog)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			Log.e(TAG, msg);
		}
		if (logToPath)
		{
			String TAG = getTag(new Exception().getStackTrace()[1]);
			log2path("e" + TAG + "=>" + msg);
		}
	}

	/**
	 * Uses the given tag instead of a stack-derived one, and the file line gets no level prefix.
	 */
	public static void e(String tag, String msg) {
		if (enableLog) {
			Log.e(tag, msg);
		}
		if (logToPath) {
			log2path(tag + "=>" + msg);
		}
	}

	public static void ePosition(String msg)
	{
		if (enableLog)
		{
			StackTraceElement elements = (new Exception()).getStackTrace()[1];
			String TAG = getTag(elements);
			Log.e(TAG, msg + getLogPosition(elements));
		}
	}
}
