package com.dalmerex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.dalmerex.logging.NAMLog;

import java.io.File;
import java.io.IOException;

public class VideoUtils
{	
	/*
	 * Use this to capture a frame from a Video from a microsecond time frame
	 */
	public static Bitmap getBitmapFromVideoAtMicroSecond(Context currContext, File videoFile, long microSecondToCapture)
	{
	    MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
	    try {
	        mMMR.setDataSource(videoFile.getAbsolutePath());
	        // The time is in microseconds. CLOSEST_SYNC returns the key frame nearest that time, so
	        // the frame may not fall exactly on it.
	        return(mMMR.getFrameAtTime(microSecondToCapture, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
	    } finally {
	        // The retriever holds native decoder resources until it is released.
	        try {
	            mMMR.release();
	        } catch (IOException e) {
	            NAMLog.e(VideoUtils.class.getName(), "Error releasing the retriever", e);
	        }
	    }
	}
}
