/*
 * Checks the intro menu: title and bubbles fading in and settling, the menu key's version toast,
 * the help and score panels opened by the second and third bubbles and closed by any tap, the
 * online board opened by a release below 400, and the quit question on the fourth bubble or the
 * back key. until steps one frame at a time, up to 200 frames, so each test waits for a state
 * rather than a fixed frame count.
 */
package com.weltanor.games.bubblespuf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltanor.games.GameEngine;
import com.weltanor.games.bubblespuf.object.DrawBigBubble;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

public class MenuTest extends GameTest {
	ScreenIntro menu() {
		return (ScreenIntro) GameEngine.getGame().GetScreen();
	}

	void tapBubble(int index) {
		PointF at = menu()._listBubbles.get(index).GetLocation();
		// The menu acts on ACTION_UP, so a tap is sent as a release at the bubble's location.
		touch(MotionEvent.ACTION_UP, at.x, at.y);
	}

	/** Runs frames until the condition holds, and fails if it never does. */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) frames(1);
		// If 200 frames pass without the condition, this assertion fails.
		assertTrue(condition.getAsBoolean());
	}

	void assertMenuSettled() {
		until(() -> menu()._imgTitle.GetOpacity() == 255);
		for (DrawBigBubble bubble : menu()._listBubbles) {
			assertEquals(DrawBigBubble.BigBubbleStates.waiting, bubble.get_state());
			// A settled bubble rests with y strictly between 236 and 354.
			assertTrue(bubble.GetLocation().y > 236 && bubble.GetLocation().y < 354);
		}
		assertEquals(255, menu()._imgTitle.GetOpacity());
		assertEquals(255, menu()._txtScoresLink.GetOpacity());
	}

	@Test
	public void menuSettlesAndMenuKeyShowsTheVersion() {
		frames(1);
		// One frame in, the title is still fully transparent.
		assertEquals(0, menu()._imgTitle.GetOpacity());
		assertMenuSettled();
		// Once settled, white text shows in the band from y 430 to 460.
		assertTrue(hasPixel(300, 430, 200, 30, Color.WHITE));
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		assertEquals("Bubble Spuf v1.0", ShadowToast.getTextOfLatestToast());
		// Keys other than menu and back are not consumed.
		assertFalse(key(KeyEvent.KEYCODE_SEARCH));
	}

	@Test
	public void helpOpensOneLinePerPartAndATapReturns() {
		frames(60);
		tapBubble(1);
		until(() -> menu()._imgHelp.GetOpacity() == 255);
		int lines = activity.getString(R.string.help_text).split("\\|").length;
		// Help lines start at 50 + 100 and are 25 apart; with 10 parts, for example, the last
		// baseline is 150 + 11 * 25 = 425.
		int last = 50 + 100 + (lines + 1) * 25;
		int helpCyan = Color.rgb(6, 115, 137); // cyan at alpha 100 over the blue background
		// Text in the 18 pixels above the last baseline and none in the band below it shows
		// exactly one line per part.
		assertTrue(hasPixel(150, last - 18, 500, 18, helpCyan));
		assertFalse(hasPixel(150, last + 8, 500, 17, helpCyan));
		touch(MotionEvent.ACTION_UP, 400, 300);
		assertMenuSettled();
		assertFalse(menu()._imgHelp.GetVisible());
	}

	@Test
	public void scoresShowTheSavedListAndATapReturns() {
		// Setting RawHighscores and calling GetScores fills the list without going through
		// preferences.
		Data.RawHighscores = "Ann|99;Bob|7";
		Data.GetScores();
		frames(60);
		tapBubble(2);
		until(() -> menu()._imgScores.GetOpacity() == 255);
		// The first score line is drawn in yellow in the 20 pixels from y 180.
		assertTrue(hasPixel(150, 30 + 150, 500, 20, Color.YELLOW));
		touch(MotionEvent.ACTION_UP, 400, 300);
		assertMenuSettled();
	}

	@Test
	public void releaseBelow400OpensTheOnlineScores() {
		frames(100);
		// A release at y 450 opens the board, with no bubble hit.
		touch(MotionEvent.ACTION_UP, 400, 450);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Data.SCORE_BOARD, browser.getDataString());
	}

	@Test
	public void quitAsksAndOnlyYesFinishes() {
		frames(60);
		tapBubble(3);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Quit game?", shadowOf(dialog).getMessage().toString());
		// No closes the dialog and leaves the menu waiting, so the Play bubble is still in its
		// waiting state.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(DrawBigBubble.BigBubbleStates.waiting, menu()._listBubbles.get(0).get_state());
		// Back is consumed and raises the same quit question, where yes finishes the activity.
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		click((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
