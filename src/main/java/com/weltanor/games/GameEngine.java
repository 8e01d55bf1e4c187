/*
 * Runs the game's screen state machine and its high-score list. One lazily created instance holds
 * the requested state; SetState only flags a change, and the next UpdateGame closes the old
 * screen, builds the matching new one, then updates it and draws it onto the shared game bitmap.
 * Static helpers keep Data.HighScores as "name|score" strings ordered highest first, persist them
 * to preferences and upload the top entry when a network is reported.
 */
package com.weltanor.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.weltanor.common.Tools;
import com.weltanor.games.bubblespuf.Data;
import com.weltanor.games.bubblespuf.ScreenIntro;
import com.weltanor.games.bubblespuf.ScreenPlaying;

import java.net.URLEncoder;

public class GameEngine {

	public enum GameStates {
		Intro,
		Playing
	}

	private static GameEngine _gameInstance;
	private GameStates _gameState;
	private boolean _stateChanged;
	/**
	 * Static, so the screen outlives DestroyGame and a rebuilt instance still calls OnClose on it
	 * at its first update.
	 */
	private static IScreen _currentScreen;


	public static GameEngine getGame() {
		if (_gameInstance == null) {
			_gameInstance = new GameEngine();
		}
		return _gameInstance;
	}

	/**
	 * Constructor with default settings
	 */
	private GameEngine() {
		SetState(GameStates.Intro);
		// -- Send highscore to server
		if(Tools.CheckInternetAvailable(Data.AppContext)){
			// Entry 0 is the best score; it is uploaded on start-up only when above zero.
			String PlayerName = Data.HighScores.get(0).split("\\|")[0];
			int PlayerScore = Integer.parseInt(Data.HighScores.get(0).split("\\|")[1]);
			if(PlayerScore > 0)SaveScoreToServer(Tools.GetPhoneID(Data.AppContext),PlayerName, PlayerScore);
		}
	}

	public void UpdateGame() {
		// Screen changes wait for this point, so a SetState call made during Update takes effect
		// on the next frame.
		if (_stateChanged) {
			if(_currentScreen != null) _currentScreen.OnClose();
			if (_gameState == GameStates.Intro) {
				_currentScreen = new ScreenIntro();
			}
			else if (_gameState == GameStates.Playing) {
				_currentScreen = new ScreenPlaying();
			}
			_stateChanged = false;
		}

		_currentScreen.Update();

		Canvas c = new Canvas(Data.GameImage);
		c.setDensity(Bitmap.DENSITY_NONE);

		// -- Draw current screen
		_currentScreen.Draw(c);
	}

	public IScreen GetScreen() {
		return _currentScreen;
	}

	public GameStates GetGameState() {
		return _gameState;
	}

	public void SetState(GameStates newState) {
		_gameState = newState;
		_stateChanged = true;
	}

	public static void ShowGrid(Canvas c)
	{
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		// Lines every 100 pixels across an 800 by 480 area: eight vertical, four horizontal.
		c.drawLine(100, 0, 100, 480, p);
		c.drawLine(200, 0, 200, 480, p);
		c.drawLine(300, 0, 300, 480, p);
		c.drawLine(400, 0, 400, 480, p);
		c.drawLine(500, 0, 500, 480, p);
		c.drawLine(600, 0, 600, 480, p);
		c.drawLine(700, 0, 700, 480, p);
		c.drawLine(800, 0, 800, 480, p);

		c.drawLine(0, 100, 800, 100, p);
		c.drawLine(0, 200, 800, 200, p);
		c.drawLine(0, 300, 800, 300, p);
		c.drawLine(0, 400, 800, 400, p);
	}

	public static void SaveScoresToPref()
	{
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<Data.HighScores.size();i++){
			// Each entry is followed by ";", so the stored string ends with one.
			sb.append(Data.HighScores.get(i)+";");
		}
		Data.RawHighscores = sb.toString();
		Data.SaveStringPreference("highscores", Data.RawHighscores);
	}

	public static boolean CheckIfHighScore(){
		boolean bHighScore = false;
		try{
			// The last entry is the lowest listed score, which must be beaten as SaveScore does. A
			// parse error shows a toast and returns false.
			int iHighScore = Integer.parseInt(Data.HighScores.get(Data.HighScores.size() - 1).split("\\|")[1]);
			if(Data.Score > iHighScore) bHighScore = true;
		} catch(Exception err){
			Toast.makeText(Data.AppContext, "Error checking score!", Toast.LENGTH_LONG).show();
		}
		return bHighScore;
	}

	public static void SaveScore()
	{
		int position = -1;
		// -- Loop through scores
		for(int i=Data.HighScores.size()-1;i>-1;i--){
			int HighScore = Integer.parseInt(Data.HighScores.get(i).split("\\|")[1]);
			if(Data.Score > HighScore) position = i;
		}
		if(position != -1){
			// -- Add score to list
			Data.HighScores.add(position, Data.PlayerName+"|"+Data.Score);
			// -- Remove last score from list
			Data.HighScores.remove(10);
		}
		//-- Save scores
		SaveScoresToPref();
		// -- Send highscore to server
		if(Tools.CheckInternetAvailable(Data.AppContext)){
			String PlayerName = Data.HighScores.get(0).split("\\|")[0];
			int PlayerScore = Integer.parseInt(Data.HighScores.get(0).split("\\|")[1]);
			SaveScoreToServer(Tools.GetPhoneID(Data.AppContext),PlayerName, PlayerScore);
			Data.AppContext.AskViewScores();
		}
	}
	
	private static void SaveScoreToServer(String PhoneID, String PlayerName, int PlayerScore){
		String szData = Data.SCORE_URL;
		try {			
			// String.replace swaps every occurrence of each placeholder; the server response is
			// ignored.
			szData = szData.replace("val1", URLEncoder.encode(PhoneID,"UTF-8"));
			szData = szData.replace("val2", URLEncoder.encode(PlayerName,"UTF-8"));
			szData = szData.replace("val3", URLEncoder.encode(String.valueOf(PlayerScore),"UTF-8"));
			
			Tools.GetHttpData(szData);
		} catch (Exception e) {}
	}
	
	/**
	 * Clears only the instance, so the next getGame runs the constructor again, including its
	 * score upload.
	 */
	public static void DestroyGame(){
		_gameInstance = null;
	}

}
