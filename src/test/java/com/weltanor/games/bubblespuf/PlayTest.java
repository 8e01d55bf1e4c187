/*
 * Plays through the ScreenPlaying states: the LevelChange card, Play, Action while a chain of
 * bursts runs, Wait, then the next level, a lost life or GameOver, plus Paused. Each test starts
 * from play(), ends a level with settle and a chosen level score, and taps with ACTION_DOWN. The
 * level card, pause menu and game-over card answer taps at fixed heights in the game image: 270,
 * 330 and 390 on the pause menu, 330 and 420 on the game-over card.
 */
package com.weltanor.games.bubblespuf;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltanor.games.GameEngine;
import com.weltanor.games.bubblespuf.ScreenPlaying.PlayingStates;
import com.weltanor.games.bubblespuf.object.DrawBubble;
import com.weltanor.games.bubblespuf.object.DrawBubble.BubbleStates;

import org.junit.Test;

import java.util.Random;

public class PlayTest extends GameTest {
	void tap(float x, float y) {
		// The playing screen acts on ACTION_DOWN, unlike the menu's ACTION_UP.
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** Lets the level card fade in, taps it, and runs until the bubbles have faded in. */
	void startLevel(ScreenPlaying game) {
		// 15 frames fade the card in, a tap at the centre starts the level, and 30 frames fade the
		// bubbles in.
		frames(15);
		tap(400, 300);
		frames(30);
		assertEquals(PlayingStates.Play, game._playingState);
	}

	static void assertNewGame(ScreenPlaying game) {
		assertEquals(1, Data.Level);
		assertEquals(0, Data.Score);
		assertEquals(3, Data.Lives);
		// A new game starts at level 1 with 15 bubbles.
		assertEquals(15, game._allBubbles.length);
		assertEquals(PlayingStates.LevelChange, game._playingState);
	}

	@Test
	public void aTapBurstsAChainThatScoresOncePerBurst() {
		// Seed 1 fixes the layout so that the first bubble's burst sets off others.
		Data.MyRandom = new Random(1);
		ScreenPlaying game = play();
		frames(15);
		// Before the first level the card line is cyan; it turns red only after a lost life.
		assertTrue(hasPixel(150, 310, 500, 25, Color.CYAN));
		assertFalse(hasPixel(150, 310, 500, 25, Color.RED));
		startLevel(game);
		PointF at = game._allBubbles[0].get_location();
		tap(at.x, at.y);
		frames(1);
		assertEquals(PlayingStates.Action, game._playingState);
		// Action lasts until the chain ends, given up to 300 frames.
		for (int i = 0; i < 300 && game._playingState == PlayingStates.Action; i++) frames(1);
		assertEquals(PlayingStates.Wait, game._playingState);
		int burst = 0;
		for (DrawBubble bubble : game._allBubbles)
			if (bubble.get_state() != BubbleStates.normal) burst++;
		assertTrue(burst > 1);
		// Each burst bubble scores one point, so Score and LevelScore both equal the count.
		assertEquals(burst, Data.Score);
		assertEquals(burst, Data.LevelScore);
		assertEquals("Total Score: " + burst, game._txtTotalScore.GetText());
		// The bar is full, as the chain's score reaches at least level 1's target, which is 1 or
		// less since a score of 1 passes that level below.
		assertEquals(1f, game._levelBar.GetProgress(), 0f);
	}

	@Test
	public void passedLevelsAdvanceChaptersLivesAndBubbles() {
		ScreenPlaying game = play();
		// A level score of 1 passes level 1: the level becomes 2, the target 2, and the level
		// score goes back to 0.
		settle(game, 1);
		assertEquals(2, Data.Level);
		assertEquals(2, Data.Target);
		assertEquals(0, Data.LevelScore);
		assertEquals(PlayingStates.LevelChange, game._playingState);
		startLevel(game);
		// From level 2 the count is 15 plus the level: 17 here and 35 at level 20.
		assertEquals(17, game._allBubbles.length);
		assertEquals("Level 2", game._txtLevel.GetText());

		// Passing level 3 gives chapter 2 with lives still 3; passing level 4 reaches level 5 and
		// adds a life, and passing level 9 from chapter 3 gives chapter 4 and a fifth life.
		Data.Level = 3;
		settle(game, Data.Target);
		assertEquals(2, Data.Chapter);
		assertEquals(3, Data.Lives);
		settle(game, Data.Target);
		assertEquals(5, Data.Level);
		assertEquals(2, Data.Chapter);
		assertEquals(4, Data.Lives);
		Data.Level = 9;
		Data.Chapter = 3;
		settle(game, Data.Target);
		assertEquals(4, Data.Chapter);
		assertEquals(5, Data.Lives);
		// Passing level 19 opens level 20, whose chapter text is ChapterStrings[3].
		Data.Level = 19;
		settle(game, Data.Target);
		startLevel(game);
		assertEquals(35, game._allBubbles.length);
		assertEquals(Data.ChapterStrings[3], game._txtChapter.GetText());

		// Passing level 30 ends the game instead of advancing, and the game-over card is drawn in
		// white, not red.
		Data.Level = 30;
		Data.Score = 99;
		settle(game, 30);
		assertEquals(PlayingStates.GameOver, game._playingState);
		assertEquals(30, Data.Level);
		frames(15);
		assertTrue(hasPixel(150, 200, 500, 40, Color.WHITE));
		assertFalse(hasPixel(150, 200, 500, 40, Color.RED));
	}

	@Test
	public void shortOfTheTargetCostsALifeThenTheGame() {
		ScreenPlaying game = play();
		// A level score short of the target costs a life and keeps the level, and the card turns
		// red.
		settle(game, 0);
		assertEquals(2, Data.Lives);
		assertEquals(1, Data.Level);
		assertEquals(PlayingStates.LevelChange, game._playingState);
		frames(15);
		assertTrue(hasPixel(150, 310, 500, 25, Color.RED));
		startLevel(game);
		// The retried level 1 has 16 bubbles, one more than a new game's 15.
		assertEquals(16, game._allBubbles.length);
		// With no lives left, falling short ends the game and the card is red.
		Data.Lives = 0;
		settle(game, 0);
		assertEquals(PlayingStates.GameOver, game._playingState);
		frames(15);
		assertTrue(hasPixel(150, 200, 500, 40, Color.RED));
	}

	@Test
	public void gameOverCardStartsANewGameOrReturnsToTheMenu() {
		ScreenPlaying game = play();
		Data.Lives = 0;
		Data.Level = 7;
		Data.Score = 9;
		settle(game, 0);
		frames(15);
		// A tap at height 330 on the game-over card starts a new game straight away.
		tap(400, 330);
		assertNewGame(game);
		Data.Lives = 0;
		settle(game, 0);
		tap(400, 420);
		// The switch to the menu shows only after the next frame runs.
		frames(1);
		assertTrue(GameEngine.getGame().GetScreen() instanceof ScreenIntro);
	}

	@Test
	public void pauseFreezesAndItsButtonsWork() {
		ScreenPlaying game = play();
		startLevel(game);
		// The menu key pauses play, and frames no longer move the bubbles.
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		assertEquals(PlayingStates.Paused, game._playingState);
		PointF at = new PointF(game._allBubbles[0].get_location().x, game._allBubbles[0].get_location().y);
		frames(10);
		assertEquals(at, game._allBubbles[0].get_location());
		// A tap at height 270 resumes, and the next frame moves the bubbles again.
		tap(400, 270);
		assertEquals(PlayingStates.Play, game._playingState);
		frames(1);
		assertNotEquals(at, game._allBubbles[0].get_location());
		// Two menu presses pause then resume, so play continues.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(key(KeyEvent.KEYCODE_MENU));
		assertEquals(PlayingStates.Play, game._playingState);

		Data.Level = 3;
		Data.Score = 5;
		key(KeyEvent.KEYCODE_MENU);
		// A tap at height 390 on the pause menu resets level and score for a new game.
		tap(400, 390);
		assertNewGame(game);
		startLevel(game);
		key(KeyEvent.KEYCODE_MENU);
		// A tap at height 330 on the pause menu returns to the intro menu after a frame.
		tap(400, 330);
		frames(1);
		assertTrue(GameEngine.getGame().GetScreen() instanceof ScreenIntro);
	}
}
