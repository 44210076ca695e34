/*
 * Keeps the current text item in step with the presenter's EditText. onTextChanged copies the
 * whole text into the item, updates its layout and renders, and afterTextChanged then applies the
 * empty-text state through updateTextState. Both act only when the graphics manager's current item
 * is a text item and a view exists. Nothing runs while the presenter has the watcher detached.
 */
package com.jalralin.mvp.presenter2;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;

final class VideoTextWatcher implements TextWatcher {

    final VideoTextPresenter presenter;

    VideoTextWatcher(VideoTextPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.e("VideoTextPresenter", "beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextItem curTextItem = presenter.graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(curTextItem) && presenter.view != null) {
            // The full box text replaces the item text on every change, not only the range given
            // by start and count.
            String curText = s.toString();
            curTextItem.setText(curText);
            curTextItem.updateLayout();
            presenter.view.requestRender(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextItem curTextItem = presenter.graphicsManager.getCurrentTextItem();
        if (s == null || presenter.editText == null || presenter.view == null) {
            Logger.e("VideoTextPresenter", "s == null || mEditText == null || mView == null");
            return;
        }
        // 编辑文字带尚未被选中
        if (!ItemUtils.isTextItem(curTextItem)) {
            Logger.e("VideoTextPresenter", "curTextItem is not TextItem");
            return;
        }
        // Emptiness is judged from the box rather than the item: a length of 0 passes (true, true)
        // and brings back the placeholder in white, while any text passes (true, false).
        presenter.updateTextState(true, s.length() <= 0);
    }
}
