/*
 * A game screen: GameEngine calls Update then Draw each frame and OnClose before replacing it.
 */
package com.weltanor.games;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface IScreen {
	public void Update();
	public void Draw(Canvas c);
	public boolean OnKeyDown(int keyCode, KeyEvent event);
	public void OnTouch(MotionEvent event);
	public void OnClose();
}
