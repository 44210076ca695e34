package com.jalralin.instashot;

import android.support.v4.content.FileProvider;

import com.jalralin.baseutils.util.ClickFilter;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app keeps its managers, its event bus and its click filter in static fields, and FileProvider
 * its roots, which outlive a Robolectric test (one class loader serves the whole run). Each test starts from a fresh app:
 * call {@link #reset()} first.
 */
public final class StaticState {

    /** Class and static field of each singleton and cached answer. */
    private static final String[][] SINGLETONS = {
            {"com.jalralin.ads.CallbackManager", "instance"},
            {"com.jalralin.billing.IabManager", "instance"},
            {"com.jalralin.instashot.common.AudioClipManager", "instance"},
            {"com.jalralin.instashot.common.MediaClipManager", "instance"},
            {"com.jalralin.instashot.encode.EncodeSession", "instance"},
            {"com.jalralin.instashot.widget.HorizontalClipsHelper", "instance"},
            {"com.jalralin.graphicproc.graphicsitems.GraphicItemManager", "instance"},
            {"com.jalralin.track.manager.SoundClipManager", "instance"},
            {"com.jalralin.track.manager.GraphicClipManager", "instance"},
            {"com.jalralin.track.manager.MediaClipManager", "instance"},
            {"com.jalralin.track.helper.TrackClipsHelper", "instance"},
            {"com.jalralin.utils.AniStickerImageCache", "sInstance"},
            {"com.jalralin.utils.EventBusHelper", "sInstance"},
            {"com.jalralin.utils.MusicAlbumLoader", "sInstance"},
            {"com.jalralin.utils.VideoThumbnailCache", "sInstance"},
            {"com.jalralin.utils.VideoUtils", "neonSupport"}};

    private StaticState() {
    }

    public static void reset() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(ClickFilter.class, "lastClicks").clear();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // FileProvider keeps the roots of the first test's data folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        for (String[] singleton : SINGLETONS) {
            try {
                ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
