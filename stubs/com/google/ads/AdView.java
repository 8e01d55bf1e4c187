// Stand-in for the ad library's AdView: the ad service is not rebuilt here. It is a plain box of
// the banner's size that shows once an ad is requested.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (size.width * density), (int) (size.height * density));
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.DKGRAY);
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
