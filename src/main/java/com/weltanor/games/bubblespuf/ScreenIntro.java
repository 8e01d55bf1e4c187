/*
 * Runs the title menu: four large labelled bubbles animate in, and tapping one either fades to
 * gameplay, shows a help or high-score panel, or asks to quit. A single IntroStates value,
 * advanced once per frame by Update and by touch input, decides which elements animate, which
 * touches count, and whether Draw paints anything beyond black. Leaving the menu is a two-step
 * handoff: OnTouch stores the next state in _targetState and switches to introOut, then Update
 * applies it once every bubble reports hidden. The help and score panels are prebuilt off-screen
 * bitmaps that Update fades in and out in steps of 30 opacity.
 */
package com.weltanor.games.bubblespuf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.weltanor.common.Tools;
import com.weltanor.games.GameEngine;
import com.weltanor.games.IScreen;
import com.weltanor.games.SoundEngine;
import com.weltanor.games.bubblespuf.object.DrawBigBubble;
import com.weltanor.graphics.DrawColor;
import com.weltanor.graphics.DrawImage;
import com.weltanor.graphics.DrawText;

import java.util.ArrayList;
import java.util.List;

public class ScreenIntro implements IScreen
{
	
	public ScreenIntro()
	{
		// Kept at noUpdate while assets load so Draw paints only black; the state is set to
		// introIN only after every element exists.
		_state = IntroStates.noUpdate;
		_imgBg = new DrawImage(new PointF(0,0),255, Data.loadBitmap(R.drawable.bg0),true);
		_imgTitle = new DrawImage(new PointF(185,80),0, Data.loadBitmap(R.drawable.game_title),true);
		
		BuildHelpImage();
		BuildScoresImage();
		
		_txtScoresLink = new DrawText(new PointF(0,430),"OPEN ONLINE SCORES",Data.DunkinFont,20,0,Color.WHITE,Paint.Align.CENTER,800,50,true);
		
		_colorFade = new DrawColor(Color.rgb(0, 0, 0), 0);
		
		_listBubbles = new ArrayList<DrawBigBubble>();
		// List order is significant: OnTouch maps index 0 to play, 1 to help, 2 to scores and 3 to
		// quit, so reordering these lines changes what each bubble does.
		_listBubbles.add(new DrawBigBubble(100,-100,90,0,"Play",Color.CYAN));
		_listBubbles.add(new DrawBigBubble(300,700,270,1,"Help",Color.GREEN));
		_listBubbles.add(new DrawBigBubble(500,-400,90,2,"Scores",Color.RED));
		_listBubbles.add(new DrawBigBubble(700,1100,270,3,"Quit",Color.MAGENTA));
		
		_state = IntroStates.introIN;
	}
	
	/**
	 * Returns the menu to its entry animation after a panel closes, recreating the bubbles and
	 * hiding both panels at opacity 0.
	 */
	public void ResetElements()
	{
		_state = IntroStates.noUpdate;
		_colorFade = new DrawColor(Color.rgb(0, 0, 0), 0);
		_listBubbles.clear();
		_listBubbles.add(new DrawBigBubble(100,-50,90,0,"Play",Color.CYAN));
		_listBubbles.add(new DrawBigBubble(300,700,270,1,"Help",Color.GREEN));
		_listBubbles.add(new DrawBigBubble(500,-400,90,2,"Scores",Color.RED));
		_listBubbles.add(new DrawBigBubble(700,1000,270,3,"Quit",Color.MAGENTA));
		_imgHelp.SetVisible(false);
		_imgHelp.SetOpacity(0);
		_imgScores.SetVisible(false);
		_imgScores.SetOpacity(0);
		_txtScoresLink.SetVisible(true);
		_txtScoresLink.SetOpacity(0);
		_state = IntroStates.introIN;
	}
	
