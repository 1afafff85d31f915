/*
 * Runs one background thread that reads this process's logcat and appends each line to a
 * timestamped file under sdk_log. The singleton holds at most one LogDumper: start creates and
 * starts it unless one is already running, and stop tells it to end and drops it, so a later start
 * opens a new file. The dumper shares its running flag and its child process with stopLogs,
 * guarded by its own lock.
 */
package com.game.sdk.util;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's logcat output into a file in the app's own files directory (no storage
 * permission needed), one file per start: "游戏Fan-SDK-yyyyMMdd_HHmmss.log" under "sdk_log".
 */
public class LogcatHelper {

	private static final String TAG = "-----LogcatHelper-----";

	private static LogcatHelper instance;

	private final File dir;
	private LogDumper dumper;

	private LogcatHelper(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, so the internal
		// files directory is used instead.
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		dir = new File(base, "sdk_log");
	}

	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void start() {
		if (dumper != null) {
			return;
		}
		if (!dir.exists() && !dir.mkdirs()) {
			LogUtil.getInstance(TAG).d("日志目录创建失败：" + dir);
			return;
		}
		String name = StringKit.sdk_time_name
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".log";
		dumper = new LogDumper(new File(dir, name));
		dumper.start();
	}

	public synchronized void stop() {
		if (dumper != null) {
			dumper.stopLogs();
			dumper = null;
		}
	}

	private static class LogDumper extends Thread {
		private final File file;
		/**
		 * volatile, so the read loop sees the false written by stopLogs on another thread.
		 */
		private volatile boolean running = true;
		private Process process;

		LogDumper(File file) {
			this.file = file;
		}

		void stopLogs() {
			running = false;
			// Holding the same lock that run holds around exec means a stop either keeps the
			// process from starting or finds it and destroys it; destroying it ends readLine, so
			// the loop exits.
			synchronized (this) {
				if (process != null) {
					process.destroy();
				}
			}
		}

		@Override
		public void run() {
			// The --pid filter exists from Android N on; older systems get unfiltered logcat
			// output.
			String cmd = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? "logcat -v time --pid=" + android.os.Process.myPid()
					: "logcat -v time";
			BufferedReader reader = null;
			OutputStream out = null;
			try {
				synchronized (this) {
					if (!running) return;
					process = Runtime.getRuntime().exec(cmd);
				}
				reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				out = new FileOutputStream(file, true);
				String line;
				while (running && (line = reader.readLine()) != null) {
					out.write((line + "\n").getBytes("UTF-8"));
				}
			} catch (IOException e) {
				LogUtil.getInstance(TAG).d("日志输出结束：" + e);
			} finally {
				if (process != null) {
					process.destroy();
				}
				try {
					if (reader != null) reader.close();
					if (out != null) out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
