/*
 * Stand-in for Android's media provider (authority "media"), which Robolectric lacks; compiled with the tests, which
 * register it (ServerTest, also for the start example). It keeps what the app's callers use of a phone's media store:
 * MediaStore.Images.Media.insertImage (the band's camera and its shares) inserts a row, whose file under the public
 * Pictures folder its content Uri writes and reads; a query of that Uri answers the row's _data (the file); a delete by
 * that Uri or by "_data LIKE ?" removes the row and its file. It also answers the "scan_file" call of
 * MediaStore.scanFile, which the framework makes when an app of targetSdk below 30 starts the camera with a file://
 * EXTRA_OUTPUT: each path gets a row of its own, and the answer (EXTRA_STREAM) is that file's content Uri.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

	/** The file of each row; the row id is its place + 1, a deleted row keeps its place as null. */
	private final List<String> paths = new ArrayList<String>();

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method))
			return super.call(method, arg, extras);
		if (!paths.contains(arg))
			paths.add(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), paths.indexOf(arg) + 1));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The place of the kept row that the Uri names, or -1. */
	private int row(Uri uri) {
		String id = uri.getLastPathSegment();
		int i = id != null && id.matches("\\d+") ? Integer.parseInt(id) - 1 : -1;
		return i >= 0 && i < paths.size() && paths.get(i) != null ? i : -1;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		int i = row(uri);
		if (i >= 0) {
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++)
				row[c] = MediaStore.MediaColumns.DATA.equals(columns[c]) ? paths.get(i)
						: MediaStore.MediaColumns._ID.equals(columns[c]) ? (Object) (i + 1) : null;
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		paths.add(new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "-" + (paths.size() + 1) + ".jpg").getPath());
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		int i = row(uri);
		if (i < 0)
			throw new FileNotFoundException(uri.toString());
		return ParcelFileDescriptor.open(new File(paths.get(i)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int i = selectionArgs != null ? paths.indexOf(selectionArgs[0]) : row(uri);
		if (i < 0)
			return 0;
		new File(paths.get(i)).delete();
		paths.set(i, null);
		return 1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
