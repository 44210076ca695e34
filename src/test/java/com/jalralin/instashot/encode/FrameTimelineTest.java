package com.jalralin.instashot.encode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Source frames of a 30 fps clip placed on the 30 fps output grid of a clip starting at 1 s. */
@RunWith(RobolectricTestRunner.class)
public class FrameTimelineTest {
    private static FrameTimeline timeline(float speed, long sourceDuration, long seekTime) {
        FrameTimeline timeline = new FrameTimeline();
        timeline.setSeekTime(seekTime);
        timeline.setScale(speed);
        timeline.setDuration(sourceDuration);
        timeline.setStartTime(1000000);
        return timeline;
    }

    /** Output timestamps encoded, the repeated (pending) ones included. */
    private static List<Long> encode(FrameTimeline timeline) {
        List<Long> encoded = new ArrayList<>();
        for (int frame = 0; !timeline.isFinished(); frame++) {
            if (timeline.isReached(frame * 1000000L / 30)) {
                encoded.addAll(timeline.getPendingTimestamps());
                if (!timeline.isFrameSkipped()) {
                    encoded.add(timeline.getProcessedTimestamp());
                }
            }
        }
        return encoded;
    }

    @Test
    public void speedSkipsOrRepeatsFramesToFillEverySlotOnce() {
        List<Long> grid = Arrays.asList(1000000L, 1033333L, 1066666L, 1100000L, 1133333L, 1166666L);
        // 0.4 s at 2x lasts 0.2 s: every other source frame is skipped.
        assertEquals(grid, encode(timeline(2f, 400000, 0)));
        // 0.1 s at 0.5x lasts 0.2 s: every source frame also fills the slot before it.
        assertEquals(grid, encode(timeline(0.5f, 100000, 0)));
    }

    @Test
    public void resumeStartsAtTheSeekPoint() {
        FrameTimeline timeline = timeline(1f, 200000, 100000);
        assertEquals(100000, timeline.getNextTimestamp());
        assertFalse(timeline.isReached(33333));
        assertTrue(timeline.isReached(100000));
        assertEquals(1100000, timeline.getProcessedTimestamp());
    }
}
