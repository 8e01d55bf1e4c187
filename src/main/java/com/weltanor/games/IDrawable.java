/*
 * Anything that can render itself onto a given Canvas.
 */
package com.weltanor.games;

import android.graphics.Canvas;

public interface IDrawable
{
	public void Draw(Canvas c);
}
