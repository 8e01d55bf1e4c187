package com.weltanor.games.bubblespuf;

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

	boolean key(int code) {
		return activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}
}
