/*
 * Models one small bubble that drifts around the game area, bouncing off its edges, and can be
 * popped into a larger circle that shows a score label before shrinking away. Update dispatches on
 * the current state to Move, ExpandStep, Wait or Die, and each of these rebuilds the
 * _drawRectangle into which Draw scales the bubble image. FadeIn ends in normal and fadeout in
 * hidden on their own, and expanding leads on to expanded, dissapearing and hidden. Entering
 * expanding or fadeout is done through set_state. All instances share the static ScorePaint for
 * their score text.
 */
package com.weltanor.games.bubblespuf.object;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.weltanor.games.IDrawable;
import com.weltanor.games.bubblespuf.Data;
import com.weltanor.graphics.DrawElement;

public class DrawBubble extends DrawElement implements IDrawable {

	float _speedX=0, _speedY=0, _direction = 0, _range =0;
	public float get_direction() {
		return _direction;
	}

	public void set_direction(float direction) {
		while(direction <0) direction += 360;
		while(direction >360) direction -= 360;
		this._direction = direction;
	}
	float _thickness=3;
	int _timeExpanded=0;
	
	
	String _scoreText="+1";
	float _scoreSize=40f;
	int _scoreColor;
	int _scoreOpacity=0;
	boolean _scoreEnabled=true;
	boolean _scoreToogle=false;
	

	BubbleStates _state = BubbleStates.normal;

	public BubbleStates get_state() {
		return _state;
	}

	public void set_state(BubbleStates state) {
		this._state = state;
	}
	int _opacity=0;
	
	
	/**
	 * The image paint starts fully transparent, and only SetOpacity raises its alpha, which the
	 * fadeIn state does step by step.
	 */
	Paint _pntImage= new Paint();
	
	
	/**
	 * This paint is created by the first constructor call and shared by every bubble, which is why
	 * Draw sets its color and alpha before each use.
	 */
	public static Paint ScorePaint;
	int _imageIndex;
	
	Rect _drawRectangle;

	public static enum BubbleStates {fadeIn, normal, expanding, expanded, dissapearing, hidden, fadeout}


	public static final int DEFAULT_SPEED = 3;
	public static final int TIME_EXPANDED_LIMIT = 40;
	public static final int EXPANDED_RANGE = 50;
	public static final int NORMAL_RANGE = 10;

	public DrawBubble( PointF loc , BubbleStates st, float range , float dir,  boolean enableScore){

		_pntImage.setAlpha(0);
		this.SetLocation(loc);
		this.SetVisible(true);
		_state = st;
		_range = range;
		this.set_direction(dir);
		
		// Only bubbles created in fadeIn get a velocity; all other starting states leave the
		// bubble in place.
		if (_state == BubbleStates.fadeIn){
		SetSpeed(DEFAULT_SPEED);
		}
		else {
			_speedX = 0;
			_speedY = 0;
		}
		_timeExpanded=0;
		_imageIndex = Data.MyRandom.nextInt(Data.Bubble_imgs.length) ;
		// Each color channel falls in 100..254, which keeps the score color light.
		_scoreColor = Color.rgb((int)(Data.MyRandom.nextFloat()*155f)+100, (int)(Data.MyRandom.nextFloat()*155f)+100, (int)(Data.MyRandom.nextFloat()*155f)+100);

		if (ScorePaint==null) {
			ScorePaint= new Paint();
			ScorePaint.setAlpha(200);
			ScorePaint.setAntiAlias(true);
			ScorePaint.setTextSize(_scoreSize);
			ScorePaint.setTextAlign(Paint.Align.CENTER);
		}
		
		_scoreEnabled = enableScore;
		
		_drawRectangle= new Rect((int)(this._location.x - _range),(int)(this._location.y - _range),(int)(this._location.x + _range),(int)(this._location.y + _range));
	}

	
	public PointF get_location() {
		return _location;
	}

	public float get_range() {
		return _range;
	}

	public DrawBubble( PointF loc , BubbleStates st, float dir ){

		// Picks a random radius from 10 up to, but not including, 15.
		this(loc, st,   NORMAL_RANGE + Data.MyRandom.nextFloat()*5f, dir, true);
	}

	public void SetSpeed(int speed) {
		_speedX = (float)Math.cos(DegToRads(_direction)) * speed;
		_speedY = (float)Math.sin(DegToRads(_direction)) * speed;
	}
	