	public void Update() 
	{	
		_imgBg.Update();
		_imgTitle.Update();
		// These three update every frame in every state, so fades started by FadeIn or FadeOut
		// keep running during state changes.
		_txtScoresLink.Update();
		
		IntroStates targetState = IntroStates.noUpdate;
		if( _state == IntroStates.introIN )
		{
			for (int i = 0; i < _listBubbles.size(); i++) 
				_listBubbles.get(i).Update();
			
			// are they waiting now?
			boolean done = true;
			for (DrawBigBubble bb:_listBubbles) 
			{
				if( bb.get_state() != DrawBigBubble.BigBubbleStates.waiting )
					done = false;
			}
			// Title and score link fade in only once all bubbles have reached waiting, so the menu
			// stays inert until the entry animation finishes.
			if( done )
			{
				_state = IntroStates.intro;
				_imgTitle.FadeIn(0, 10);
				_txtScoresLink.FadeIn(0, 20);
			}
		}
		else if( _state == IntroStates.intro )
		{
			for (int i = 0; i < _listBubbles.size(); i++) 
				_listBubbles.get(i).Update();
		}
		else if( _state == IntroStates.introOut )
		{
			for (int i = 0; i < _listBubbles.size(); i++) 
				_listBubbles.get(i).Update();
			
			boolean done = true;
			for (DrawBigBubble bb:_listBubbles) 
			{
				if( bb.get_state() != DrawBigBubble.BigBubbleStates.hidden )
					done = false;
			}
			if( done )
			{
				// A non-null _targetGameState hands control to the engine; otherwise the stored
				// menu state, such as goplay, helpIn or scoresIn, takes over.
				if( _targetGameState != null)
					GameEngine.getGame().SetState(_targetGameState);
				else _state = _targetState;
			}
			
		}
		else if( _state == IntroStates.helpIn )
		{
			if( !_imgHelp.GetVisible() )
				_imgHelp.SetVisible(true);
			_imgHelp.SetOpacity(_imgHelp.GetOpacity()+30);
			// Exact equality with 255 ends the fade, so the step to help depends on the opacity
			// value settling at 255.
			if( _imgHelp.GetOpacity() == 255 )
				_state = IntroStates.help;
		}
		else if( _state == IntroStates.helpOut )
		{
			_imgHelp.SetOpacity(_imgHelp.GetOpacity()-30);
			if( _imgHelp.GetOpacity() == 0 )
			{
				_imgHelp.SetVisible(false);
				// ResetElements sets the state to introIN itself, so the bubbles re-enter after
				// the panel has fully faded.
				ResetElements();
			}
		}
		else if( _state == IntroStates.scoresIn )
		{
			if( !_imgScores.GetVisible() )
				_imgScores.SetVisible(true);
			_imgScores.SetOpacity(_imgScores.GetOpacity()+30);
			if( _imgScores.GetOpacity() == 255 )
				_state = IntroStates.scores;
		}
		else if( _state == IntroStates.scoresOut )
		{
			_imgScores.SetOpacity(_imgScores.GetOpacity()-30);
			if( _imgScores.GetOpacity() == 0 )
			{
				_imgScores.SetVisible(false);
				ResetElements();
			}
		}
		else if( _state == IntroStates.goplay )
		{
			// The black overlay darkens by 10 per frame; gameplay starts once its opacity reads
			// 255.
			_colorFade.SetOpacity(_colorFade.GetOpacity()+10);
			if( _colorFade.GetOpacity() == 255)
			{
				GameEngine.getGame().SetState(GameEngine.GameStates.Playing);
			}
		}
	}
	
	/**
	 * Painted back to front: background, title, bubbles, panels, link, then the fade colour last
	 * so it covers everything else.
	 */
	public void Draw(Canvas c)
	{
		c.drawColor(Color.BLACK);
		if( _state != IntroStates.noUpdate )
		{
			_imgBg.Draw(c);
			_imgTitle.Draw(c);
			for (int i = 0; i < _listBubbles.size(); i++) 
				_listBubbles.get(i).Draw(c);
			_imgHelp.Draw(c);
			_imgScores.Draw(c);
			_txtScoresLink.Draw(c);
			_colorFade.Draw(c);
		}
	}
	
