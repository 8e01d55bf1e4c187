/*
 * Draws the remaining lives as a row of heart images and makes the row blink for a while whenever
 * the lives count changes. SetLives starts the flicker, and Update toggles visibility once every
 * three calls until the flicker ends.
 */
package com.weltanor.games.bubblespuf.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.weltanor.games.IDrawable;
import com.weltanor.games.IUpdateable;
import com.weltanor.graphics.DrawElement;

public class DrawLives extends DrawElement implements IDrawable, IUpdateable {

	
	public enum DrawLivesStates {normal, flicker};
	
	//atribute 
	private Bitmap _heartImage;
	private int _lives;
	
	private static int GAP=0; 
	
	private DrawLivesStates _state=DrawLivesStates.normal;
	private int _counter=0;
	Paint _paint= new Paint();

	
	public DrawLives(PointF loc, Bitmap bmp, int lives)
	{
		
		_paint.setAlpha(255);
		this._location = loc;
		this._heartImage=bmp;
		this._lives=lives;
		this._visible=true;	
	}
	
	public void SetLives(int value) {
		// Setting the same count again does not restart the flicker.
		if (this._lives != value) {
			this._lives = value;
			_counter=0;
			SetState(DrawLivesStates.flicker);
		}
		
	}
	
	public void SetState(DrawLivesStates st) {
		_state = st;
		this._visible = true;
	}
	public DrawLivesStates GetState() {
		return _state;
	}

	public void SetOpacity(int opacity) {
		if (opacity <0) _paint.setAlpha(0);
		else if (opacity >255) _paint.setAlpha(255);
		else
		_paint.setAlpha(opacity);
	}

	public int GetOpacity() {
		return this._paint.getAlpha();
	}

		@Override
		public void Update() {
			
			if (_state==DrawLivesStates.flicker) {
				// Visibility toggles at counts 0, 3, ... 30; at 30, SetState switches back to
				// normal and forces the row visible again.
				if (_counter %3 ==0){
				this._visible = !this._visible;
				}
				if (_counter==30) {
					SetState(DrawLivesStates.normal);
				}
				_counter++;
			}
		}
	
	@Override
	public void Draw(Canvas canvas)
	{
		if (_visible) {
		int delta = GAP+_heartImage.getWidth(); 
		// The hearts extend leftward from the location, with heart i starting i*(width+GAP) to the
		// left of x, so the row ends one heart width before x.
		for (int i=1;i<=_lives;i++)
		  {
			canvas.drawBitmap(_heartImage, _location.x-delta*i,  _location.y, _paint);  
		  }
		}
		
	}
}
