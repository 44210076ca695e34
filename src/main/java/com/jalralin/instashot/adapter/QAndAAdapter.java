package com.jalralin.instashot.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

/**
 * Q&A list. Type 0 rows show the answer text and its picture; type 3 rows show the item's own
 * answer layout below the question.
 */
public final class QAndAAdapter extends BaseMultiItemQuickAdapter<QaItem, BaseViewHolder> {

    public QAndAAdapter(List<QaItem> items) {
        super(items);
        addItemType(0, R.layout.qa_text_item);
        addItemType(3, R.layout.qa_layout_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, QaItem item) {
        helper.setText(R.id.qa_title, item.getTitleRes());
        if (item.getItemType() == 0) {
            helper.setText(R.id.qa_answer, item.getAnswerRes());
            helper.setImageResource(R.id.qa_image, item.getStyleRes());
        } else {
            ViewGroup content = helper.getView(R.id.qa_content);
            // A recycled row keeps its answer layout if it is the same one.
            if (!Integer.valueOf(item.getLayoutRes()).equals(content.getTag())) {
                content.removeAllViews();
                LayoutInflater.from(content.getContext()).inflate(item.getLayoutRes(), content, true);
                content.setTag(item.getLayoutRes());
            }
        }
    }
}
