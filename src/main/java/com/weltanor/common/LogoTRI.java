package com.weltanor.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.weltanor.games.bubblespuf.R;

/**
 * Splash screen started on top of the game. It shows the logo full screen and closes itself after
 * a short pause, leaving the game underneath.
 */
public class LogoTRI extends Activity {
	public static final int LOGO_DURATION = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView logo = new ImageView(this);
		logo.setImageResource(R.drawable.tri_logo);
		logo.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(logo);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, LOGO_DURATION);
	}
}
