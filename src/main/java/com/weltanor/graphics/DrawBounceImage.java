/*
 * Draws a bitmap that swings back and forth around a fixed centre point along one axis. The
 * constructor turns the centre into a top-left drawing position. Update shifts that position by
 * the speed on each call and reverses direction once the image centre passes the centre plus or
 * minus the interval. Draw blits at the shifted position with the paint's alpha.
 */
package com.weltanor.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.weltanor.games.IDrawable;
import com.weltanor.games.IUpdateable;

public class DrawBounceImage extends DrawElement implements IDrawable, IUpdateable{
	public enum BounceType{
		Vertical,
		Horizontal
	}
	/**
	 * Top-left drawing position; the image's centre is kept near _location, which stays fixed.
	 */
	PointF _bounceLocation;
	int _bounceInterval, _bounceSpeed;
	BounceType _bounceDir;
	/**
	 * True while moving toward larger coordinates.
	 */
	boolean _isBouncingPlus;
	int _opacity;
	Bitmap _image;
	Paint _paint;
	
	public DrawBounceImage(BounceType bounceType, Bitmap img, int x, int y, int opacity, int bounceInterval, int bounceSpeed){
		_bounceDir = bounceType;
		_location = new PointF(x, y);
		_opacity = opacity;
		_bounceInterval = bounceInterval;
		_bounceSpeed = bounceSpeed;
		//center the image
		if(img != null){
			_image = img;
			_bounceLocation = new PointF(_location.x - _image.getWidth() / 2, _location.y - _image.getHeight() / 2);
		}
		else
			_bounceLocation = new PointF(_location.x, _location.y);
		
		
		_isBouncingPlus = true;
		SetVisible(true);

		_paint = new Paint();
		_paint.setAlpha(_opacity);
	}
	
	public void Update(){
		if(_image != null){
			if(_bounceDir == BounceType.Horizontal){
				//going up
				if(_isBouncingPlus){
					// Centre 100, interval 10, speed 4: the centre moves to 104, 108 and 112, then
					// 112 > 110 reverses it, so a turn can overshoot the limit by up to one step.
					if(_bounceLocation.x + _image.getWidth() / 2 > _location.x + _bounceInterval)
						_isBouncingPlus = false;
					else
						_bounceLocation.x += _bounceSpeed;
					
				}
				//coming back down
				else{
					if(_bounceLocation.x + _image.getWidth() / 2 < _location.x - _bounceInterval)
						_isBouncingPlus = true;
					else
						_bounceLocation.x -= _bounceSpeed;
				}
			}
			else if(_bounceDir == BounceType.Vertical){

				if(_isBouncingPlus){
					if(_bounceLocation.y + _image.getHeight() / 2 > _location.y + _bounceInterval)
						_isBouncingPlus = false;
					else
						_bounceLocation.y += _bounceSpeed;
					
				}
				//coming back down
				else{
					if(_bounceLocation.y + _image.getHeight() / 2 < _location.y - _bounceInterval)
						_isBouncingPlus = true;
					else
						_bounceLocation.y -= _bounceSpeed;
				}

			}
		}
	}
	
	public void Draw(Canvas c){
		if(_visible && _image != null){
			c.drawBitmap(_image, _bounceLocation.x, _bounceLocation.y, _paint);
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
	 * Replaces only the bitmap; _bounceLocation keeps the offset computed from the constructor's
	 * image.
	 */
	public void SetImage(Bitmap bmp){
		_image = bmp;
	}
}
