package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view for share hashtags.
 */
public class HashTagsView extends AppCompatTextView {

    public HashTagsView(Context context) {
        super(context);
    }

    public HashTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Number of words that start with '#' and have at least one more character: "#a #b c #"
     * gives 2.
     */
    public static int countHashTags(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (String word : text.split("\\s+")) {
            if (word.length() > 1 && word.charAt(0) == '#') {
                count++;
            }
        }
        return count;
    }
}
