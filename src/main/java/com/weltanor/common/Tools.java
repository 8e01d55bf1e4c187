/*
 * Static helpers the game uses for device and network tasks: saving a bitmap as a PNG, checking
 * storage and network availability, fetching a URL's body as text, reading the phone's device ID
 * and opening a URL in a browser. The methods share no state and can be called in any order, each
 * working only from the Context or values it is passed.
 */
package com.weltanor.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Tools {

	public static void SaveBitmap(Bitmap bmp, String filename) {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		// The file lands in the external storage root as filename plus ".png"; any failure is
		// swallowed, so callers get no sign that nothing was written.
		File file = new File(extStorageDirectory, filename + ".png");
		try (OutputStream outStream = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
		} catch (Exception e) {
		}
	}

	public static boolean CheckExternalStorageAvailable() {
		boolean externalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only a fully mounted volume counts; any other state, including a read-only mount,
		// returns false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalStorageWriteable = true;
		}
		return externalStorageWriteable;
	}

	public static boolean CheckInternetAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// True whenever the system reports an active network; the info's connection state is not
		// read.
		return networkInfo != null;
	}

	public static String GetHttpData(String szUrl)
	{
		BufferedReader in = null;

		try {

			HttpClient client = new DefaultHttpClient();
			HttpGet request = new HttpGet();
			request.setURI(new URI(szUrl));
			HttpResponse response = client.execute(request);
			in = new BufferedReader
			  (new InputStreamReader(response.getEntity().getContent()));
			StringBuffer sb = new StringBuffer("");
			String line = "";
			String NL = System.getProperty("line.separator");
			// Each line is rejoined with the platform line separator, so the result always ends
			// with one when the body is non-empty.
			while ((line = in.readLine()) != null) {
				sb.append(line + NL);
			}

			return sb.toString();
		} catch (Exception e) {
			// Failures return an error string instead of throwing, so callers cannot tell it from
			// real content by type alone.
			return "Error requesting data!" + e.getMessage();
		}
		finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String GetPhoneID(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public static void OpenUrlInBrowser(String url,Context context)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

}
