/*
 * Process-wide coordinator for the track panels: it keeps the registered panels, the one currently
 * locked for editing, that panel's track type and the seek bar. Activation moves lock mode to one
 * panel. The count methods report which of the audio (1), text (2) and emoji (4) categories hold
 * clips, matching the getTrackType values of the three panel classes. release frees the clip
 * managers and drops every view reference.
 */
package com.jalralin.track.helper;

import android.content.Context;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.instashot.VideoStarApplication;
import com.jalralin.instashot.common.AudioClipManager;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.track.layouts.TrackPanel;
import com.jalralin.track.manager.GraphicClipManager;
import com.jalralin.track.manager.MediaClipManager;
import com.jalralin.track.manager.SoundClipManager;
import com.jalralin.utils.AppUtils;

import java.util.Set;

public final class TrackClipsHelper {
    private static TrackClipsHelper instance;

    private static int padding;

    private final Context context;
    private Set<RecyclerView> panels = new ArraySet<>();
    private RecyclerView currentPanel;

    private HorizontalClipsSeekBar seekBar;
    private int trackType = 1;

    /**
     * Lazily creates the instance on first call; the constructor also sets the static padding, so
     * getSideOffset returns 0 before this runs.
     */
    public static TrackClipsHelper getInstance() {
        if (instance == null) {
            instance = new TrackClipsHelper();
        }
        return instance;
    }

    public final void setSeekBar(HorizontalClipsSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    private TrackClipsHelper() {
        context = VideoStarApplication.getAppContext();
        padding = AppUtils.dpToPx(context, 15f);
    }

    public static float getSideOffset() {
        // Returns one fifth of padding; for padding 30 px that is 6.0 px.
        return padding * 0.2f;
    }

    public final void notifyPanelsChanged() {
        for (RecyclerView panel : panels) {
            if (panel instanceof TrackPanel) {
                ((TrackPanel) panel).notifyDataChanged();
            }
        }
    }

    /**
     * Requires setSeekBar with a non-null bar first; release sets it back to null.
     */
    public final void setSeekBarEnabled(boolean enable) {
        this.seekBar.setSeekEnabled(enable);
    }

    public final Set<RecyclerView> getPanels() {
        return panels;
    }

    public final void addPanel(RecyclerView panel) {
        panels.add(panel);
    }

    /**
     * Every other TrackPanel leaves lock mode first; a non-TrackPanel argument returns false and
     * leaves currentPanel and trackType unchanged.
     */
    public final boolean activatePanel(RecyclerView panel) {
        for (RecyclerView p : panels) {
            if (p instanceof TrackPanel && panel != p) {
                ((TrackPanel) p).exitLockMode();
            }
        }

        boolean result = false;

        if (panel instanceof TrackPanel) {
            currentPanel = panel;
            trackType = ((TrackPanel) panel).getTrackType();
            result = ((TrackPanel) panel).enterLockMode();
        }
        return result;
    }

    public final boolean activatePanelForType(int trackType) {
        // Panels of other types exit lock mode; if several match, the last one iterated becomes
        // current. With no match, currentPanel keeps its earlier value and that panel is locked
        // again.
        for (RecyclerView panel : panels) {
            if (panel instanceof TrackPanel) {
                int type = ((TrackPanel) panel).getTrackType();
                if (trackType != type) {
                    ((TrackPanel) panel).exitLockMode();
                } else {
                    currentPanel = panel;
                    this.trackType = trackType;
                }
            }
        }
        // The cast holds because currentPanel is only ever assigned TrackPanel instances.
        return currentPanel != null ? ((TrackPanel) currentPanel).enterLockMode() : false;
    }

    public final void refreshPanels(boolean releaseRecord) {
        if (currentPanel != null && currentPanel instanceof TrackPanel) {
            ((TrackPanel) currentPanel).clearSeekSelection();
        }
        // Only when releaseRecord is true is the graphic item selection cleared too.
        if (releaseRecord) {
            GraphicItemManager.getInstance().clearSelection();
        }
    }

    public final int getTrackCount() {
        // Counts non-empty categories, so the result is 0 to 3; for example, audio clips and emoji
        // items but no text gives 2.
        int count = AudioClipManager.getInstance(context).getSortedClips().size() > 0 ? 1 : 0;
        if (GraphicItemManager.getInstance().getTextItems().size() > 0) {
            ++count;
        }
        if (GraphicItemManager.getInstance().getEmojiItems().size() > 0) {
            ++count;
        }
        return count;
    }

    public final int getTrackCountExcluding(int excludeTrack) {
        // Same count, skipping the category whose code equals excludeTrack; in that example
        // excluding 2 still gives 2, and excluding 4 gives 1.
        int count = excludeTrack != 1 && AudioClipManager.getInstance(context).getSortedClips().size() > 0 ? 1 : 0;
        if (excludeTrack != 2 && GraphicItemManager.getInstance().getTextItems().size() > 0) {
            ++count;
        }
        if (excludeTrack != 4 && GraphicItemManager.getInstance().getEmojiItems().size() > 0) {
            ++count;
        }
        return count;
    }

    public final void release() {
        Logger.e("TrackClipsHelper", "release: ");
        MediaClipManager.getInstance(context).release();
        GraphicClipManager.getInstance(context).release();
        SoundClipManager.getInstance(context).release();

        // trackType and the singleton itself survive release; later panels are registered again
        // through addPanel.
        panels.clear();
        seekBar = null;
        currentPanel = null;
    }

    public final void resetTracks() {
        for (RecyclerView panel : panels) {
            if (panel instanceof TrackPanel) {
                ((TrackPanel) panel).resetOtherTracks();
            }
        }
    }

    public final int getTrackType() {
        return trackType;
    }
}
