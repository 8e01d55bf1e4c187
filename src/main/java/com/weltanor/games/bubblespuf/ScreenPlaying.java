/*
 * Runs the playing screen of a bubble chain-reaction game as a state machine over PlayingStates.
 * Update advances it on each call, while OnTouch and OnKeyDown react to input. A touch in Play
 * places an expanding player bubble, and TransformBubble spreads the burst from one overlapping
 * bubble to the next. When nothing is still expanding, Wait counts calls and then judges
 * LevelScore against Target to advance, retry or end the game. Progress lives in static Data
 * fields (Level, Chapter, Score, LevelScore, Target, Lives, JustLostLife). Overlays fade with
 * FadeIn/FadeOut, and touch branches wait for their opacity to reach exactly 0 or 255 before
 * acting.
 */
package com.weltanor.games.bubblespuf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltanor.games.GameEngine;
import com.weltanor.games.IScreen;
import com.weltanor.games.SoundEngine;
import com.weltanor.games.bubblespuf.object.DrawBubble;
import com.weltanor.games.bubblespuf.object.DrawBubble.BubbleStates;
import com.weltanor.games.bubblespuf.object.DrawLives;
import com.weltanor.graphics.DrawBar;
import com.weltanor.graphics.DrawColor;
import com.weltanor.graphics.DrawImage;
import com.weltanor.graphics.DrawText;
import com.weltanor.graphics.DrawTools;

public class ScreenPlaying implements IScreen {

	/**
	 * Normal flow is Intro, Play, Action, Wait, then LevelChange or GameOver; LevelChange returns
	 * to Play on touch, and Paused returns to whatever _beforePauseState holds.
	 */
	public enum PlayingStates {
		Intro, Play, Action, Wait, LevelChange, Paused, GameOver,
	}

	/**
	 * Number of Update calls spent in Wait after a chain ends before the level result is judged.
	 */
	final float WAIT_MAX = 60f;
	public boolean _isTouch = false;
	public boolean _lockTouch = false;

	/**
	 * Set only in OnKeyDown when pausing, and read back when resuming from the key or the "Resume
	 * game" band.
	 */
	PlayingStates _beforePauseState;
	PlayingStates _playingState;
	/**
	 * -100 means no pending shot; Play only reacts when both coordinates are above zero.
	 */
	float _touchX = -100;
	float _touchY = -100;
	float _waited;

	/**
	 * Replaced with a new array at each level start or restart; Update and Draw skip null entries.
	 */
	DrawBubble[] _allBubbles;
	/**
	 * The player's bubble for the current shot; it is cleared when Wait finishes.
	 */
	DrawBubble _touchBubble;
	DrawImage _imgLevelBg;
	DrawText _txtChapter;
	DrawText _txtLevel;
	DrawText _txtTotalScore;
	DrawText _txtLevelScore;
	DrawLives _livesDisplay;
	DrawBar _levelBar;
	DrawImage _imgLevelChange;
	DrawImage _imgGameOver;
	DrawImage _imgPause;
	DrawColor _coverColor;
	

	/**
	 * Starts with Data reset, Intro state, full black cover and the level card fading in, so the
	 * first touch is accepted only once the cover is at opacity 255.
	 */
	public ScreenPlaying() {
		_waited = 0;
		this.NewGameReset();

		_playingState = PlayingStates.Intro;
		_allBubbles = new DrawBubble[Data.StartingBubbles];
		for (int i = 0; i < Data.StartingBubbles; i++) {
			_allBubbles[i] = new DrawBubble(new PointF(
					Data.MyRandom.nextFloat() * Data.GameImageWidth, 100
							+ Data.MyRandom.nextFloat() * 380), BubbleStates.normal, Data.MyRandom
							.nextFloat() * 360);
			// These starting bubbles stay invisible until Intro switches them to fadeIn once the
			// cover has faded away.
			_allBubbles[i].SetOpacity(0);
		}

		_imgLevelBg = new DrawImage(new PointF(0, 0), 100, Data.loadBitmap(R.drawable.level_1), true);
		_txtChapter = new DrawText(new PointF(10, 410), Data.ChapterStrings[0],
				Data.DunkinFont, 25, 255, Color.WHITE, Paint.Align.LEFT, 400, 40, true);
		_txtLevel = new DrawText(new PointF(10, 440), "Level: 1", Data.DunkinFont, 25,
				255, Color.WHITE, Paint.Align.LEFT, 150, 40, true);
		_txtTotalScore = new DrawText(new PointF(10, 10), "Total Score: " + Data.Score, Data.DunkinFont, 25,
				200, Color.WHITE, Paint.Align.LEFT, 400, 40, true);
		
		_txtLevelScore = new DrawText(new PointF(10, 41), "Level Score: " + Data.LevelScore, Data.DunkinFont, 20,
				200, Color.BLACK, Paint.Align.LEFT, 400, 40, true);

		_livesDisplay = new DrawLives(new PointF(800f, 420), Data.loadBitmap(R.drawable.mini_heart),
				Data.Lives);
		
		_levelBar = new DrawBar(new PointF(5, 40), 170, 30, 2);

		_imgLevelChange = new DrawImage(new PointF(150, 80), 0,
				BuildLevelImage(), true);
		_imgGameOver = new DrawImage(new PointF(150,80), 255,
				null, false);
		_imgPause = new DrawImage(new PointF(170,80), 255,
				BuildPauseImage(), false);
		_coverColor = new DrawColor(Color.BLACK, 255);
		_imgLevelChange.FadeIn(0, 20);
		// Hidden until the intro touch fades it in with progress 0.
		_levelBar.SetOpacity(0);
	}

