/*
 * Covers the launch: the activity starts the logo screen for a result with code 33 and puts the ad
 * banner at the top right of the main layout; after 60 frames the intro menu is drawn and the game
 * image is written to target/screen.png. LogoTRI must close itself after LOGO_DURATION, and
 * SoundEngine must drop its SoundPool on pause and build a new one on resume.
 */
package com.weltanor.games.bubblespuf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.widget.ImageView;

import com.weltanor.common.LogoTRI;
import com.weltanor.games.GameEngine;
import com.weltanor.games.SoundEngine;
import com.weltanor.games.bubblespuf.object.DrawBigBubble;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The start: it runs the frames the display would and writes the game image to target/screen.png. */
public class LaunchTest extends GameTest {
	@Test
	public void startShowsLogoThenDrawsTheIntroMenu() throws Exception {
		ShadowActivity.IntentForResult logo = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LogoTRI.class.getName(), logo.intent.getComponent().getClassName());
		assertEquals(33, logo.requestCode);
		assertEquals(activity._mainLayout, activity._adView.getParent());
		// Right edge equal to the layout width and top at 0 put the banner in the top-right
		// corner.
		assertEquals(activity._mainLayout.getWidth(), activity._adView.getRight());
		assertEquals(0, activity._adView.getTop());
		// AdView measures the banner's 320 width times the display density, so 320 means a density
		// of 1 here.
		assertEquals(320, activity._adView.getWidth());
		frames(60);
		// target/ is relative to the working directory the tests run in.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			Data.GameImage.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		int[] labels = {Color.CYAN, Color.GREEN, Color.RED, Color.MAGENTA};
		ScreenIntro intro = (ScreenIntro) GameEngine.getGame().GetScreen();
		for (int i = 0; i < 4; i++) {
			DrawBigBubble bubble = intro._listBubbles.get(i);
			int x = (int) bubble.GetLocation().x, y = (int) bubble.GetLocation().y;
			// Each bubble's own image must show at 40 pixels below its location, matching that
			// image's pixel (50, 90).
			assertEquals(Data.Bubble_imgs[i].getPixel(50, 90), Data.GameImage.getPixel(x, y + 40));
			// Each label colour is searched for in an 80 by 30 box just above the bubble's
			// location, in bubble order.
			assertTrue("label " + i, hasPixel(x - 40, y - 20, 80, 30, labels[i]));
		}
	}

	@Test
	public void logoShowsAndClosesItself() {
		ActivityController<LogoTRI> logo = Robolectric.buildActivity(LogoTRI.class).setup();
		ImageView view = (ImageView) shadowOf(logo.get()).getContentView();
		assertEquals(300, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertFalse(logo.get().isFinishing());
		// Idling the main looper by exactly LOGO_DURATION runs the delayed finish.
		ShadowLooper.idleMainLooper(LogoTRI.LOGO_DURATION, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(logo.get().isFinishing());
	}

	@Test
	public void soundsPlayAndReloadOnResume() throws Exception {
		SoundEngine.playSound("pop", 1f);
		assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.bubblepop));
		SoundPool before = pool();
		controller.pause();
		// Pause releases the pool, leaving the field null until resume builds a new one.
		assertNull(pool());
		controller.resume();
		assertNotSame(before, pool());
		SoundEngine.playSound("click", 1f);
		assertTrue(shadowOf(pool()).wasResourcePlayed(R.raw.click));
	}

	static SoundPool pool() throws Exception {
		// _soundPool is a private static field, so it is read by reflection with a null target.
		Field field = SoundEngine.class.getDeclaredField("_soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(null);
	}
}
