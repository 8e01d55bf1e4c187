/*
 * Fills the whole canvas with one colour whose alpha is the current opacity, with per-tick fades
 * driven by FadeIn, FadeOut and Update. The colour is stored with the opacity already packed in as
 * its alpha, so SetOpacity rebuilds it from its own red, green and blue channels.
 */
package com.weltanor.graphics;

import android.graphics.Canvas;
import android.graphics.Color;

import com.weltanor.games.IDrawable;
import com.weltanor.games.IUpdateable;

public class DrawColor extends DrawElement implements IDrawable, IUpdateable{
	public enum ColorFillStates{
		fadeIn,
		normal,
		fadeOut
	}
	int _opacity, _color, _fadeOpacityDelta;
	ColorFillStates _state;
	
	public DrawColor(int color, int opacity){
		// No location is kept, since drawColor covers the entire clip area.
		SetLocation(null);
		SetVisible(true);
		_opacity = opacity;
		_color = Color.argb(_opacity, Color.red(color), Color.green(color), Color.blue(color));
		_state = ColorFillStates.normal;
	}
	
	public void Draw(Canvas c){
		// Skipped at opacity 0, where the fill would be fully transparent.
		if(_visible && _opacity > 0)
			c.drawColor(_color);
	}
	
	public void SetOpacity(int opacity){
		if(opacity < 0)
			_opacity = 0;
		else if(opacity > 255)
			_opacity = 255;
		else
			_opacity = opacity;
		
		_color = Color.argb(_opacity, Color.red(_color), Color.green(_color), Color.blue(_color));
	}
	
	public int GetOpacity(){
		return _opacity;
	}
	public void Update(){
		if(_state == ColorFillStates.fadeIn){
			SetOpacity(_opacity + _fadeOpacityDelta);
			if(_opacity == 255){
				_state = ColorFillStates.normal;
			}
		}
		else if(_state == ColorFillStates.fadeOut){
			SetOpacity(_opacity - _fadeOpacityDelta);
			if(_opacity == 0){
				_state = ColorFillStates.normal;
			}
		}
	}
	
	/**
	 * Unlike FadeIn in the image, text and bar elements, this leaves visibility unchanged.
	 */
	public void FadeIn(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_state = ColorFillStates.fadeIn;
	}
	public void FadeOut(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_state = ColorFillStates.fadeOut;
	}
}
