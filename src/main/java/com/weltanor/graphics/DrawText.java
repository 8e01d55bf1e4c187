/*
 * Renders a string once into an offscreen bitmap of the given width and height, then blits that
 * bitmap at its location. Colour, alpha, typeface, size and alignment all live in one paint.
 * SetText, SetColor and SetOpacity each redraw the bitmap, so every fade step in Update rebuilds
 * it.
 */
package com.weltanor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.weltanor.games.IDrawable;

public class DrawText extends DrawElement implements IDrawable{
	public enum DrawTextStates{
		normal,
		fadeIn,
		fadeOut
	}
	DrawTextStates _state;
	Bitmap _image;
	int _width, _height, _fadeOpacityDelta;
	String _text;
	Paint _paint;
	
    /**
     * Width and height must be positive, since Bitmap.createBitmap rejects zero sizes.
     */
    public DrawText(PointF loc, String text, Typeface font, float size, int opacity, int color, Paint.Align align, int width, int height, boolean visible){
    	_state = DrawTextStates.normal;
    	_image = null;
    	_width = 0;
    	_height = 0;
    	_paint = new Paint();
		_paint.setAntiAlias(true);
		_paint.setDither(true);

		_visible = visible;
    	_location = loc;
    	_text = text;
    	_paint.setColor(color);
    	_paint.setAlpha(opacity);
    	_paint.setTypeface(font);
    	_paint.setTextSize(size);
    	_paint.setTextAlign(align);
    	_width = width;
    	_height = height;
    	
    	BuildTextImage();
    }
    private void BuildTextImage(){
    	_image = Bitmap.createBitmap(_width, _height, Bitmap.Config.ARGB_8888);
    	Canvas c = new Canvas(_image);
    	// The y passed to drawText is the baseline, so the text sits above the vertical middle; x
    	// is the anchor for the alignment: left edge, centre or right edge.
    	if(_paint.getTextAlign() == Paint.Align.LEFT)
    		c.drawText(_text, 0, _height / 2, _paint);
    	else if(_paint.getTextAlign() == Paint.Align.CENTER)
    		c.drawText(_text, _width / 2, _height / 2, _paint);
    	else if(_paint.getTextAlign() == Paint.Align.RIGHT)
    		c.drawText(_text, _width, _height / 2, _paint);
    }
    public void Update(){
		if(_state == DrawTextStates.fadeIn){
			SetOpacity(GetOpacity() + _fadeOpacityDelta);
			// SetOpacity clamps, so an overshooting step still reaches 255 and ends the fade.
			if(GetOpacity() == 255)
				_state = DrawTextStates.normal;
		}
		if(_state == DrawTextStates.fadeOut){
			SetOpacity(GetOpacity() - _fadeOpacityDelta);
			if(GetOpacity() == 0)
				_state = DrawTextStates.normal;
		}
	
    }
    
	/**
	 * The bitmap's text already carries the paint's alpha, so it is drawn without a paint.
	 */
	public void Draw(Canvas c){
		if(_visible){
			c.drawBitmap(_image, _location.x, _location.y, null);
		}
	}
	public void SetText(String s){
		_text = s;
		BuildTextImage();
	}
	public String GetText(){
		return _text;
	}
	public void SetColor(int color){
		// Paint.setColor also replaces the alpha, so the alpha is saved and restored: opacity 128
		// with an opaque colour returns to 128 instead of 255.
		int opacity = _paint.getAlpha();
		_paint.setColor(color);	
		_paint.setAlpha(opacity);
		BuildTextImage();
	}
	public int GetColor(){
		return _paint.getColor();
	}
	public void SetOpacity(int opacity){
		if(opacity > 255)
			opacity = 255;
		else if(opacity < 0)
			opacity = 0;
		_paint.setAlpha(opacity);
		BuildTextImage();
	}
	public int GetOpacity(){
		return _paint.getAlpha();
	}
	/**
	 * Also makes the text visible, since Draw checks only the visibility flag.
	 */
	public void FadeIn(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawTextStates.fadeIn;
	}
	public void FadeOut(int startOpacity, int step){
		_fadeOpacityDelta = step;
		SetOpacity(startOpacity);
		_visible = true;
		_state = DrawTextStates.fadeOut;
	}
}
