package com.jalralin.probe;

import android.media.*;
import java.io.File;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SaveProbeTest {
    @Test
    public void probe() throws Exception {
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.mp4");
        in.createNewFile();
        MediaFormat vf = MediaFormat.createVideoFormat("video/avc", 64, 48);
        vf.setLong(MediaFormat.KEY_DURATION, 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(in.getPath()), vf, new byte[]{1,2,3,4,5,6,7,8,9,10});
        MediaExtractor ex = new MediaExtractor();
        ex.setDataSource(in.getPath());
        System.out.println("PROBE tracks=" + ex.getTrackCount());
        ex.selectTrack(0);
        ByteBuffer b = ByteBuffer.allocate(4);
        for (int i = 0; i < 5; i++) {
            int n = ex.readSampleData(b, 0);
            System.out.println("PROBE read=" + n + " t=" + ex.getSampleTime() + " f=" + ex.getSampleFlags() + " idx=" + ex.getSampleTrackIndex());
            b.clear();
            System.out.println("PROBE adv=" + ex.advance());
        }
        ex.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        System.out.println("PROBE afterseek read=" + ex.readSampleData(b, 0));
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "o.mp4");
        MediaMuxer mx = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int t = mx.addTrack(vf);
        mx.start();
        MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
        ByteBuffer d = ByteBuffer.wrap(new byte[]{7,7,7});
        bi.set(0, 3, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        mx.writeSampleData(t, d, bi);
        mx.stop(); mx.release();
        System.out.println("PROBE out=" + out.exists() + " len=" + out.length());
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        r.setDataSource(in.getPath());
        System.out.println("PROBE dur=" + r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        System.out.println("PROBE ext=" + android.os.Environment.getExternalStorageDirectory());
    }
}
