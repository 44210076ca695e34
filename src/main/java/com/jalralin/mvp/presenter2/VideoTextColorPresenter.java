/*
 * Edits the text colour of the graphics manager's current text item. onCreate writes the colour
 * into the view as "#" plus red, green and blue hex parts, and setTextColor stores a new colour
 * and requests a render. Both act only when ItemUtils.isTextItem accepts the item.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.mvp.view.TextPropertyView;
import com.jalralin.utils.ViewUtils;

public final class VideoTextColorPresenter extends BaseVideoPresenter2<TextPropertyView> {

    public VideoTextColorPresenter(TextPropertyView view) {
        super(view);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        super.onCreate(intent, args, savedInstanceState);

        TextItem textItem = graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(textItem)) {
            // Only red, green and blue are read, so the alpha channel is not shown.
            int colorValue = textItem.getTextColor();
            String colorText = "#"
                    + ViewUtils.toHexByte(Color.red(colorValue))
                    + ViewUtils.toHexByte(Color.green(colorValue))
                    + ViewUtils.toHexByte(Color.blue(colorValue));
            view.setText(colorText);
        }

        // Returns true even when no text item is selected.
        return true;
    }

    public void setTextColor(int color) {
        TextItem textItem = graphicsManager.getCurrentTextItem();
        // Only a selected text item is changed; requestRender(1) follows each change.
        if (ItemUtils.isTextItem(textItem)) {
            textItem.setTextColor(color);
            view.requestRender(1);
        }
    }

    @Override
    public boolean onStop(){
        super.onStop();
        // Returns false after the base stop handling.
        return false;
    }

    @Override
    public String getTag() {
        return "VideoTextColorPresenter";
    }
}
