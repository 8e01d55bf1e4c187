/*
 * Draws a bitmap at its location through a paint whose alpha is the element's opacity, with
 * per-tick fades. The opacity is held in an int, and SetOpacity copies it into the paint. FadeIn
 * and FadeOut set a step and a state, and Update then moves the opacity until it reaches 255 or 0.
 */
package com.weltanor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.weltanor.games.IDrawable;
import com.weltanor.games.IUpdateable;

public class DrawImage  extends DrawElement implements IDrawable, IUpdateable {
	public enum DrawImageStates{
		normal,
		fadeIn,
		fadeOut
	}
	DrawImageStates _state;
	Bitmap _image;
	int _opacity;
	Paint _paint;
	int _fadeOpacityDelta;
	
	public DrawImage(PointF loc, int opacity, Bitmap bmp, boolean visible){
		_state = DrawImageStates.normal;
		_image = null;
		_opacity = 0;
		// The paint must exist before the SetOpacity call below, which writes its alpha.
		_paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setDither(true);

		SetLocation(loc);
		SetVisible(visible);
		SetOpacity(opacity);
		_image = bmp;
	}

	public void Draw(Canvas c){
		
		if(_visible && _image != null){
			c.drawBitmap(_image, _location.x, _location.y, _paint);
		}
	}
	
	public void Update(){
		if(_state == DrawImageStates.fadeIn){
			SetOpacity(_opacity + _fadeOpacityDelta);
			// Clamping in SetOpacity ends the fade even when steps overshoot: 250 plus 10 clamps
			// to 255.
			if(_opacity == 255)
				_state = DrawImageStates.normal;
		}
		if(_state == DrawImageStates.fadeOut){
			SetOpacity(_opacity - _fadeOpacityDelta);
			if(_opacity == 0)
				_state = DrawImageStates.normal;
		}
	}
	
	public void SetOpacity(int opacity){
		if(opacity < 0)
			_opacity = 0;
		else if(opacity > 255)
			_opacity = 255;
		else
			_opacity = opacity;
		
		_paint.setAlpha(_opacity);
	}
	
	public int GetOpacity(){
		return _opacity;
	}
	
	/**
	 * Null is allowed; Draw then skips drawing.
	 */
	public void SetImage(Bitmap bmp){
		_image = bmp;
	}
	public void FadeIn(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawImageStates.fadeIn;
	}
	public void FadeOut(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawImageStates.fadeOut;
	}
}
