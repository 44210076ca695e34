/*
 * Supplies the fixed list of question-and-answer entries for a multi-type help list. The entries
 * come in two kinds. Type 3 entries carry a title and a layout resource for a custom answer view.
 * Type 0 entries carry a title, a drawable and an answer string. Fields a kind does not use stay
 * 0. createQaItems returns a new list on each call, always in the same order.
 */
package com.jalralin.instashot.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public final class QaItem implements MultiItemEntity {

    private int itemType;
    private int titleRes;
    private int answerRes;
    /**
     * In createQaItems this holds a drawable resource id, set only on type 0 entries.
     */
    private int styleRes;
    /**
     * Set only on type 3 entries, which have no answerRes.
     */
    private int layoutRes;

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getAnswerRes() {
        return answerRes;
    }

    public int getStyleRes() {
        return styleRes;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public static List<QaItem> createQaItems() {
        List<QaItem> items = new ArrayList<>();

        QaItem editVideo = new QaItem();
        editVideo.itemType = 3;
        editVideo.titleRes = R.string.qa_edit_video_music;
        editVideo.layoutRes = R.layout.qa_edit_volume_layout;
        items.add(editVideo);

        QaItem multiTimelineQuestion = new QaItem();
        multiTimelineQuestion.itemType = 3;
        multiTimelineQuestion.titleRes = R.string.qa_q_multiple_timelines;
        multiTimelineQuestion.layoutRes = R.layout.qa_multipe_timelines_layout;
        items.add(multiTimelineQuestion);

        QaItem rotateFlip = new QaItem();
        rotateFlip.itemType = 0;
        rotateFlip.titleRes = R.string.qa_q_rotate_or_flip_video;
        rotateFlip.styleRes = R.drawable.img_qa_rotate_flip;
        rotateFlip.answerRes = R.string.qa_a_rotate_or_flip_video;
        items.add(rotateFlip);

        QaItem frameVideo = new QaItem();
        frameVideo.itemType = 0;
        frameVideo.titleRes = R.string.qa_q_frame_video;
        frameVideo.styleRes = R.drawable.img_qa_frame_video;
        frameVideo.answerRes = R.string.qa_a_frame_video;
        items.add(frameVideo);
        return items;
    }
}
