/*
 * Mirrors each EditText change onto the current TextItem. onTextChanged copies the new text into
 * the item and re-lays it out. afterTextChanged then sets the stroke, background and placeholder
 * through updateTextState and updates the view's bold, italic and alignment from the text length.
 * It reads the presenter's graphicsManager, view and editText fields directly.
 */
package com.jalralin.mvp.presenter2;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.mvp.view.TextAlignView;

final class VideoTextWatcher2 implements TextWatcher {
    final VideoTextPresenter2 presenter;

    VideoTextWatcher2(VideoTextPresenter2 textPresenter2) {
        this.presenter = textPresenter2;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        TextItem currentTextItem = this.presenter.graphicsManager.getCurrentTextItem();
        // Skipped when no text item is current or the view is gone, so the typing then changes
        // only the field.
        if (ItemUtils.isTextItem(currentTextItem) && this.presenter.view != null) {
            currentTextItem.setText(charSequence.toString());
            currentTextItem.updateLayout();
            ((TextAlignView) this.presenter.view).requestRender(1);
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextItem currentTextItem = this.presenter.graphicsManager.getCurrentTextItem();
        if (editable == null || this.presenter.editText == null || this.presenter.view == null) {
            Logger.e("VideoTextPresenter", "s == null || mEditText == null || mView == null");
            return;
        }
        if (!ItemUtils.isTextItem(currentTextItem)) {
            Logger.e("VideoTextPresenter", "curTextItem is not TextItem");
            return;
        }
        // An empty field passes true for the stroke flag, which resets the item text to the
        // placeholder. Deleting the last character therefore restores the placeholder and clears
        // bold and italic.
        this.presenter.updateTextState(true, editable.length() <= 0);
        ((TextAlignView) this.presenter.view).setBold(editable.length() > 0);
        ((TextAlignView) this.presenter.view).setItalic(editable.length() > 0);
        ((TextAlignView) this.presenter.view).setAlignment(editable.length(), currentTextItem.getAlignment());
    }
}
