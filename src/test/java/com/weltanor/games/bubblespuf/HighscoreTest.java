/*
 * Drives a game to its end to check the high-score flow: whether the name dialog appears, how the
 * name is cleaned, where the score lands in the ten-entry list kept in preferences as "name|score"
 * pairs joined by ";", and what reaches the ScoreServer. save writes the list and reloads Data;
 * endGame runs the Wait branch with no lives so the game ends; gameOver also sets the device id
 * that starts each uploaded entry and returns the dialog.
 */
package com.weltanor.games.bubblespuf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanor.games.GameEngine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class HighscoreTest extends GameTest {
	/**
	 * Ten entries from high to low, so any score below 5 cannot enter the list.
	 */
	static final String SAVED = "A|50;B|40;C|30;D|25;E|20;F|15;G|12;H|10;I|8;J|5";

	void save(String scores) {
		// commit writes at once, so the LoadPreferences call after it reads these values.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("isInstalled", true).putString("highscores", scores).commit();
		Data.LoadPreferences();
	}

	/** Ends the game with no lives left and the given score. */
	void endGame(int score) {
		ScreenPlaying game = play();
		Data.Lives = 0;
		Data.Score = score;
		settle(game, 0);
		assertEquals(ScreenPlaying.PlayingStates.GameOver, game._playingState);
	}

	/** Ends the game as endGame does, and returns the name dialog. */
	AlertDialog gameOver(int score) {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("phone 7");
		endGame(score);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("New Highscore!", shadowOf(dialog).getTitle());
		return dialog;
	}

	static LinearLayout form(AlertDialog dialog) {
		return (LinearLayout) shadowOf(dialog).getView();
	}

	@Test
	public void newHighscoreIsInsertedSavedAndUploaded() {
		save(SAVED);
		AlertDialog dialog = gameOver(60);
		// The form's second child is the name field and its third the message line; these tests
		// rely on that child order.
		EditText name = (EditText) form(dialog).getChildAt(1);
		name.setText("Zed|the;bubble hunter, again");
		assertEquals("Your score will be displayed online!", ((TextView) form(dialog).getChildAt(2)).getText().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);

		// The typed name loses its "|" and ";" and is cut to 18 characters: "Zedthebubble hunter,
		// again" becomes "Zedthebubble hunte".
		String zed = "Zedthebubble hunte";
		// 60 goes to the top and J|5 drops off; the stored string ends with a ';' after the last
		// pair.
		String expected = zed + "|60;A|50;B|40;C|30;D|25;E|20;F|15;G|12;H|10;I|8;";
		assertEquals(expected, PreferenceManager.getDefaultSharedPreferences(activity).getString("highscores", ""));
		// Clearing HighScores before CollectData proves the list is read back from storage, not
		// left in memory.
		Data.HighScores = null;
		Data.CollectData(activity);
		assertEquals(Arrays.asList(expected.split(";")), Data.HighScores);
		assertEquals(Arrays.asList("phone 7|" + zed + "|60"), server.entries);

		// After saving, a second dialog offers the online board, and yes opens SCORE_BOARD in a
		// VIEW intent.
		AlertDialog view = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("View online scores?", shadowOf(view).getMessage().toString());
		click(view, AlertDialog.BUTTON_POSITIVE);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Data.SCORE_BOARD, browser.getDataString());
	}

	@Test
	public void blankNameBecomesPlayerAndTopScoreIsSent() {
		save(SAVED);
		AlertDialog dialog = gameOver(30);
		((EditText) form(dialog).getChildAt(1)).setText("   ");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// 30 ties with C|30 and is placed after it; J|5 drops off.
		assertEquals(Arrays.asList("A|50;B|40;C|30;Player|30;D|25;E|20;F|15;G|12;H|10;I|8".split(";")), Data.HighScores);
		// The upload is the list's top entry, A|50, not the new 30.
		assertEquals(Arrays.asList("phone 7|A|50"), server.entries);
	}

	@Test
	public void withoutNetworkCancelSavesPlayerAndSendsNothing() {
		// With no active network the message asks for a connection, and cancel still saves the
		// score as Player.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertDialog dialog = gameOver(3);
		assertTrue(((TextView) form(dialog).getChildAt(2)).getText().toString().startsWith("Turn on your internet connection"));
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Player|3", Data.HighScores.get(0));
		// No second dialog follows and nothing is sent.
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertTrue(server.entries.isEmpty());
	}

	@Test
	public void scoreBelowTheListAsksNothing() {
		save(SAVED);
		// 4 is below the lowest saved score, 5, so no dialog is shown.
		endGame(4);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void newEngineSendsASavedTopScoreOnce() {
		// With no saved list a new engine sends nothing; after saving, a new engine sends the top
		// entry, and a second getGame call reuses the engine, so only one upload is made.
		GameEngine.DestroyGame();
		GameEngine.getGame();
		assertTrue(server.entries.isEmpty());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("phone 7");
		save(SAVED);
		GameEngine.DestroyGame();
		GameEngine.getGame();
		GameEngine.getGame();
		assertEquals(Arrays.asList("phone 7|A|50"), server.entries);
	}
}
