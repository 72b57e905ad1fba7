// Stand-in for the phone's SMS inbox (content://sms), call log (content://call_log) and Gmail (content://com.google.android.gm) providers: keeps the rows a test or the start inserts, one list per path, and tells observers of each change.
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhoneDataProvider extends ContentProvider {
	private final HashMap<String, List<ContentValues>> tables = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	private synchronized List<ContentValues> rows(Uri uri) {
		List<ContentValues> rows = tables.get(uri.getPath());
		if (rows == null) {
			rows = new ArrayList<ContentValues>();
			tables.put(uri.getPath(), rows);
		}
		return rows;
	}

	/** Selections are "column = ?" terms joined by " AND ". */
	private static boolean matches(ContentValues row, String selection, String[] args) {
		if (selection == null) {
			return true;
		}
		String[] terms = selection.split(" AND ");
		for (int i = 0; i < terms.length; i++) {
			// Only "column = ?" terms joined by " AND " are understood, and each is compared as a
			// string, unlike Android's SMS and call log providers, which hand the selection to
			// SQLite.
			if (!args[i].equals(row.getAsString(terms[i].split("=")[0].trim()))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// sortOrder is ignored in this stub and rows come back in insertion order, whereas the
		// real providers sort in SQLite.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (ContentValues row : rows(uri)) {
			if (matches(row, selection, args)) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		List<ContentValues> rows = rows(uri);
		ContentValues row = new ContentValues(values);
		row.put("_id", rows.size() + 1);
		rows.add(row);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
		int count = 0;
		for (ContentValues row : rows(uri)) {
			if (matches(row, selection, args)) {
				row.putAll(values);
				count++;
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] args) {
		int count = 0;
		for (Iterator<ContentValues> it = rows(uri).iterator(); it.hasNext();) {
			if (matches(it.next(), selection, args)) {
				it.remove();
				count++;
			}
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
