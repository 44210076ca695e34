package com.jalralin.instashot.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Built-in lists and settings: device lists used until the cloud config sends its own, the
 * filters, colours, languages and bundled tracks the app offers, and small UI state kept for
 * the process.
 */
public final class DeviceBlacklist {
    /**
     * Users whose first installed version is at or below this one get the crop hint; upgraders
     * are stored as version 1.
     */
    public static final int cropHintVersion = 1;

    /**
     * Models that need the blur fix while the cloud config names none.
     */
    public static final List<String> blurFixDevices = Collections.emptyList();

    /**
     * Names of the filters offered when no list has been stored.
     */
    public static final List<String> VIDEO_FILTER_LIST = Arrays.asList(
            "Original", "Clear", "Vivid", "Warm", "Cool", "Film", "Fade", "Mono", "Noir", "Sepia");

    /**
     * Language names in the order of AppUtils' language locales.
     */
    public static final String[] LANGUAGE_NAMES = {
            "English", "Español", "Português", "Français", "Deutsch", "Italiano", "Русский", "日本語",
            "한국어", "简体中文", "繁體中文", "العربية", "Bahasa Indonesia", "Türkçe", "Tiếng Việt", "ไทย"};

    /**
     * Background colours offered by the colour selector.
     */
    public static final String[] COLORS = {
            "#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63", "#9C27B0", "#3F51B5", "#2196F3",
            "#03A9F4", "#009688", "#4CAF50", "#8BC34A", "#FFEB3B", "#FFC107", "#FF9800", "#795548"};

    /**
     * Bundled tracks, stored as "<name>.mp3".
     */
    public static final String[] MUSIC_NAMES = {
            "Journey", "Memory", "This Is Life", "Silence Theme", "To The Space"};

    /**
     * Offset of the filter list when the filter panel opens.
     */
    public static int filterSetting = 0;

    /**
     * The ratio panel tab applied last, restored when the panel opens again.
     */
    public static int savedTabIndex = 0;
}