	public void Update() {
		if (_state == BubbleStates.fadeIn) {
			Move();
			this.SetOpacity(this._opacity + 20);
			// Opacity steps through 0, 20, ... 240 and then clamps to 255, so a bubble starting at
			// 0 turns normal after 13 updates; the equality test depends on that clamp.
			if (this._opacity == 255) _state = BubbleStates.normal;
		}
		else if (_state == BubbleStates.normal) {
			Move();
		}
		else if (_state == BubbleStates.expanding) {
			ExpandStep();
		}
		else if (_state == BubbleStates.expanded) {
			Wait();
		}
		else if (_state == BubbleStates.dissapearing) {
			Die();
		}
		else if (_state == BubbleStates.fadeout) {
			Move();
			this.SetOpacity(this._opacity - 20);
			// In the same way, 255 steps down and clamps to exactly 0 after 13 updates.
			if (this._opacity == 0) _state = BubbleStates.hidden;
		}
	}

	private void Die() {
		// From the expanded radius 50, the steps go 40, 30, 20, 10, 0; on the next update 0-10 is
		// below zero, so the bubble is marked hidden.
		if (_range -10 < 0) _state = BubbleStates.hidden;
			_range -= 10 ;
			
			_drawRectangle= new Rect((int)(this._location.x - _range),(int)(this._location.y - _range),(int)(this._location.x + _range),(int)(this._location.y + _range));
}

	private void Wait() {
		_timeExpanded++;
		// The bubble stays at full size for 40 updates before it starts shrinking.
		if (_timeExpanded >= TIME_EXPANDED_LIMIT)  _state = BubbleStates.dissapearing;
		
	}

	private void ExpandStep() {
		_range += 3;
		// The score label fades in by 10 per step, capped at 255.
		if (_scoreOpacity + 10<255) _scoreOpacity += 10;
			else _scoreOpacity = 255;

		// The radius snaps to exactly 50 one step early: from radius 12 it grows 15, 18, ... 48,
		// and since 48+3 reaches 50 it becomes 50 and expanded, and the wait counter is reset.
		if (_range + 3>= EXPANDED_RANGE)
		{
			
			_range = EXPANDED_RANGE ;
			_state = BubbleStates.expanded;
			_timeExpanded=0;
		}
		_drawRectangle= new Rect((int)(this._location.x - _range),(int)(this._location.y - _range),(int)(this._location.x + _range),(int)(this._location.y + _range));
	}

	private void Move() {
		this._location.offset(_speedX, _speedY);
		_drawRectangle= new Rect((int)(this._location.x - _range),(int)(this._location.y - _range),(int)(this._location.x + _range),(int)(this._location.y + _range));
		
		//bubble should bounce from the borders
		if (this._location.x < _range && _speedX < 0) _speedX = -_speedX;
		if (this._location.x > Data.GameImageWidth-_range && _speedX > 0) _speedX = -_speedX;
		
		// The top limit sits 80 pixels lower than the other edges, so bubbles bounce below a top
		// strip.
		if (this._location.y < _range+80 && _speedY < 0) _speedY = -_speedY;
		
		if (this._location.y > Data.GameImageHeight - _range && _speedY > 0) _speedY = -_speedY;
	}

	@Override
	public void Draw( Canvas canvas ) {
		
		if (this._state!= BubbleStates.hidden) canvas.drawBitmap( Data.Bubble_imgs[_imageIndex], null,  _drawRectangle , _pntImage);
		
		
		if (_scoreEnabled && (_state == BubbleStates.expanding || _state == BubbleStates.expanded )){
			ScorePaint.setColor(_scoreColor);
			ScorePaint.setAlpha(_scoreOpacity);
			// Score text is drawn 2 radii below bubbles in the upper part of the screen and 2
			// radii above all others.
			if (this._location.y < 240) {
			canvas.drawText(_scoreText, this._location.x, this._location.y +_range*2, ScorePaint);
			}
			else { canvas.drawText(_scoreText, this._location.x, this._location.y-_range*2, ScorePaint); }
		}
	}

	public static double DegToRads(double degree) {
		return Math.PI * degree / 180.0;
	}

	public void SetOpacity(int opacity) {
		if (opacity <0) _opacity = 0;
		else if (opacity >255) _opacity =255;
		else
		_opacity = opacity;
		_pntImage.setAlpha(_opacity);
	}

	public int GetOpacity() {
		return _opacity;
	}

	
}
