/*
 * Holds the game's shared state as static fields: the activity, screen size, an off-screen 800x480
 * bitmap, level, score and lives counters, the high-score list, and the loaded images and font.
 * CollectData must run first with the activity, because every loader here reads AppContext; it
 * then loads preferences and then resources. High scores are stored in one preference string of
 * entries in the form "name|score" joined by ';'. GetScores turns that string into exactly ten
 * list entries.
 */
package com.weltanor.games.bubblespuf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Data
{
	// shared preferences
	public static final String ScoresFileName = "";	
		
	// game related
	public static BubbleSpufActivity AppContext;
	/**
	 * One Random instance shared by all callers.
	 */
	public static Random MyRandom = new Random();
	public static int ScreenWidth = 0;
	public static int ScreenHeight = 0;  
	public static Bitmap GameImage; 
    /**
     * The game image keeps this fixed size whatever ScreenWidth and ScreenHeight are.
     */
    public static final int GameImageWidth = 800;
    public static final int GameImageHeight = 480;
    public static final int StartingBubbles = 15;
    public static int Chapter = 0;
    public static int Level = 1;		
    public static int Target = 1;
	public static int LevelScore = 0;
	public static int Score = 0;
	public static int Lives = 3;
	public static boolean JustLostLife = false;
	
	// highscores
	public static String PlayerName = "player";
	/**
	 * After GetScores runs, this list always holds exactly ten entries.
	 */
	public static List<String> HighScores;
	public static String SCORE_URL = "http://www.scores.example/api/add_bubble_score/val1/val2/val3";
	public static String SCORE_BOARD = "http://www.scores.example/scores/bubble_adventures";
	
    public static String RawHighscores = "";                     

	// resources       
	public static Typeface DunkinFont;
	/**
	 * Filled by LoadResources with four bubble images, indexed 0 to 3 in cyan, green, red, magenta
	 * order.
	 */
	public static Bitmap[] Bubble_imgs;
	 
	public static String[] ChapterStrings =
	{
		"Abis", "Deep Ocean", "Surface",
		"Air", "Clouds", "Above", 
		"Solar system", "Milky Way",
		"Deep Space", "Universe" 
	}; 
	
	
	public static void CollectData(BubbleSpufActivity parentActivity)
    {
	    AppContext = parentActivity;	      
	    Display display = AppContext.getWindowManager().getDefaultDisplay();        
	    ScreenWidth = display.getWidth();  
	    ScreenHeight = display.getHeight();  
	    // Retries until createBitmap gives a bitmap; a bitmap left over from an earlier call is
	    // kept and not recreated.
	    while(GameImage == null || GameImage.getWidth() < 0 || GameImage.getHeight() < 0)
        {
           GameImage = Bitmap.createBitmap(GameImageWidth, GameImageHeight, Bitmap.Config.ARGB_8888);
        }                
	    LoadPreferences();
	    LoadResources();
    }
        
    public static void LoadPreferences()
    {
    	Log.d("data", "load preferences");
        SharedPreferences AppPref = PreferenceManager.getDefaultSharedPreferences(AppContext);
        // On first run this writes the isInstalled flag and ten default entries into preferences.
        if(!AppPref.getBoolean("isInstalled", false))
        {	              
            CreatePreferences();
        }
        // The fallback has the same ten "-|0" entries as the first-run value, so parsing sees the
        // same layout either way.
        RawHighscores = AppPref.getString("highscores", "-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0");        
        GetScores();
    }
    
    public static void LoadResources()
    {
    	Bubble_imgs = new Bitmap[4];
    	Bubble_imgs[0] = loadBitmap(R.drawable.bubble_cyan_100); 
        Bubble_imgs[1] = loadBitmap(R.drawable.bubble_green_100); 
        Bubble_imgs[2] = loadBitmap(R.drawable.bubble_red_100); 
        Bubble_imgs[3] = loadBitmap(R.drawable.bubble_magenta_100); 
        
        DunkinFont = Typeface.createFromAsset(AppContext.getAssets(), "gosmick.ttf");        
    }    
        
    public static void GetScores()
    {
    	HighScores = new ArrayList<String>();
    	// Example: "Ann|120;Bob|80" splits into two entries; i=0 and 1 keep them, and i=2 to 9 get
    	// "-|0". Entries without '|' are replaced, and any entries past the tenth are dropped.
    	String[] namesAndScores = RawHighscores.split(";");
    	for(int i = 0; i < 10; i++)
    	{
    		if(i < namesAndScores.length && namesAndScores[i].contains("|"))
    		{
    			HighScores.add(namesAndScores[i]);
    			
    		}
    		else
    		{
    			HighScores.add("-|0");    
    		}
    	}    	
    }
    
    public static void CreatePreferences()
    {
    	SharedPreferences AppPref = PreferenceManager.getDefaultSharedPreferences(AppContext);
        SharedPreferences.Editor PrefEditor = AppPref.edit();	                 
        PrefEditor.putBoolean("isInstalled", true);           
        PrefEditor.putString("highscores", "-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0;-|0");
        PrefEditor.commit();
    }
            
    public static void SaveStringPreference(String name, String value)
    {
    	SharedPreferences AppPref = PreferenceManager.getDefaultSharedPreferences(AppContext);
        SharedPreferences.Editor PrefEditor = AppPref.edit();	                 
        // Every save also sets isInstalled, so LoadPreferences never overwrites saved values with
        // defaults afterwards.
        PrefEditor.putBoolean("isInstalled", true);           
        PrefEditor.putString(name, value);
        PrefEditor.commit();
    }	    
    
    public static Bitmap loadBitmap(int resource) 
	{
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off scaling decodes the image at its stored pixel size instead of scaling it for
        // screen density.
        options.inScaled = false;
        return BitmapFactory.decodeResource(AppContext.getResources(), resource, options);
    }     
}
