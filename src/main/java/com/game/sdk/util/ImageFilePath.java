/*
 * Maps a Uri to a filesystem path by its kind. A file Uri gives its own path. A document Uri is
 * handled by provider authority (external storage, downloads, media). Any other content Uri is
 * queried for the MediaStore DATA column. An exception during resolution is logged and gives null.
 */
package com.game.sdk.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked file's Uri to a path on the file system; null when the Uri names no file
 * the app can locate.
 */
public class ImageFilePath {

	private static final String TAG = "-----ImageFilePath-----";

	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		try {
			if (DocumentsContract.isDocumentUri(context, uri)) {
				String docId = DocumentsContract.getDocumentId(uri);
				// Document ids have the form "type:rest", e.g. "primary:DCIM/a.jpg" or "image:42";
				// split[0] is the volume or media type and split[1] the rest.
				String[] split = docId.split(":");
				String authority = uri.getAuthority();
				if ("com.android.externalstorage.documents".equals(authority)) {
					if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
						// Only the primary volume is resolved: "primary:DCIM/a.jpg" becomes the
						// external storage root followed by /DCIM/a.jpg. Other volumes end in
						// null.
						return Environment.getExternalStorageDirectory() + "/" + split[1];
					}
				} else if ("com.android.providers.downloads.documents".equals(authority)) {
					// A "raw:" id carries the path itself after its 4-character prefix.
					if (docId.startsWith("raw:")) {
						return docId.substring(4);
					}
					// Otherwise the id must be numeric; a non-numeric id makes parseLong throw,
					// and the catch returns null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
					return getDataColumn(context, contentUri, null, null);
				} else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
					Uri contentUri;
					if ("image".equals(split[0])) {
						contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					} else if ("video".equals(split[0])) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					} else if ("audio".equals(split[0])) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					} else {
						return null;
					}
					// Looks up the media row by _ID: "image:42" selects row 42 of the images
					// table.
					return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
				}
				// A document Uri from any other provider returns null without trying the generic
				// content query.
				return null;
			}
			if ("content".equalsIgnoreCase(scheme)) {
				return getDataColumn(context, uri, null, null);
			}
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("解析文件路径失败：" + uri + " " + e);
		}
		return null;
	}

	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor or no rows;
	 * the cursor is closed on every path.
	 */
	@SuppressWarnings("deprecation")
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (Exception e) {
			LogUtil.getInstance(TAG).d("查询文件路径失败：" + uri + " " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