	/**
	 * Target 1 means level 1 is passed with a single burst.
	 */
	private void NewGameReset() {
		_waited = 0;
		Data.Chapter = 1;
		Data.Level = 1;
		Data.Score = 0;
		Data.LevelScore = 0;
		Data.Target = 1;
		Data.Lives = 3;
	}

	/**
	 * Overlays update on every call, including while Paused, so the pause card can still fade;
	 * only the bubbles are frozen during a pause.
	 */
	public void Update() {
		_imgPause.Update();
		_coverColor.Update();
		_imgLevelChange.Update();
		_imgGameOver.Update();
		_livesDisplay.Update();
		_levelBar.Update();

		if (_playingState == PlayingStates.Intro) {
			// The cover reaches 0 only after the intro touch starts its FadeOut, so bubbles begin
			// fading in just as the black lifts.
			if (_coverColor.GetOpacity() == 0) {
				for (int i = 0; i < Data.StartingBubbles; i++) {
					_allBubbles[i].set_state(BubbleStates.fadeIn);
					_allBubbles[i].SetSpeed(DrawBubble.DEFAULT_SPEED);
				}
				_playingState = PlayingStates.Play;
			}
		} else if (_playingState == PlayingStates.Play) {
			// OnTouch only records coordinates; the player bubble is created here, and the
			// coordinates go back to -100 so one touch gives one shot.
			if (_touchX > 0 && _touchY > 0) {
				_touchBubble = new DrawBubble(new PointF(_touchX, _touchY),
						BubbleStates.expanding, DrawBubble.NORMAL_RANGE, Data.MyRandom
								.nextFloat() * 360, false);
				_touchBubble.SetOpacity(255);
				_playingState = PlayingStates.Action;
				_touchX = -100;
				_touchY = -100;
			}
		} else if (_playingState == PlayingStates.Action) {
			// Repeats on every Update until TransformBubble finds nothing expanding and moves the
			// state to Wait.
			this.TransformBubble();
		} else if (_playingState == PlayingStates.Wait) {
			_waited += 1;
			if (_waited >= WAIT_MAX) {
				// Bubbles the chain never reached fade out before the result card appears.
				for (int i = 0; i < _allBubbles.length; i++) {
					if (_allBubbles[i].get_state() == BubbleStates.normal) {
						_allBubbles[i].set_state(BubbleStates.fadeout);
					}
				}
				_touchBubble = null;

				if (Data.LevelScore >= Data.Target) {
					// Level 30 is the last level, so passing it ends the game with the
					// congratulations card.
					if (Data.Level == 30) {
						if (GameEngine.CheckIfHighScore()) {
							// GetUserInput is posted to the UI thread with runOnUiThread rather
							// than called from Update.
							Data.AppContext
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Data.AppContext
													.GetUserInput();
										}
									});
						}

						_playingState = PlayingStates.GameOver;
						_imgGameOver.SetImage(BuildGameOverImage(
								"CONGRATULATIONS !!",
								Color.WHITE));
						_imgGameOver.FadeIn(0, 20);
						_coverColor.FadeIn(0, 20);

					} else {
						Data.Level++;
						// The target grows with the level, so level 7 needs 7 bursts.
						Data.Target = Data.Level;
						Data.LevelScore = 0;
						// The chapter increases on levels 4, 7, 10, ... 28, so chapter n covers
						// levels 3n-2 to 3n and ChapterStrings needs 10 entries for levels up to
						// 30.
						if (Data.Level > 2 && ((Data.Level - 1) % 3) == 0) {
							Data.Chapter++;
						}
						// An extra life is given on reaching levels 5, 10, 15, 20, 25 and 30.
						if (Data.Level % 5 == 0) {
							Data.Lives++;
						}

						_waited = 0;
						Data.JustLostLife = false;
						// Rebuilt after Data changes so the card shows the new chapter, level and
						// target.
						_imgLevelChange.SetImage(BuildLevelImage());
						_imgLevelChange.FadeIn(0, 20);
						_levelBar.FadeOut(255, 20);
						// Fading the cover to black is what lets the LevelChange touch swap in the
						// next background.
						_coverColor.FadeIn(0, 20);
						_playingState = PlayingStates.LevelChange;
					}

				} else {
					// A failed level is retried with Level and Target unchanged; the cover is not
					// faded in here, so the background is kept.
					if (Data.Lives > 0) {
						_waited = 0;
						Data.LevelScore = 0;
						Data.Lives--;
						_livesDisplay.SetLives(Data.Lives);
						Data.JustLostLife = true;
						_imgLevelChange.SetImage(BuildLevelImage());
						_imgLevelChange.FadeIn(0, 20);
						_levelBar.FadeOut(255, 20);
						_playingState = PlayingStates.LevelChange;
					} else {
						if (GameEngine.CheckIfHighScore()) {
							Data.AppContext
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Data.AppContext
													.GetUserInput();
										}
									});
						}

						_playingState = PlayingStates.GameOver;
						_imgGameOver.SetImage(BuildGameOverImage("GAME OVER",
								Color.RED));
						_imgGameOver.FadeIn(0, 20);
						_coverColor.FadeIn(0, 20);
					}

				}
			}
		}

		// Pausing freezes the bubbles, and with them any chain in progress.
		if (_playingState != PlayingStates.Paused) {
			if (_touchBubble != null) {
				_touchBubble.Update();
			}
			for (int i = 0; i < _allBubbles.length; i++) {
				if (_allBubbles[i] != null) {
					_allBubbles[i].Update();
				}
			}
		}
	}

	/**
	 * Builds a 500x400 card whose contents are read from Data, so it must be called after Level,
	 * Chapter, Target and JustLostLife are updated. Chapter must be at least 1 for the
	 * ChapterStrings index. The title is centred by offsetting half its width from x=250.
	 */
	private Bitmap BuildLevelImage() {
		Bitmap bmpLevelChange = Bitmap.createBitmap(500, 400,
				Bitmap.Config.ARGB_8888);
		Bitmap titleImage = Data.loadBitmap(R.drawable.game_title);

		Canvas c = new Canvas(bmpLevelChange);
		c.setDensity(Bitmap.DENSITY_NONE);
		c.drawBitmap(titleImage, 250 - (titleImage.getWidth() / 2), 10, null);

		Paint p = new Paint();
		p.setTypeface(Data.DunkinFont);
		p.setAlpha(100);
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(30f);
		p.setAntiAlias(true);
		p.setDither(true);

		c.drawText(Data.ChapterStrings[Data.Chapter - 1], 250, 150, p);
		c.drawText("Level " + Data.Level, 250, 200, p);
		p.setTextSize(25f);
		// A null typeface switches the hint lines to the default font.
		p.setTypeface(null);
		if (Data.JustLostLife) {
			p.setColor(Color.RED);
			c.drawText("You lost one life!", 250, 250, p);
			p.setColor(Color.CYAN);
			c.drawText("Touch to try again", 250, 300, p);
		} else {

			p.setColor(Color.CYAN);
			c.drawText("Burst at least " + Data.Target + " bubble(s)!", 250,
					250, p);
			c.drawText("Touch to start!", 250, 300, p);
		}

		return bmpLevelChange;
	}

	/**
	 * Draws a 500x400 card at (150,80) on screen, so "New Game" at baseline 280 shows near y 360
	 * and "Menu" at 350 near y 430, inside the OnTouch bands 290-370 and 370-470.
	 */
	private Bitmap BuildGameOverImage(String message, int messageColor) {
		Bitmap bmpGameOver = Bitmap.createBitmap(500, 400,
				Bitmap.Config.ARGB_8888);
		Bitmap titleImage = Data.loadBitmap(R.drawable.game_title);

		Canvas c = new Canvas(bmpGameOver);
		c.setDensity(Bitmap.DENSITY_NONE);
		c.drawBitmap(titleImage, 250 - (titleImage.getWidth() / 2), 10, null);

		Paint p = new Paint();
		p.setTypeface(Data.DunkinFont);
		p.setAlpha(100);
		p.setAntiAlias(true);
		p.setDither(true);
		p.setColor(messageColor);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(50f);
		c.drawText(message, 250, 160, p);
		
		p.setTextSize(30f);
		p.setColor(Color.WHITE);
		c.drawText("Your Score : " + Data.Score, 250, 220, p);
		p.setColor(Color.CYAN);
		p.setTextSize(25f);
		p.setUnderlineText(true);
		c.drawText("New Game", 250, 280, p);
		c.drawText("Menu", 250, 350, p);

		return bmpGameOver;
	}

	/**
	 * Draws a 460x350 card over a translucent black fill, shown at (170,80). Its options at
	 * baselines 190, 250 and 310 land near screen y 270, 330 and 390, matching the OnTouch bands
	 * 240-300, 300-360 and 360-420.
	 */
	private Bitmap BuildPauseImage() {
		Bitmap bmpPause = Bitmap.createBitmap(460, 350,
				Bitmap.Config.ARGB_8888);
		Bitmap titleImage = Data.loadBitmap(R.drawable.game_title);

		Canvas c = new Canvas(bmpPause);
		c.setDensity(Bitmap.DENSITY_NONE);
		c.drawColor(Color.argb(150, 0, 0, 0));
		c.drawBitmap(titleImage, 230 - (titleImage.getWidth() / 2), 10, null);

		Paint p = new Paint();
		p.setTypeface(Data.DunkinFont);
		p.setAlpha(100);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(30f);
		p.setColor(Color.YELLOW);
		c.drawText("Game Paused", 230, 140, p);
		p.setTextSize(20f);
		p.setColor(Color.CYAN);
		p.setUnderlineText(true);
		c.drawText("Resume game", 230, 190, p);		
		c.drawText("Quit to menu", 230, 250, p);
		c.drawText("Restart game", 230, 310, p);

		return bmpPause;
	}

	/**
	 * Only ACTION_DOWN is handled, and each state accepts touches only in its own condition or
	 * regions.
	 */
	public void OnTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// Starting the cover FadeOut here is what later lets Update see opacity 0 and enter
			// Play.
			if (_playingState == PlayingStates.Intro && _coverColor.GetOpacity() == 255) {
				_imgLevelBg.SetOpacity(150);
				SoundEngine.playSound("pop", 1f);
				_imgLevelChange.FadeOut(255, 20);
				_levelBar.SetProgress(0f);
				_levelBar.FadeIn(0, 20);
				_coverColor.FadeOut(255, 20);

			} else if (_playingState == PlayingStates.LevelChange && _imgLevelChange.GetOpacity() == 255) {
				// Bubble count grows with the level and is capped, for example level 7 gives 22,
				// level 19 gives 34, and level 20 and above give 35.
				int bubbleNo = 0;
				if (Data.Level < 20) {
					bubbleNo = 15 + Data.Level;
				} else {
					bubbleNo = 35;
				}
				_allBubbles = new DrawBubble[bubbleNo];
				for (int i = 0; i < bubbleNo; i++) {
					_allBubbles[i] = new DrawBubble(new PointF(
							Data.MyRandom.nextFloat() * Data.GameImageWidth, 80
									+ Data.MyRandom.nextFloat() * 400),
							BubbleStates.fadeIn,
							Data.MyRandom.nextFloat() * 360);
				}
				_txtChapter.SetText(Data.ChapterStrings[Data.Chapter - 1]);
				_txtLevel.SetText("Level " + Data.Level);
				_txtTotalScore.SetText("Total Score: " + Data.Score);
				_txtLevelScore.SetText("Level Score: " + Data.LevelScore);
				_txtLevelScore.SetColor(Color.BLACK);				
				_livesDisplay.SetLives(Data.Lives);
				
				// The background changes only when the cover is fully black, which holds after a
				// level advance or new game but not after losing a life. It is looked up by the
				// resource name "level_" plus the level, so levels 1 to 30 each need a drawable.
				if (_coverColor.GetOpacity() == 255) {
					_imgLevelBg.SetImage(Data.loadBitmap(Data.AppContext
							.getResources().getIdentifier("level_" + Data.Level, "drawable", "com.weltanor.games.bubblespuf")));
					_coverColor.FadeOut(255, 20);
				}
				
				SoundEngine.playSound("pop", 1f);
				// The state becomes Play at once, but shots are refused until the level card has
				// fully faded out and the first bubble is fully opaque.
				_playingState = PlayingStates.Play;
				Data.JustLostLife = false;
				_imgLevelChange.FadeOut(255, 20);
				_levelBar.SetProgress(0f);
				_levelBar.FadeIn(0, 20);
			} else if (_playingState == PlayingStates.Play
					&& _imgLevelChange.GetOpacity() == 0
					&& _allBubbles[0].GetOpacity() == 255
					&& event.getY() > 80) {
				// A shot is taken only below y 80, where the score text and bar sit; Update turns
				// these coordinates into the player bubble.
				_touchX = event.getX();
				_touchY = event.getY();
				SoundEngine.playSound("pop", 1f);
			} else if (_playingState == PlayingStates.Paused) {
				// All pause options share the horizontal band x 300 to 500 around the card's
				// centre at 400.
				if (event.getX() > 300f && event.getX() < 500f) {
					if (event.getY() > 240f && event.getY() < 300f) {
						SoundEngine.playSound("pop", 1f);
						// Resume restores the saved state, so an interrupted Action or Wait
						// continues where it stopped.
						_playingState = _beforePauseState;
						_imgPause.FadeOut(255, 20);
						
					} else if (event.getY() > 300f && event.getY() < 360f) {
						SoundEngine.playSound("pop", 1f);
						GameEngine.getGame().SetState(GameEngine.GameStates.Intro);
						_imgPause.FadeOut(255, 20);
						
					} else if (event.getY() > 360f && event.getY() < 420f) {
						// Restart resets Data and rebuilds the starting bubbles, then goes through
						// LevelChange so the next touch loads level 1.
						this.NewGameReset();
						_allBubbles = new DrawBubble[Data.StartingBubbles];
						for (int i = 0; i < Data.StartingBubbles; i++) {
							_allBubbles[i] = new DrawBubble(new PointF(Data.MyRandom
									.nextFloat() * Data.GameImageWidth, 50
									+ Data.MyRandom.nextFloat() * 430), BubbleStates.normal,
									Data.MyRandom.nextFloat() * 360);
						}

						Data.JustLostLife = false;
						// Fading the cover to black lets the LevelChange touch reload the level 1
						// background.
						_coverColor.FadeIn(0, 50);
						_imgPause.FadeOut(255, 50);
						_imgLevelChange.SetImage(BuildLevelImage());
						_imgLevelChange.FadeIn(0, 20);
						_levelBar.FadeOut(255, 20);
						_playingState = PlayingStates.LevelChange;

					}
				}
			} else if (_playingState == PlayingStates.GameOver) {
				// The pop plays on any touch during game over, even one outside the buttons.
				SoundEngine.playSound("pop", 1f);
				if (event.getX() > 300f && event.getX() < 500f) {
					if (event.getY() > 290f && event.getY() < 370f) {
						this.NewGameReset();
						_allBubbles = new DrawBubble[Data.StartingBubbles];
						for (int i = 0; i < Data.StartingBubbles; i++) {
							_allBubbles[i] = new DrawBubble(new PointF(Data.MyRandom
									.nextFloat() * Data.GameImageWidth, 50
									+ Data.MyRandom.nextFloat() * 430), BubbleStates.normal,
									Data.MyRandom.nextFloat() * 360);
						}

						Data.JustLostLife = false;
						_imgGameOver.FadeOut(255, 20);
						_imgLevelChange.SetImage(BuildLevelImage());
						_imgLevelChange.FadeIn(0, 20);
						_levelBar.FadeOut(255, 20);
						_playingState = PlayingStates.LevelChange;
					} else if (event.getY() > 370f && event.getY() < 470f) {
						// Leaving for the menu does not reset Data; a later ScreenPlaying
						// constructor or restart does.
						GameEngine.getGame().SetState(GameEngine.GameStates.Intro);
					}
				}

			}
		}
	}

	/**
	 * A normal bubble bursts if its distance to the player bubble, or to any other expanding or
	 * expanded bubble, is less than the two ranges added together. Each burst adds one to Score
	 * and LevelScore, and bar progress is LevelScore/Target, so 3 of 5 gives 0.6. A bubble set to
	 * expanding earlier in the same pass can already trigger later bubbles.
	 */
	private void TransformBubble() {
		int expanded_no = 0;
		for (int i = 0; i < _allBubbles.length; i++) {
			if (_allBubbles[i].get_state() == BubbleStates.normal) {
				if (_touchBubble != null
						&& (_touchBubble.get_state() == BubbleStates.expanded || _touchBubble
								.get_state() == BubbleStates.expanding)
						&& DrawTools.PointsDistance(_allBubbles[i].get_location(),
								_touchBubble.get_location()) < (_allBubbles[i].get_range() + _touchBubble
								.get_range())) {
					_allBubbles[i].set_state(BubbleStates.expanding);
					SoundEngine.playSound("pop", 1f);
					Data.Score++;
					_txtTotalScore.SetText("Total Score: " + Data.Score);
					Data.LevelScore++;
					_txtLevelScore.SetText("Level Score: " + Data.LevelScore);
					_levelBar.SetProgress((float) Data.LevelScore / Data.Target);
				}

				// Re-checking that bubble i is still normal stops one bubble from scoring twice
				// when it overlaps several expanding ones.
				for (int j = 0; j < _allBubbles.length; j++) {
					if (i != j && _allBubbles[i].get_state() == BubbleStates.normal
							&& (_allBubbles[j].get_state() == BubbleStates.expanded || _allBubbles[j]
									.get_state() == BubbleStates.expanding)
							&& DrawTools.PointsDistance(_allBubbles[i].get_location(),
									_allBubbles[j].get_location()) < (_allBubbles[i].get_range() + _allBubbles[j]
									.get_range())) {
						_allBubbles[i].set_state(BubbleStates.expanding);
						SoundEngine.playSound("pop", 1f);
						Data.Score++;
						_txtTotalScore.SetText("Total Score: " + Data.Score);
						Data.LevelScore++;
						_txtLevelScore.SetText("Level Score: " + Data.LevelScore);
						_levelBar.SetProgress((float) Data.LevelScore / Data.Target);
					}
				}

			}

			if (_allBubbles[i].get_state() == BubbleStates.expanded
					|| _allBubbles[i].get_state() == BubbleStates.expanding) {
				expanded_no++;
			}

			// The player bubble is counted again on each pass of the loop; only whether the total
			// is zero matters.
			if (_touchBubble != null
					&& (_touchBubble.get_state() == BubbleStates.expanded || _touchBubble
							.get_state() == BubbleStates.expanding)) {
				expanded_no++;
			}
		}

		// Action ends only when neither the player bubble nor any other bubble is expanding or
		// expanded.
		if (expanded_no == 0 && _playingState == PlayingStates.Action) {
			_playingState = PlayingStates.Wait;
		}
	}

	/**
	 * The menu key toggles pause only from Play, Action or Wait, and returns true when it handled
	 * the key so the caller can skip default handling.
	 */
	public boolean OnKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (_playingState == PlayingStates.Play
					|| _playingState == PlayingStates.Wait || _playingState == PlayingStates.Action) {
				_beforePauseState = _playingState;
				_imgPause.SetVisible(true);
				_imgPause.FadeIn(0, 20);
				_playingState = PlayingStates.Paused;
				return true;
			} else if (_playingState == PlayingStates.Paused) {
				_imgPause.SetVisible(true);
				_imgPause.FadeOut(255, 20);
				_playingState = _beforePauseState;
				return true;
			}
		}
		return false;
	}

	public void OnClose() {

	}

	/**
	 * Everything is repainted from black each frame. The cover is drawn after the bubbles and text
	 * so it can darken them, while the level, game over and pause cards are drawn last so they
	 * stay above the cover.
	 */
	public void Draw(Canvas c) {
		c.drawColor(Color.BLACK);

		_imgLevelBg.Draw(c);

		if (_touchBubble != null) {
			_touchBubble.Draw(c);
		}

		for (int i = 0; i < _allBubbles.length; i++) {
			if (_allBubbles[i] != null) {
				_allBubbles[i].Draw(c);
			}
		}

		_txtChapter.Draw(c);
		_txtLevel.Draw(c);
		_txtTotalScore.Draw(c);
		_levelBar.Draw(c);
		_txtLevelScore.Draw(c);
		_livesDisplay.Draw(c);

		_coverColor.Draw(c);
		_imgLevelChange.Draw(c);
		_imgGameOver.Draw(c);
		_imgPause.Draw(c);

	}
}
