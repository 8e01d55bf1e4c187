/*
 * Checks three static helpers of Tools under Robolectric: saving a bitmap as a PNG in external
 * storage, reporting whether that storage can be written, and fetching a URL's body as text. The
 * HTTP test runs a ScoreServer on a free local port, adds two scores and reads the board back,
 * then asks a port with nothing listening to get the error text.
 */
package com.weltanor.common;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void saveBitmapWritesAPngToExternalStorage() throws Exception {
		Tools.SaveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "shot");
		// SaveBitmap given "shot" is expected to write shot.png in the external storage directory;
		// decoding it and checking 30 by 20 shows the size survived.
		File file = new File(Environment.getExternalStorageDirectory(), "shot.png");
		byte[] png = Files.readAllBytes(file.toPath());
		Bitmap back = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(30, back.getWidth());
		assertEquals(20, back.getHeight());
	}

	@Test
	public void externalStorageIsWritableOnlyWhenMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Tools.CheckExternalStorageAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A read-only mount counts as not writable.
		assertFalse(Tools.CheckExternalStorageAvailable());
	}

	@Test
	public void getHttpDataGivesTheBodyOrTheError() throws Exception {
		ScoreServer server = new ScoreServer(0);
		try {
			// GetHttpData is expected to end each line it reads with the platform line separator,
			// though the server sends '\n'.
			String nl = System.getProperty("line.separator");
			// The server's URL decoding turns "Ann+Lee" into "Ann Lee", as the board line shows.
			assertEquals("OK" + nl, Tools.GetHttpData(server.url(ScoreServer.ADD_PATH + "p1/Ann+Lee/5")));
			Tools.GetHttpData(server.url(ScoreServer.ADD_PATH + "p2/Bob/3"));
			assertEquals("p1|Ann Lee|5" + nl + "p2|Bob|3" + nl, Tools.GetHttpData(server.url(ScoreServer.BOARD_PATH)));
		} finally {
			server.stop();
		}
		int closed;
		// Binding port 0 and closing the socket leaves a free port with no listener, so the
		// request fails to connect and GetHttpData must return its error text rather than throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		assertTrue(Tools.GetHttpData("http://127.0.0.1:" + closed + "/").startsWith("Error requesting data!"));
	}
}
