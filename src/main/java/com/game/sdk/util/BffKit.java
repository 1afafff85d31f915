/*
 * Produces a guest id, a random UUID string kept in a file so that later calls and later launches
 * get the same value. getGuestId picks the file by storage write permission. Without the
 * permission it uses the app's cache directory: the external cache when media is mounted, the
 * internal cache otherwise. With the permission it uses a fixed folder under external storage.
 * Each branch creates a UUID when its file is missing or empty, writes it, then reads it back, and
 * the result is held in a static field for the rest of the process.
 */
package com.game.sdk.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public class BffKit {

	private static final String TAG = "-----" + "BffKit" + "-----";

	/**
	 * Cached result of getGuestId, null until a call reads an id back; if a write fails it stays
	 * null and the next call tries again.
	 */
	private static String guestId;

	/**
	 * Platform line separator, appended after each line read and trimmed from the end in
	 * readFile2String.
	 */
	private static final String LINE_SEP = System.getProperty("line.separator");

	/**
	 * 游客id
	 *
	 * @return
	 */
	public static String getGuestId() {
		// Once set, the id is returned without touching storage again while the process lives.
		if (guestId != null) return guestId;

		// The permission decides which file holds the id, so a device that gains or loses the
		// permission between launches reads a different file and may get a different id.
		if (ContextCompat.checkSelfPermission(GameSDKApi.getAcontext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			LogUtil.getInstance(TAG).business("读取 guest id 无权限");

			String cacheUUID = getCacheUUID();

			if (TextUtils.isEmpty(cacheUUID)) {
				LogUtil.getInstance(TAG).business("生成 guest id，写入缓存");
				// 无权限状态下，直接生成游客id
				String s = UUID.randomUUID().toString();
				setCacheUUID(s);
				// Reading back instead of using s leaves guestId null if the write failed, rather
				// than holding an id that was never stored.
				guestId = getCacheUUID();

			} else {
				LogUtil.getInstance(TAG).business("读取缓存 guest id");
				guestId = cacheUUID;
			}

		} else {
			// This path must match the one setSdcardUUID builds, or the id written there is never
			// read here.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
											"/com.yuewan.yiyuan/", "init_uuid");
			if (isFileExists(file)) {
				LogUtil.getInstance(TAG).business("guest id 已存在，读取...");
				String uuid = readFile2String(file);
				if (!TextUtils.isEmpty(uuid)) {
					guestId = uuid;

				} else {
					// An empty file gets a new id, as a missing one does.
					setSdcardUUID(UUID.randomUUID().toString());
					guestId = readFile2String(file);
				}

			} else {
				LogUtil.getInstance(TAG).business("开始生成guest id...");
				String initUUID = UUID.randomUUID().toString();
				setSdcardUUID(initUUID);
				guestId = readFile2String(file);
			}
		}

		return guestId;
	}

	/**
	 * Chooses the file by the same mounted check as getCacheUUID, so both reach the same file;
	 * writing with append false replaces any old id.
	 */
	private static void setCacheUUID(String uuid) {
		File uuidFile;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			uuidFile = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
		} else {
			uuidFile = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
		}

		writeFileFromString(uuidFile, uuid, false);
	}

	/**
	 * Returns null when the file is missing, unreadable or empty, so callers see all three cases
	 * the same way.
	 */
	public static String getCacheUUID() {
		String uuid = null;
		File uuidFile;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			uuidFile = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
		} else {
			uuidFile = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
		}


		if (isFileExists(uuidFile)) {
			uuid = readFile2String(uuidFile);
			if (TextUtils.isEmpty(uuid)) {
				uuid = null;
			}
		}
		return uuid;
	}

	/**
	 * 外部SD卡
	 *
	 * @param uuid
	 */
	private static void setSdcardUUID(String uuid) {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
											 "/com.yuewan.yiyuan/", "init_uuid");

		writeFileFromString(file, uuid, false);
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param file 文件
	 * @return {@code true}: 存在<br>{@code false}: 不存在
	 */
	private static boolean isFileExists(final File file) {
		return file != null && file.exists();
	}

	/**
	 * 读取文件到字符串中
	 *
	 * @param file 文件
	 * @return 字符串
	 */
	private static String readFile2String(final File file) {
		return readFile2String(file, null);
	}

	/**
	 * 读取文件到字符串中
	 *
	 * @param file        文件
	 * @param charsetName 编码格式
	 * @return 字符串
	 */
	static String readFile2String(final File file, final String charsetName) {
		// Null for a missing file; an IOException while reading also ends in null below, never a
		// partial string.
		if (!isFileExists(file)) return null;
		BufferedReader reader = null;
		try {
			StringBuilder sb = new StringBuilder();
			// A null or blank charset name falls back to the platform default charset.
			if (isSpace(charsetName)) {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			} else {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			}
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops "\n", "\r\n" or "\r", so every line end becomes LINE_SEP; a file
				// "abc\n" builds "abc" plus LINE_SEP, trimmed to "abc" below.
				sb.append(line).append(LINE_SEP);
			}
			// 要去除最后的换行符
			if (sb.length() > 0) {
				// Only the separator added after the last line is removed; lines "a" and "" give
				// "a" followed by one separator.
				sb.delete(sb.length() - LINE_SEP.length(), sb.length());
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIO(reader);
		}
		return null;
	}

	/**
	 * 关闭IO
	 *
	 * @param closeables closeables
	 */
	private static void closeIO(final Closeable... closeables) {
		// Close errors are printed and skipped, so one failing stream does not stop the rest from
		// closing.
		if (closeables == null) return;
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断字符串是否为 null 或全为空格
	 *
	 * @param s 待校验字符串
	 * @return {@code true}: null 或全空格<br> {@code false}: 不为null且不全空格
	 */
	private static boolean isSpace(final String s) {
		if (s == null) return true;
		for (int i = 0, len = s.length(); i < len; ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}


	static boolean writeFileFromString(final File file,
											  final String content,
											  final boolean append) {
		// Returns false without writing for a null file or null content; an empty string still
		// creates or truncates the file.
		if (file == null || content == null) return false;
		if (!createOrExistsFile(file)) return false;
		BufferedWriter bw = null;
		try {
			// With append false the file is truncated first, so each write replaces the whole id.
			bw = new BufferedWriter(new FileWriter(file, append));
			bw.write(content);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeIO(bw);
		}
		return false;
	}

	private static  boolean createOrExistsFile( final File file) {
		if (file == null) return false;
		// An existing path counts only if it is a regular file; a directory of that name makes the
		// write fail.
		if (file.exists()) return file.isFile();
		// Parent directories are created first, since createNewFile fails when they are missing.
		if (!createOrExistsDir(file.getParentFile())) return false;
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean createOrExistsDir(final File file) {
		// True for an existing directory or a successful mkdirs, false when the path exists as a
		// file.
		return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
	}

}
