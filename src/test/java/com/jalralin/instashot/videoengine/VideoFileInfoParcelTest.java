package com.jalralin.instashot.videoengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clip's file facts cross to the save service in a Parcel: what is written must read back. */
@RunWith(RobolectricTestRunner.class)
public class VideoFileInfoParcelTest {
    @Test
    public void parcelRoundTripKeepsTheFileFacts() {
        VideoFileInfo info = new VideoFileInfo();
        info.setWidth(1280);
        info.setHeight(720);
        info.setDuration(12.5);
        info.setRotation(90);
        info.setHasAudio(true);
        info.setMimeType("video/avc");

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoFileInfo back = VideoFileInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(1280, back.getWidth());
        assertEquals(720, back.getHeight());
        assertEquals(12.5, back.getDuration(), 0);
        assertEquals(90, back.getRotation());
        assertTrue(back.hasAudio());
        assertEquals("video/avc", back.getMimeType());
        // a 90-degree clip shows its height as its width
        assertEquals(720, back.getOrientedWidth());
    }
}
