package com.weltanor.games;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.weltanor.games.bubblespuf.Data;
import com.weltanor.games.bubblespuf.R;

import java.util.HashMap;

public class SoundEngine {
	private static Context _context;
	private static SoundPool _soundPool;
	private static SoundEngine _instance;
	private static HashMap<String, Integer> _soundList;
	private static AudioManager _audioManager;
	
	/**
	 * Fills the static fields, so the static methods need getInstance called first.
	 */
	private SoundEngine(){
		_context = Data.AppContext;
		// Instantiate the sound pool
		_soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		// Create the sound list
		_soundList = new HashMap<String, Integer>();
		// Instantiate the audio manager
		_audioManager = (AudioManager)_context.getSystemService(Context.AUDIO_SERVICE);
		// Call the method to load the sounds
		loadSounds();
		
	}
	public static synchronized SoundEngine getInstance() {
        if (_instance == null) {
            _instance = new SoundEngine();
        }
        return _instance;
	}
	
	public static void addSound(String name, int SoundID) {
		// Stores the sample ID that load returns. Reusing a name replaces the earlier entry.
		_soundList.put(name, _soundPool.load(_context, SoundID, 1));
	}
	
	public static void loadSounds() {
		_soundList.put("click", _soundPool.load(_context, R.raw.click, 1));
		_soundList.put("pop", _soundPool.load(_context, R.raw.bubblepop, 1));		
	}
	
	public static void playSound(String sound, float speed) {
		playSound(sound, speed, 1.0f, false);
	}
	
	public static void playSound(String sound, float speed, float volume, boolean loop) {
		// Get the volume and make it relative to the music volume.
		// Convert the raw volume to a more user-friendly range of 0 to 1.
		float actualVolume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With the stream at 6 of 15 and volume 1.0, the result is 0.4.
		float adjustedVolume = (actualVolume / maxVolume) * volume;
		
		// A loop count of -1 repeats until stopped, and 0 plays once.
		if(loop) {
			// Play the sound
			_soundPool.play(_soundList.get(sound), adjustedVolume, adjustedVolume, 1, -1, speed);
		} else {
			// Play the sound
			_soundPool.play(_soundList.get(sound), adjustedVolume, adjustedVolume, 1, 0, speed);
		}
	}
	
	public static void stopSound(String sound) {
		_soundPool.stop(_soundList.get(sound));
	}
	
	/**
	 * After cleanup, getInstance builds a new pool and reloads the sounds.
	 */
	public static void cleanup() {
		// Release the sounds from memory
		if(_soundPool != null) {
			_soundPool.release();
		}
		_soundPool = null;
		if(_soundList != null) {
			_soundList.clear();
		}
		_audioManager.unloadSoundEffects();
		_instance = null;
	}
}
