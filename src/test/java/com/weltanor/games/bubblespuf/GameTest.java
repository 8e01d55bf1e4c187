package com.weltanor.games.bubblespuf;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltanor.games.GameEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Random;

import scoreserver.ScoreServer;

/** Starts the game as the phone does, with the score server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static ScoreServer server;
	ActivityController<BubbleSpufActivity> controller;
	BubbleSpufActivity activity;

	@Before
	public void launch() throws IOException {
		if (server == null) server = new ScoreServer(0);
		server.entries.clear();
		Data.SCORE_URL = server.url(ScoreServer.ADD_PATH + "val1/val2/val3");
		Data.SCORE_BOARD = server.url(ScoreServer.BOARD_PATH);
		GameEngine.DestroyGame();
		Data.GameImage = null;
		Data.MyRandom = new Random(7);
		Data.Score = 0;
		controller = Robolectric.buildActivity(BubbleSpufActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
		GameEngine.DestroyGame();
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) GameEngine.getGame().UpdateGame();
	}

	void touch(int action, float x, float y) {
		activity._MainDrawArea.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps the Play bubble of the settled menu and runs the frames until the playing screen is up. */
	ScreenPlaying play() {
		frames(60);
		PointF at = ((ScreenIntro) GameEngine.getGame().GetScreen())._listBubbles.get(0).GetLocation();
		touch(MotionEvent.ACTION_UP, at.x, at.y);
		for (int i = 0; i < 100 && !(GameEngine.getGame().GetScreen() instanceof ScreenPlaying); i++) frames(1);
		return (ScreenPlaying) GameEngine.getGame().GetScreen();
	}

	/** Runs the Wait branch to its end, with the level's result as play leaves it. */
	static void settle(ScreenPlaying game, int levelScore) {
		Data.LevelScore = levelScore;
		game._playingState = ScreenPlaying.PlayingStates.Wait;
		game._waited = 0;
		frames(60);
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the game image has a pixel close to the colour in the box. */
	static boolean hasPixel(int x0, int y0, int w, int h, int color) {
		for (int x = x0; x < x0 + w; x++)
			for (int y = y0; y < y0 + h; y++) {
				int p = Data.GameImage.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
						+ Math.abs(Color.blue(p) - Color.blue(color)) < 120) return true;
			}
		return false;
	}

	boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}
}
