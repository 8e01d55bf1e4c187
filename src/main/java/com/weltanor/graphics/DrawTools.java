package com.weltanor.graphics;

import android.graphics.PointF;

/**
 * Geometry helpers shared by the drawable elements.
 */
public class DrawTools {
	public static float PointsDistance(PointF a, PointF b){
		return PointF.length(a.x - b.x, a.y - b.y);
	}
}
