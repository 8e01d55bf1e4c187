/*
 * Draws a horizontal progress bar. It prebuilds a bitmap holding a border, an inner background and
 * a fill whose width follows the progress fraction, then blits that bitmap at a fixed location.
 * SetProgress and SetOpacity rebuild the bitmap, and Draw applies the paint's alpha, so opacity
 * comes from that paint. FadeIn and FadeOut set a per-tick step and a state, and each Update call
 * then moves the alpha one step until it reaches its limit.
 */
package com.weltanor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class DrawBar extends DrawElement {
	public enum DrawBarStates{
		fadeIn,
		normal,
		fadeOut
	}

	Bitmap _image;
	float _borderWidth = 1;
	float _width, _height;
	DrawBarStates _state;
	int _borderColor, _innerColor, _fillColor;
	float _progress;
	Paint _paint;
	/**
	 * Alpha change per Update call while fading; only FadeIn and FadeOut set it.
	 */
	int _fadeOpacityDelta;
	
	public DrawBar(PointF location, float width, float height, float border){
		_location = location;
		_width = width;
		_height = height;
		_borderWidth = border;
		_state = DrawBarStates.normal;
		_borderColor = Color.rgb(200, 200, 200);
		_innerColor = Color.rgb(150, 150, 150);
		_fillColor = Color.rgb(100, 200, 100);
		_progress = 0.0f;
		_paint = new Paint();
		_visible = true;
		
		BuildImage();
	}
	
	public void SetProgress(float value){
		// Clamps to the 0..1 fraction that BuildImage scales into pixels.
		if(value > 1.0f)
			value = 1.0f;
		else if(value < 0.0f)
			value = 0.0f;
		_progress = value;
		BuildImage();
	}
	public float GetProgress(){
		return _progress;
	}
	
	public void Update(){
		if(_state == DrawBarStates.fadeIn){
			SetOpacity(GetOpacity() + _fadeOpacityDelta);
			// SetOpacity clamps, so a step that overshoots still ends the fade: alpha 250 with
			// step 10 becomes 255 and the state returns to normal.
			if(GetOpacity() == 255)
				_state = DrawBarStates.normal;
		}
		if(_state == DrawBarStates.fadeOut){
			SetOpacity(GetOpacity() - _fadeOpacityDelta);
			if(GetOpacity() == 0)
				_state = DrawBarStates.normal;
		}
	}
	
	public void Draw(Canvas c){
		if(_visible && _image != null){
			c.drawBitmap(_image, _location.x, _location.y, _paint);
		}
	}
	
	public void SetOpacity(int opacity){
		if(opacity > 255)
			opacity = 255;
		else if(opacity < 0)
			opacity = 0;
		
		_paint.setAlpha(opacity);
		BuildImage();
	}
	public int GetOpacity(){
		return _paint.getAlpha();
	}

	private void BuildImage(){
		_image = Bitmap.createBitmap((int)_width, (int)_height, Bitmap.Config.ARGB_4444);
		
		Canvas c = new Canvas(_image);

		//base paint for drawing stuff out
		Paint p = new Paint();
		p.setColor(_borderColor);
		p.setStrokeWidth(_borderWidth);
		p.setStyle(Paint.Style.STROKE);
		//draw the big border
		c.drawRect(_borderWidth / 2, _borderWidth / 2, _width - _borderWidth / 2, _height - _borderWidth / 2, p);
		
		//inner colored box (conveniently the area behind the progress bar)
		p.setColor(_innerColor);
		p.setStyle(Paint.Style.FILL);
		p.setStrokeWidth(0);
		c.drawRect(_borderWidth, _borderWidth, _width - _borderWidth, _height - _borderWidth, p);
		
		// Fill width within the inner box: width 100, border 2 and progress 0.5 give 96 * 0.5 =
		// 48, so the fill spans x 2 to 50.
		float pxProgress = (_width - _borderWidth * 2) * _progress;
		//Bar progress (Variable part)
		p.setColor(_fillColor);
		c.drawRect(_borderWidth, _borderWidth, _borderWidth + pxProgress, _height - _borderWidth, p);
	}
	public void FadeIn(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawBarStates.fadeIn;
	}
	public void FadeOut(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawBarStates.fadeOut;
	}
}
