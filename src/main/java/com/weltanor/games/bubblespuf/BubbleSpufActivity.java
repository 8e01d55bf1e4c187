/*
 * Runs the game's only screen: on creation it launches the LogoTRI activity, makes the window
 * full-screen and keeps it awake, then stacks a banner ad over the game's drawing surface. The
 * lifecycle callbacks pause and resume that surface and release or reacquire the sound engine. The
 * back key opens a quit confirmation, and every other key goes to the current game screen.
 * Separate dialogs collect a high-score name into Data.PlayerName before calling
 * GameEngine.SaveScore, and offer to open the online scoreboard in a browser.
 */
package com.weltanor.games.bubblespuf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.weltanor.common.LogoTRI;
import com.weltanor.common.Tools;
import com.weltanor.games.GameEngine;
import com.weltanor.games.SoundEngine;
import com.weltanor.graphics.GraphicsSurface;

public class BubbleSpufActivity extends Activity
{
    GraphicsSurface _MainDrawArea;
    AdView _adView;
    RelativeLayout _mainLayout;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// Shows the logo screen on top of this activity; request code 33 is not read anywhere in
    	// this class.
    	Intent myIntent = new Intent(this, LogoTRI.class);
        startActivityForResult(myIntent, 33);        
        // Android requires window features to be requested before content is added, and
        // setContentView happens later in InitGame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);       
        InitGame();        
    }
    
    public void InitGame()
    {    	
        // Must come first: it stores this activity in Data.AppContext, which the next lines and
        // every Data loader read.
        Data.CollectData(this);
        // The returned game is discarded; the call is made here for its effect before the surface
        // is created.
        GameEngine.getGame();  
        // Lets the hardware volume keys change the music stream while this activity is in front.
        Data.AppContext.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        SoundEngine.getInstance();
        _MainDrawArea = new GraphicsSurface(this);           
        _adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");             
        _adView.loadAd(new AdRequest());              
        _mainLayout = new RelativeLayout(this);     
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, _adView.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, _adView.getId());
        // RelativeLayout draws children in the order they were added, so the ad added second sits
        // over the game surface.
        _mainLayout.addView(_MainDrawArea);    
        _mainLayout.addView(_adView, lp);          
        setContentView(_mainLayout);        
    }
    
    @Override
    protected void onPause() 
    {           
    	_MainDrawArea.Pause(); 
    	// Sound is released on every pause, and onResume calls getInstance again to get it back.
    	SoundEngine.cleanup();
        super.onPause();    
    }
 
    @Override
    protected void onResume() 
    {       
        _MainDrawArea.Resume();
        SoundEngine.getInstance();        
        super.onResume();                
    }
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {    	
    	boolean result; 	
        // Returning true consumes the back key so the system does not close the activity; quitting
        // happens only through the dialog's Yes button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {        	
        	ConfirmExit();
        	result = true;       	
        }
        else
        {
        	// The current screen's return value decides whether the key counts as handled.
        	result = GameEngine.getGame().GetScreen().OnKeyDown(keyCode, event);        		
        }
        return result;
    }    
    
    public void ConfirmExit()
    {
    	new AlertDialog.Builder(this)
		   .setTitle("Confirmation")
		   .setIcon(R.drawable.icon)
		   .setMessage("Quit game?")
		   .setPositiveButton("Yes",
		   new DialogInterface.OnClickListener() 
		   {
		      public void onClick(DialogInterface dialog, int id) 
		      {		      		      	
		      	    // Stops drawing, tears down the game and sound, then finish closes the
		      	    // activity; onPause and onDestroy still run afterwards and call Pause and
		      	    // cleanup again.
		      	    _MainDrawArea.Pause();		      		      	
		      	    GameEngine.DestroyGame();
		      	    SoundEngine.cleanup();
		      	    finish();
		      }
		   }).setNegativeButton("No", null)
		   .show();
    }
            
    public void GetUserInput()
    {
    	// get user input for highscore and save highscore      	
    	AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
    	myDialog.setTitle("New Highscore!");  
    	myDialog.setIcon(R.drawable.icon);    	    	
    	TextView tvLabel = new TextView(this);
    	tvLabel.setText("Enter your name:");
    	tvLabel.setTextSize(20);
    	tvLabel.setGravity(Gravity.CENTER_HORIZONTAL);
    	ViewGroup.LayoutParams textViewLayoutParams = new ViewGroup.LayoutParams(
    		    ViewGroup.LayoutParams.FILL_PARENT,
    		    ViewGroup.LayoutParams.WRAP_CONTENT);
    	tvLabel.setLayoutParams(textViewLayoutParams);
    	    	
    	final EditText etPlayerName = new EditText(this);
    	ViewGroup.LayoutParams editTextLayoutParams = new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.FILL_PARENT,
    			ViewGroup.LayoutParams.WRAP_CONTENT);    			
    	etPlayerName.setLayoutParams(editTextLayoutParams);
    	InputFilter[] FilterArray = new InputFilter[1];
    	// Caps the typed name at 20 characters as the user types.
    	FilterArray[0] = new InputFilter.LengthFilter(20);
    	etPlayerName.setFilters(FilterArray);    	
    	   	
    	TextView tvLabel2 = new TextView(this);  
    	// Reports connectivity only as it is when the dialog opens.
    	if(Tools.CheckInternetAvailable(Data.AppContext))
    	{
    		tvLabel2.setText("Your score will be displayed online!");
    	}
    	else
    	{
    		tvLabel2.setText("Turn on your internet connection to upload your score online!");
    	}
    	tvLabel2.setTextSize(20);
    	tvLabel2.setGravity(Gravity.CENTER_HORIZONTAL);
    	ViewGroup.LayoutParams textViewLayoutParams2 = new ViewGroup.LayoutParams(
        		ViewGroup.LayoutParams.FILL_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
    	tvLabel2.setLayoutParams(textViewLayoutParams2);
    	
    	LinearLayout layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.addView(tvLabel);
    	layout.addView(etPlayerName);    	
    	layout.addView(tvLabel2);
    	    	
    	myDialog.setView(layout);
    	 
    	myDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			// A blank or all-space entry such as "   " trims to length 0 and falls back to
    			// "Player".
    			if(etPlayerName.getText().toString().trim().length() > 0)
    			{
    				// Trim is used only for the emptiness check. The stored name keeps its
    				// surrounding spaces but loses the '|' and ';' that separate stored scores.
    				Data.PlayerName = etPlayerName.getText().toString().replace("|", "").replace(";", "");
    			}
    			else
    			{
    				Data.PlayerName = "Player";
    			}    			
    			GameEngine.SaveScore();
    		} 
    	});     	 	
    	// Cancel still saves the score, just under the default name, so a new score is recorded
    	// either way.
    	myDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
    	{
    		public void onClick(DialogInterface dialog, int id) 
    		{
    			Data.PlayerName = "Player";
    			GameEngine.SaveScore();
    		}
    	});
    	 
    	myDialog.show();    	
    }
    
    @Override
	protected void onDestroy() 
    {
    	_MainDrawArea.Pause(); 
    	// The ad view is taken out of the layout before it is destroyed.
    	_mainLayout.removeView(_adView);
    	_adView.destroy();
    	SoundEngine.cleanup();
		super.onDestroy();
	}
    
    @Override
	protected void onStop() 
    {
    	// The surface also pauses when the activity is hidden, and onResume restarts it.
    	_MainDrawArea.Pause();    	
		super.onStop();
	}    
    
    
    public void AskViewScores()
    {
    	new AlertDialog.Builder(this)
		   .setTitle("Confirmation")
		   .setIcon(R.drawable.icon)
		   .setMessage("View online scores?")
		   .setPositiveButton("Yes",
		   new DialogInterface.OnClickListener() 
		   {
		      public void onClick(DialogInterface dialog, int id) 
		      {
		      	// Opens the scoreboard address held in Data.SCORE_BOARD via Tools.
		      	Tools.OpenUrlInBrowser(Data.SCORE_BOARD, Data.AppContext); 
		      }
		   }).setNegativeButton("No", null)
		   .show();
    }

}
