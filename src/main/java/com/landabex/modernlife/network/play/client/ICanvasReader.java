/*
 * Receives notice, by unique image ID, that a stitched canvas image has been saved and cached.
 */
package com.landabex.modernlife.network.play.client;

public interface ICanvasReader
{
    public void onUpdate(long taskTag);
    
}
