/*
 * Copies a file from the demosounds asset folder into MyApp.dataDirectory and returns the path of
 * the copy, creating that directory first if it is missing.
 */
package com.eldalix.android.babymonitoralarm.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.eldalix.android.babymonitoralarm.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	public static String copyAsset(Context context, String assetName) {
		AssetManager assetManager = context.getAssets();
		File dir = new File(MyApp.dataDirectory);
		if (! dir.exists()) {
			dir.mkdirs();
		}

		String path = null;
		try {
			InputStream in = assetManager.open("demosounds/" + assetName);
			File toFile = new File(dir + "/" + assetName);
			OutputStream out = new FileOutputStream(toFile);
			copyStream(in, out);
			in.close();
			out.flush();
			out.close();

			path = toFile.toString();

		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + assetName, e);
		}

		// The path stays null when opening, writing or closing throws, so callers get null instead
		// of a path. An existing file with the same name is overwritten.
		return path;

	}

	/**
	 * read returns -1 at end of stream, and only the bytes actually read are written, so a short
	 * final chunk adds no padding.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

}
