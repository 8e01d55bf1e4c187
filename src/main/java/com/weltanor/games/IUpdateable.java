/*
 * Anything that advances its own state through a single Update call.
 */
package com.weltanor.games;

public interface IUpdateable
{
	public void Update();
}