	public void OnClose()
	{
		_imgHelp = null;
		_imgScores = null;
		_colorFade = null;
	}
		
	
	// try to capture user's choice of the big, colorful, objects
	public void OnTouch(MotionEvent ev) 
	{
		if( _state == IntroStates.intro )
		{
			if( ev.getAction() == MotionEvent.ACTION_UP )
			{
				// The pop plays on every touch release in this state, whether or not a bubble was
				// hit.
				SoundEngine.playSound("pop",1.0f);
				_touchX = ev.getX();
				_touchY = ev.getY();
				boolean validClick = false;
				for (int i = 0; i < _listBubbles.size(); i++) 
				{
					// Hit test uses a square box of half-width GetRange around the bubble centre
					// with strict edges. For a bubble at (300,240) with range 80, x must be
					// between 220 and 380. If boxes overlap, the later bubble in the list wins.
					if( _touchX > _listBubbles.get(i).GetLocation().x-_listBubbles.get(i).GetRange() &&
						_touchX < _listBubbles.get(i).GetLocation().x+_listBubbles.get(i).GetRange() &&
						_touchY > _listBubbles.get(i).GetLocation().y-_listBubbles.get(i).GetRange() &&
						_touchY < _listBubbles.get(i).GetLocation().y+_listBubbles.get(i).GetRange() )
					{
						_handleClickedBubble = _listBubbles.get(i);
						validClick = true;
					}
				}
				if( validClick )
				{
					for (DrawBigBubble bb:_listBubbles) 
					{
						// Animations are changed only when the tapped bubble is not the last one
						// in the list, so the quit bubble keeps the menu unchanged while
						// ConfirmExit runs.
						if( _listBubbles.get(_listBubbles.size()-1) != _handleClickedBubble )
						{
							if( bb == _handleClickedBubble )
								bb.set_state(DrawBigBubble.BigBubbleStates.expanding);
							else
								bb.set_state(DrawBigBubble.BigBubbleStates.disolving);
						}
					}
					if( _handleClickedBubble == _listBubbles.get(0) )
					{
						_targetState = IntroStates.goplay;
						_state = IntroStates.introOut;
					}
					else if( _handleClickedBubble == _listBubbles.get(1) )
					{
						_imgTitle.FadeOut(255, 15);
						_txtScoresLink.FadeOut(255,20);
						// The panel bitmap is rebuilt on every visit so its content is current
						// when it fades in.
						BuildHelpImage();
						_targetState = IntroStates.helpIn;
						_state = IntroStates.introOut;
					}
					else if( _handleClickedBubble == _listBubbles.get(2) )
					{
						_imgTitle.FadeOut(255, 15);
						_txtScoresLink.FadeOut(255,20);
						BuildScoresImage();
						_targetState = IntroStates.scoresIn;
						_state = IntroStates.introOut;
					}
					else if( _handleClickedBubble == _listBubbles.get(3) )
					{
						Data.AppContext.ConfirmExit();
					}
				}
				// Runs independently of the bubble check, so a release below y 400, where the
				// score link is drawn at 430, opens the board even if a bubble was also hit.
				if( _touchY > 400 )
				{
					Tools.OpenUrlInBrowser(Data.SCORE_BOARD, Data.AppContext); 
				}
			}
		}
		else if( _state == IntroStates.help )
		{
			// Any touch action, not only release, closes the panel.
			SoundEngine.playSound("pop",1.0f);
			_state = IntroStates.helpOut;
			_targetState = IntroStates.introIN;
		}
		else if( _state == IntroStates.scores )
		{
			SoundEngine.playSound("pop",1.0f);
			_state = IntroStates.scoresOut;
			_targetState = IntroStates.introIN;
		}
	}
	
