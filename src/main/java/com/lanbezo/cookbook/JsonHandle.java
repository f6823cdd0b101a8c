/*
 * Fetches a URL by HTTP GET under connection and read timeouts from MainActivity and stores the
 * body as UTF-8 text in a private app file. requestAndSave reads the whole response through
 * convertStreamToString before it writes anything. It prints any exception rather than throwing
 * it, so callers never learn that a fetch failed.
 */
package com.lanbezo.cookbook;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsonHandle {

	public static String convertStreamToString(InputStream is) throws IOException {
		InputStreamReader reader = new InputStreamReader(is, "UTF-8");
		StringBuilder stringBuilder = new StringBuilder();
		char[] buffer = new char[1024];
		int len = 0;
		// read gives -1 only at the end of the stream and may fill fewer than 1024 chars, hence
		// the len bound; an empty stream yields an empty string.
		while ((len = reader.read(buffer)) != -1) {
			stringBuilder.append(buffer, 0, len);
		}
		reader.close();
		return stringBuilder.toString();
	}

	// Saves the body as the app file fileName only on a good answer, so a failed fetch leaves
	// the saved list as it was.
	public static void requestAndSave(String url, String fileName, Context context) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams http_params = httpclient.getParams();
		// HttpConnectionParams takes both timeouts in milliseconds.
		HttpConnectionParams.setConnectionTimeout(http_params, MainActivity.URL_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(http_params, MainActivity.URL_CONNECTION_READ_TIMEOUT);
		try {
			HttpResponse response = httpclient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read fully before openFileOutput, which truncates the file, so a
				// body that fails mid-read leaves the old file intact.
				String json = convertStreamToString(response.getEntity().getContent());
				FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				fileOutputStream.write(json.getBytes("UTF-8"));
				fileOutputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
