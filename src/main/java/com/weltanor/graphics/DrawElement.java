/*
 * Holds the location and visibility flag shared by the drawable elements; subclasses read and
 * often write these protected fields directly.
 */
package com.weltanor.graphics;

import android.graphics.PointF;

public class DrawElement {
	protected PointF _location;
	protected boolean _visible;
	
	//Getters and setters//
	public void SetLocation(PointF point){
		_location = point;
	}
	public PointF GetLocation(){
		return _location;
	}
	public void SetVisible(boolean visible){
		_visible = visible;
	}
	public boolean GetVisible(){
		return _visible;
	}
}
