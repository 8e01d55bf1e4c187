/*
 * Runs the game's render loop on its own thread. On each pass while the surface is valid, it
 * advances the game through GameEngine, stretches the shared game bitmap over the whole canvas,
 * and sleeps out the rest of the frame. Touches are rescaled from screen coordinates to
 * game-bitmap coordinates before they reach the current screen. Resume starts the thread and Pause
 * stops it, so Resume must run before Pause.
 */
package com.weltanor.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.weltanor.games.GameEngine;
import com.weltanor.games.bubblespuf.Data;

public class GraphicsSurface extends SurfaceView implements View.OnTouchListener, Runnable{
	public Thread _drawThread = null;
	
	final int FRAMES_PER_SECOND = 30;
	/**
	 * Integer division: 1000 / 30 gives 33 ms per frame.
	 */
	final int FRAME_DURATION = 1000/FRAMES_PER_SECOND;
	long _lastFrameStart, _lastFrameEnd;
	
	SurfaceHolder _holder;
	/**
	 * Volatile so the draw thread sees Pause clearing it.
	 */
	volatile boolean _running;
	Bitmap _gameImage;
	
	public GraphicsSurface(Context context){
		this(context, null);
	}
	public GraphicsSurface(Context context, AttributeSet attr){
		super(context, attr);
		setOnTouchListener(this);
		
		_holder = getHolder();
		_gameImage = Data.GameImage;
	}
	
	@Override
	public void run() {
		Rect dstRect = new Rect();
		while(_running){
			//start frame timing
			_lastFrameStart = System.currentTimeMillis();
			//draw game
			if(_holder.getSurface().isValid()){
				GameEngine.getGame().UpdateGame();
				
				Canvas canvas = _holder.lockCanvas();
				canvas.getClipBounds(dstRect);
				// A null source rect uses the whole bitmap, stretched to fill the canvas clip
				// bounds.
				canvas.drawBitmap(_gameImage, null, dstRect, null);
				_holder.unlockCanvasAndPost(canvas);
				
				_lastFrameEnd = System.currentTimeMillis();
				
				//frame is finished, so sleep until next frame
				try{
					// A 10 ms frame sleeps 23 ms; a frame longer than 33 ms skips sleeping.
					if(_lastFrameStart + FRAME_DURATION - _lastFrameEnd > 0)
						Thread.sleep(_lastFrameStart + FRAME_DURATION - _lastFrameEnd);
				}catch(InterruptedException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//scale touch coordinates to the 800x480 game space
		float scale = ((float) Data.GameImageWidth / Data.ScreenWidth);
		float newX = scale * event.getX();
		scale = ((float) Data.GameImageHeight / Data.ScreenHeight);
		float newY = scale * event.getY();
		
		event.setLocation(newX, newY);
		GameEngine.getGame().GetScreen().OnTouch(event);
		return true;
	}
	
	public void Resume(){
		_running = true;
		
		_drawThread = new Thread(this);
		_drawThread.setName("Graphics Thread");
		_drawThread.start();
	}
	public void Pause(){
		_running = false;
		boolean retry = true;
		// Keeps joining until the join succeeds, so Pause returns only after the draw loop has
		// ended.
		while(retry){
			try{
				_drawThread.join();
				retry = false;
			}catch(InterruptedException e){}
		}
	}
}