	/**
	 * Draws the title and the help lines into a 500x400 bitmap and keeps it hidden at opacity 0
	 * until helpIn fades it in.
	 */
	private void BuildHelpImage()
	{
		int gameTitleY = 10;
		int helpX = 150;
		int helpY = 50;
		
		Bitmap helpImg = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
		Bitmap titleImage = Data.loadBitmap(R.drawable.game_title);
		Canvas c = new Canvas(helpImg);
		c.setDensity(Bitmap.DENSITY_NONE);
		c.drawBitmap(titleImage, 250-(titleImage.getWidth()/2), gameTitleY, null);
		
		Paint p = new Paint();
		p.setTypeface(Data.DunkinFont);
		p.setAntiAlias(true);
		p.setColor(Color.CYAN);
		// setAlpha must follow setColor, because setColor replaces the alpha value as well.
		p.setAlpha(100);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(20);
		
		String strText = Data.AppContext.getString(R.string.help_text);
		// Help text lines are separated by '|'. Line i has its baseline at title height plus
		// (i+2)*25; with a 100 px title the first two lines fall at 150 and 175.
		String[] strAry = strText.split("\\|");
		for (int i = 0; i < strAry.length; i++) 
		{
			c.drawText(strAry[i],250,titleImage.getHeight()+((i+2)*25),p);
		}
		
		
		_imgHelp = new DrawImage(new PointF(helpX, helpY),0 ,helpImg,false);
	}
	
	/**
	 * Renders the high-score table into a hidden bitmap in the same way, placed 20 px higher than
	 * the help panel.
	 */
	private void BuildScoresImage()
	{
		int gameTitleY = 10;
		int scoresX = 150;
		int scoresY = 30;
		
		Bitmap scoresImg = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
		Bitmap titleImage = Data.loadBitmap(R.drawable.game_title);
		Canvas c = new Canvas(scoresImg);
		c.setDensity(Bitmap.DENSITY_NONE);
		c.drawBitmap(titleImage, 250-(titleImage.getWidth()/2), gameTitleY, null);
		
		Paint p = new Paint();
		p.setTypeface(Data.DunkinFont);
		p.setAntiAlias(true);
		p.setDither(true);
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(25);
		p.setStyle(Paint.Style.STROKE);
		
		// With a 100 px title, newHeight is 150, the heading baseline is 130 and the first row is
		// at 170, with each further row 20 px lower.
		int newHeight = titleImage.getHeight()+50;
		String strText = "HIGHSCORES";
		c.drawText(strText,250,newHeight-20,p);
		p.setTextAlign(Paint.Align.LEFT);
		p.setTextSize(20);
		
		for (int i = 0; i < Data.HighScores.size(); i++) 
		{
			// Each entry must contain a '|' separating name from score, because s[1] is read;
			// rank, name and score are drawn at x 60, 120 and 400.
			String[] s = Data.HighScores.get(i).split("\\|");
			p.setColor(Color.WHITE);
			c.drawText(""+(i+1),60,(i+1)*20+newHeight,p);
			p.setColor(Color.CYAN);
			c.drawText(s[0],120,(i+1)*20+newHeight,p);
			p.setColor(Color.YELLOW);
			c.drawText(s[1],400,(i+1)*20+newHeight,p);
		}
		
		_imgScores = new DrawImage(new PointF(scoresX, scoresY),0 ,scoresImg,false);
	}
	
	@Override
	public boolean OnKeyDown(int keyCode, KeyEvent event) 
	{
		// The menu key shows a toast with the app name and version and consumes the key; other
		// keys return false so they stay unhandled here.
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			// show version
			try 
			{
				PackageInfo pinfo = Data.AppContext.getPackageManager().getPackageInfo(Data.AppContext.getPackageName(),0);
				Toast.makeText(Data.AppContext, Data.AppContext.getString(R.string.app_name)+" v"+pinfo.versionName, Toast.LENGTH_LONG).show();
			} catch (PackageManager.NameNotFoundException e) {	e.printStackTrace();}
			
			return true;
		}
		return false;
	}
	
	public static enum IntroStates{noUpdate,introIN,intro,introOut,helpIn,help,helpOut,scoresIn,scores,scoresOut,exit,goplay}
	
	GameEngine.GameStates _targetGameState;
	private IntroStates _state = IntroStates.noUpdate;
	/**
	 * Menu state that Update applies after introOut completes; OnTouch sets it before switching to
	 * introOut.
	 */
	private IntroStates _targetState;	
	DrawImage _imgBg;
	DrawImage _imgTitle;
	DrawImage _imgHelp;
	DrawImage _imgScores;
	DrawText _txtScoresLink;
	DrawColor _colorFade;
	List<DrawBigBubble> _listBubbles;
	
	DrawBigBubble _handleClickedBubble;
	float _touchX;
	float _touchY;
}
