/*
 * Animates a large bubble image with a text label. The constructor paints the chosen bubble image
 * and the centered text once into a private 100x100 bitmap. Each Update call then moves, scales
 * and fades that bitmap according to the current state. Intro turns into waiting by itself, while
 * expanding and disolving have to be set through set_state, and both end in hidden, where Draw
 * skips the bubble. Update rebuilds the rectangle and paint alpha that Draw uses, so it must run
 * before Draw for range or opacity changes to show.
 */
package com.weltanor.games.bubblespuf.object;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.weltanor.games.IDrawable;
import com.weltanor.games.bubblespuf.Data;
import com.weltanor.graphics.DrawElement;

public class DrawBigBubble extends DrawElement implements IDrawable {

	float _speedX=0, _speedY=0, _range=50,_direction=0;
	BigBubbleStates _state = BigBubbleStates.intro;
		
	int _opacity;
	boolean _isIncreasing ;
	Paint _imagePaint;
	Rect _drawRectangle;

	int _bubbleImageIndex;
	Bitmap _image;  

	public static enum BigBubbleStates {intro, waiting, expanding, disolving, hidden}

	public DrawBigBubble( float x, float y , float direction,  int indexBubbleImage, String text, int textColor){

		this.SetLocation(new PointF(x,y));
		this.SetVisible(true);
		_opacity=255;
		this.SetDirection(direction);
		// This has to follow SetDirection because SetSpeed reads _direction; for example,
		// direction 90 gives a velocity of about (0, 20).
		this.SetSpeed(20);


		// An index past the end of the shared image array falls back to image 0.
		if (indexBubbleImage >= Data.Bubble_imgs.length) {

			_bubbleImageIndex =0 ;
		}
		else {
			_bubbleImageIndex = indexBubbleImage ;
		}

		//set up the default values for the image rendering engine .
		_imagePaint=new Paint();
		_imagePaint.setAlpha(_opacity);
		_drawRectangle= new Rect((int)(this.GetLocation().x - _range),(int)(this.GetLocation().y - _range),(int)(this.GetLocation().x + _range),(int)(this.GetLocation().y + _range));

		_image = Bitmap.createBitmap(100,100, Bitmap.Config.ARGB_8888);		

		Canvas imageCanvas = new Canvas(_image);
		imageCanvas.setDensity(Bitmap.DENSITY_NONE);

		//here the big bubbles will be drawed in a new Bitmap. 
		imageCanvas.drawBitmap(Data.Bubble_imgs[_bubbleImageIndex], 0, 0, null);

		Paint textPaint = new Paint();
		textPaint.setTextSize(30);
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(textColor);

		// The label is painted once at the starting range 50, so (_range, _range*1.15) is (50,
		// 57.5), just below the middle of the 100x100 bitmap; later range changes only rescale
		// this bitmap.
		imageCanvas.drawText(text, _range, _range*1.15f, textPaint);		


	}

	public BigBubbleStates get_state() {
		return _state;
	}

	public void set_state(BigBubbleStates state) {
		this._state = state;
	}
	public float GetRange() 
	{
		return _range;
	}

	public void SetRange(float value) {
		_range = value;
	}

	public boolean GetIsIncreasing() {
		return _isIncreasing;
	}

	public void SetIsIncreasing(boolean value) {
		_isIncreasing = value;
	}

	public int GetOpacity() {
		return _opacity;
	}

	public void SetOpacity(int value) {
		_opacity = value;
	}

	public float GetDirection() {
		return _direction;
	}

	/**
	 * Wraps the angle into 0..360, so -30 becomes 330 and 400 becomes 40.
	 */
	public void SetDirection(float value) {
		while (value < 0) value += 360;
		while (value > 360) value -= 360;
		_direction = value;
	}

	
	private void SetSpeed(int speed) {
		_speedX = (float)Math.cos(DegToRads(_direction)) * speed;
		_speedY = (float)Math.sin(DegToRads(_direction)) * speed;
	}

	public void Update() {

		if (_state == BigBubbleStates.intro) {
			this.GetLocation().offset(_speedX, _speedY);

			// When the bubble enters the band between y 240 and 350, it slows to a random speed of
			// 1 or 2 in the same direction and starts drifting.
			if (this.GetLocation().y > 240 && this.GetLocation().y < 350) {
				this.SetSpeed(Data.MyRandom.nextInt(2)+1);
				_state = BigBubbleStates.waiting;
			}
		}
		else if (_state == BigBubbleStates.waiting) {
			this.GetLocation().offset(_speedX, _speedY);

			// Vertical speed flips only while the bubble is heading out of the band, so it bounces
			// between 240 and 350 without flipping back and forth on every update.
			if (this.GetLocation().y < 240 && _speedY < 0) _speedY = -_speedY;
			if (this.GetLocation().y > 350 && _speedY > 0) _speedY = -_speedY;
			_range = 50;
		}
		else if (_state == BigBubbleStates.expanding) {
			// Starting at 255 and dropping 10 per step, opacity falls below 50 after 21 updates
			// (at 45), and the range grows by 42 in that time.
			_range += 2;
			_opacity -= 10;
			if (_opacity < 50) { 
				_state = BigBubbleStates.hidden;
			}
		}
		else if (_state == BigBubbleStates.disolving) {
			// Shrinks and fades twice as fast: from 255, opacity falls below 50 after 11 updates
			// (at 35).
			_range -= 1;
			_opacity -= 20;
			if (_opacity < 50) { _state = BigBubbleStates.hidden;}
		}

		_drawRectangle= new Rect((int)(this.GetLocation().x - _range),(int)(this.GetLocation().y - _range),(int)(this.GetLocation().x + _range),(int)(this.GetLocation().y + _range));
		_imagePaint.setAlpha(_opacity);

	}

	public static double DegToRads(double degree) {
		return Math.PI * degree / 180.0;

	}

	@Override
	public void Draw(Canvas canvas) {
		// With a null source rectangle, the whole painted bitmap is scaled into a square of side
		// 2*_range centered on the location.
		if (this._state!=BigBubbleStates.hidden) canvas.drawBitmap(_image, null, _drawRectangle ,_imagePaint);
	}
}
