/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served by Maven Central): a small working
 * replacement for its download. download() does a real HTTP GET into the target file on a background thread
 * and calls back on the main looper: onStart, onLoading every 256 KB and at the end, then onSuccess with the
 * file or onFailure. With autoResume, a partly written file is continued with a Range request.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** @param autoRename the real one may take the file name from the server; the target name is always kept here */
	public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("HttpUtils.download") {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), autoResume, callBack);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private File fetch(String url, File file, boolean autoResume, final RequestCallBack<File> callBack)
			throws HttpException {
		long done = autoResume && file.isFile() ? file.length() : 0;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code == 416 && done > 0) {
				return file; // 已经下载完整
			}
			if (code >= 300) {
				throw new HttpException(code + " " + connection.getResponseMessage());
			}
			if (code != 206) {
				done = 0;
			}
			long length = connection.getContentLength();
			final long total = length < 0 ? -1 : done + length;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				long reported = done;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					if (done - reported >= 256 * 1024) {
						reported = done;
						postLoading(callBack, total, done);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			postLoading(callBack, total, done);
			return file;
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
