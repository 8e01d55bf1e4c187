/*
 * Checks the fading shared by DrawImage, DrawText, DrawColor and DrawBar: a fade stops at 255 or
 * 0, SetOpacity clamps to 0..255 and holds through updates, and DrawBar clamps its progress to
 * 0..1 and fills its inside from the left. It also checks the swing of DrawBounceImage, the
 * flicker of DrawLives after a lost life, and the grid lines of GameEngine.ShowGrid at every 100
 * pixels.
 */
package com.weltanor.graphics;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.weltanor.games.GameEngine;
import com.weltanor.games.bubblespuf.object.DrawLives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	DrawImage image = new DrawImage(new PointF(0, 0), 0, null, false);
	DrawText text = new DrawText(new PointF(0, 0), "x", null, 10, 0, Color.WHITE, Paint.Align.LEFT, 20, 20, false);
	DrawColor color = new DrawColor(Color.BLACK, 0);
	DrawBar bar = new DrawBar(new PointF(0, 0), 100, 20, 2);

	void updateAll(int times) {
		for (int i = 0; i < times; i++) {
			image.Update();
			text.Update();
			color.Update();
			bar.Update();
		}
	}

	void assertOpacities(int expected) {
		assertEquals(expected, image.GetOpacity());
		assertEquals(expected, text.GetOpacity());
		assertEquals(expected, color.GetOpacity());
		assertEquals(expected, bar.GetOpacity());
	}

	@Test
	public void fadesLandOnTheEndsAndStop() {
		image.FadeIn(0, 40);
		text.FadeIn(0, 40);
		color.FadeIn(0, 40);
		bar.FadeIn(0, 40);
		assertTrue(image.GetVisible() && text.GetVisible());
		// Fading in from 0 by 40: six updates give 240, and the seventh would reach 280 but stops
		// at 255.
		updateAll(6);
		assertOpacities(240);
		updateAll(1);
		assertOpacities(255);
		image.FadeOut(255, 40);
		text.FadeOut(255, 40);
		color.FadeOut(255, 40);
		bar.FadeOut(255, 40);
		// Fading out from 255 by 40, seven updates would reach -25 but stop at 0.
		updateAll(7);
		assertOpacities(0);
		image.SetOpacity(100);
		text.SetOpacity(100);
		color.SetOpacity(100);
		bar.SetOpacity(100);
		// With no fade running, updates keep the opacity at 100.
		updateAll(3);
		assertOpacities(100);
	}

	@Test
	public void opacityAndProgressAreClamped() {
		image.SetOpacity(300);
		text.SetOpacity(300);
		color.SetOpacity(300);
		bar.SetOpacity(300);
		assertOpacities(255);
		image.SetOpacity(-5);
		text.SetOpacity(-5);
		color.SetOpacity(-5);
		bar.SetOpacity(-5);
		assertOpacities(0);
		bar.SetProgress(1.5f);
		assertEquals(1f, bar.GetProgress(), 0f);
		bar.SetProgress(-0.2f);
		assertEquals(0f, bar.GetProgress(), 0f);
	}

	@Test
	public void barFillsItsInsideByProgress() {
		bar.SetOpacity(255);
		bar.SetProgress(0.5f);
		Bitmap out = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
		bar.Draw(new Canvas(out));
		// At progress 0.5 in a 100-wide bar, the green fill reaches about x 50: pixel 48 is inside
		// it and pixel 51 is not.
		assertTrue(Color.green(out.getPixel(48, 10)) > 180);
		assertTrue(Color.green(out.getPixel(51, 10)) < 170);
	}

	@Test
	public void bounceImageTurnsAtItsIntervalAroundItsCentreAndShows() {
		Bitmap img = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		img.eraseColor(Color.RED);
		DrawBounceImage bounce = new DrawBounceImage(DrawBounceImage.BounceType.Horizontal, img, 100, 100, 255, 10, 4);
		float min = 1000, max = 0;
		for (int i = 0; i < 40; i++) {
			bounce.Update();
			// _bounceLocation is the top-left corner, so adding 5, half of the 10-pixel image,
			// gives its centre.
			min = Math.min(min, bounce._bounceLocation.x + 5);
			max = Math.max(max, bounce._bounceLocation.x + 5);
			// y stays at 95, keeping the image centred on 100 for a horizontal bounce.
			assertEquals(95f, bounce._bounceLocation.y, 0f);
		}
		// Over 40 updates the centre must swing past 10 pixels either side of 100 but no more than
		// 14.
		assertTrue(max > 110 && max <= 114);
		assertTrue(min < 90 && min >= 86);
		Bitmap out = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bounce.Draw(new Canvas(out));
		// Drawing at the current bounce place puts red at the image centre.
		assertEquals(Color.RED, out.getPixel((int) bounce._bounceLocation.x + 5, 100));
	}

	@Test
	public void hiddenColorFillDrawsNothing() {
		color.SetOpacity(255);
		// Hidden, the fill leaves the bitmap fully transparent even at full opacity.
		color.SetVisible(false);
		Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		color.Draw(new Canvas(out));
		assertEquals(0, out.getPixel(5, 5));
	}

	@Test
	public void livesFlickerThenStayVisible() {
		DrawLives lives = new DrawLives(new PointF(100, 0), Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), 3);
		// Setting the same count keeps the lives visible; a drop to 2 hides them on the next
		// update.
		lives.SetLives(3);
		lives.Update();
		assertTrue(lives.GetVisible());
		lives.SetLives(2);
		lives.Update();
		assertFalse(lives.GetVisible());
		// After 30 more updates the flicker has ended: visible, in the normal state.
		for (int i = 0; i < 30; i++) lives.Update();
		assertTrue(lives.GetVisible());
		assertEquals(DrawLives.DrawLivesStates.normal, lives.GetState());
	}

	@Test
	public void gridDrawsLinesEveryHundredPixels() {
		Bitmap out = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		GameEngine.ShowGrid(new Canvas(out));
		// Lines at x 100 and y 400 are drawn with alpha over 100, while (150, 50) falls between
		// lines and stays empty.
		assertTrue(Color.alpha(out.getPixel(100, 50)) > 100);
		assertTrue(Color.alpha(out.getPixel(50, 400)) > 100);
		assertEquals(0, out.getPixel(150, 50));
	}
}
