/*
 * Packages a MediaPlayer teardown as a Callable: call resets the player, then releases it, and
 * returns true. An exception from either step propagates to whatever runs the task.
 */
package com.jalralin.instashot.common;

import android.media.MediaPlayer;

import java.util.concurrent.Callable;

final class MediaPlayerReleaseTask implements Callable
{
    final AudioPlayer      owner;
    final MediaPlayer      player;


    MediaPlayerReleaseTask(
    	final AudioPlayer audioplayer, 
    	final MediaPlayer mediaplayer)
    {

        owner = audioplayer;
        player = mediaplayer;
    }
    
    @Override
    public final Object call() throws Exception
    {	
        player.reset();
        player.release();

        return true;
    }
}
