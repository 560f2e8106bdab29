/*
 * Exposes a readable and settable integer channel for implementing objects.
 */
package com.landabex.modernlife.tileentities;

public interface IChannelHolder
{
	
	public int getCurrentChannel();
	
	public void setCurrentChannel(int currentChannel);
	
}
