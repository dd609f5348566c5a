/*
 * Downloads an APK from a URL on a background thread and saves it as update.apk in the app's
 * external downloads folder. It then starts the package installer on that file through a
 * FileProvider URI, posting that step to the main thread. Every call overwrites the same file. On
 * any I/O error it logs the error and starts nothing.
 */
package com.britetro.appmarket;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadTask {
	
	private final Context mContext;
	
	public DownloadTask(Context context) {
		mContext= context;
	}
	
	public void downloadFile(String apkURL) {
		new Thread(() -> {
			File file= new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
			try (InputStream in= new URL(apkURL).openStream(); FileOutputStream out= new FileOutputStream(file)) {
				byte[] buffer= new byte[8192];
				for (int n; (n= in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				Log.d("error", e.toString());
				return;
			}
			Intent intent= new Intent(Intent.ACTION_VIEW);
			// The authority is the package name plus ".provider"; getUriForFile throws if no such
			// provider covers this folder.
			intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			new Handler(Looper.getMainLooper()).post(() -> mContext.startActivity(intent));
		}).start();
	}
}
