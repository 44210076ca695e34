/*
 * Drives the text editing screen for a video. It binds an EditText to the current TextItem on the
 * canvas, creating a temporary item when new text is being added, and VideoTextWatcher2 keeps the
 * two in sync by calling back into updateTextState. onCreate reads the add flag and the selected
 * index from the bundle, pauses playback and calls setupTextItem. onDoneClick or onBackPressed
 * then ends the edit through commitText, which removes an item that holds no custom text. At each
 * exit, addingText decides whether the temp item is dropped or a stored item is deleted, restored
 * or reported through an event.
 */
package com.jalralin.mvp.presenter2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.mvp.view.TextAlignView;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.manager.GraphicClipManager;

public final class VideoTextPresenter2 extends com.jalralin.mvp.presenter2.BaseVideoPresenter2<com.jalralin.mvp.view.TextAlignView> implements android.widget.TextView.OnEditorActionListener, android.view.View.OnKeyListener, android.view.View.OnTouchListener {
    /**
     * VideoTextWatcher2 reads this field directly. hideKeyboard and the clear-button branch of
     * onTouch dereference it, so it must be non-null when they run.
     */
    EditText editText;
    /**
     * True when the screen was opened to add a new text rather than edit one. It is read from
     * "Key.Add.Text" and decides at each exit between dropping the temp item and deleting or
     * restoring a stored one.
     */
    private boolean addingText = false;
    /**
     * The EditText's right compound drawable, used as a clear button. onTouch sets its level to 1
     * when a touch starts on it and back to 0 on release.
     */
    private android.graphics.drawable.LevelListDrawable editRestDrawable;
    /**
     * Index in the graphics manager of the item being edited, or -1. It is saved across recreation
     * so setupTextItem can reuse that item instead of creating another.
     */
    private int previousItemIndex = -1;
    /**
     * Position in the text item list of the item to edit, from "Key.Selected.Text.Index"; -1 means
     * none.
     */
    private int selectedTextIndex = -1;
    /**
     * Touch-down coordinates kept from ACTION_DOWN so that ACTION_UP can reject a release that
     * moved too far right or down.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * A single watcher instance, so the same object can be removed and added again around
     * programmatic text changes.
     */
    private final android.text.TextWatcher textWatcher = new VideoTextWatcher2(this);

    public VideoTextPresenter2(com.jalralin.mvp.view.TextAlignView textAlignView, android.widget.EditText editText2) {
        super(textAlignView);
        this.editText = editText2;
        // getCompoundDrawables returns left, top, right and bottom, so slot 2 is the right
        // drawable. If that drawable is absent or not a LevelListDrawable, onTouch only logs.
        if (editText2 != null && editText2.getCompoundDrawables()[2] instanceof android.graphics.drawable.LevelListDrawable) {
            this.editRestDrawable = (android.graphics.drawable.LevelListDrawable) editText2.getCompoundDrawables()[2];
        }
        com.jalralin.utils.ViewUtils.setVisible((View) this.editText, true);
    }

    @Override
    public final String getTag() {
        return "VideoTextPresenter";
    }

    @Override
    public final boolean onCreate(android.content.Intent intent, android.os.Bundle bundle, android.os.Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        if (bundle != null) {
            this.addingText = bundle.getBoolean("Key.Add.Text", false);
            this.selectedTextIndex = bundle.getInt("Key.Selected.Text.Index", -1);
        }
        // Any existing temp item is cleared first, so setupTextItem starts without one.
        this.graphicsManager.clearTempItem();
        if (this.addingText) {
            // When adding, every item is deselected before setupTextItem selects the new one.
            this.graphicsManager.deselectAll();
        }
        ((com.jalralin.mvp.view.TextAlignView) this.view).setEditMode(true);
        this.videoPlayer.pause();
        setupTextItem();
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem)) {
            // This saved state is what onBackPressed restores when an edit of an existing item is
            // cancelled.
            currentTextItem.saveState();
        }
        // The view's bold and italic flags follow hasCustomText, the same test commitText uses to
        // decide whether to keep or drop the item.
        boolean hasCustomText = com.jalralin.graphicproc.graphicsitems.ItemUtils.hasCustomText(currentTextItem);
        ((com.jalralin.mvp.view.TextAlignView) this.view).setItalic(hasCustomText);
        ((com.jalralin.mvp.view.TextAlignView) this.view).setBold(hasCustomText);
        ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
        return true;
    }

    /**
     * Takes effect only when an EditText exists and the current item has custom text. The view
     * receives the EditText's current line count together with the alignment.
     */
    public final void setTextAlignment(android.text.Layout.Alignment alignment) {
        if (alignment != null && this.editText != null) {
            TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
            if (com.jalralin.graphicproc.graphicsitems.ItemUtils.hasCustomText(currentTextItem)) {
                currentTextItem.setAlignment(alignment);
                ((com.jalralin.mvp.view.TextAlignView) this.view).setAlignment(this.editText.getLineCount(), alignment);
                ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
            }
        }
    }

    /**
     * Cancels the edit. A new text's temp item is simply cleared. An existing item is rolled back
     * to the state saved in onCreate and then passed through commitText, which deletes it if the
     * restored text is not custom. Returns true in both cases.
     */
    public final boolean onBackPressed() {
        if (this.editText != null) {
            this.editText.clearFocus();
        }
        hideKeyboard();
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        if (this.addingText) {
            this.graphicsManager.clearTempItem();
        } else {
            if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem)) {
                currentTextItem.restoreState();
            }
            commitText();
        }
        return true;
    }

    /**
     * Confirms the edit. It saves the item state and stores the item's color, alignment and font
     * in GraphicsPrefs. It then commits, and posts an event only if commitText kept the item.
     */
    public final boolean onDoneClick() {
        if (this.editText != null) {
            this.editText.clearFocus();
        }
        hideKeyboard();
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem)) {
            currentTextItem.saveState();
            GraphicsPrefs.setTextColor(this.context, currentTextItem.getTextColor());
            GraphicsPrefs.setTextAlignment(this.context, currentTextItem.getAlignment());
            GraphicsPrefs.setTextFont(this.context, currentTextItem.getFontName());
        }
        if (commitText()) {
            // A new item gets an end time 4,000,000 after its start, in the same units as
            // getCurrentPositionUs, and is posted in an AudioClipEvent. An edited item is posted
            // in a VideoClipEvent instead.
            if (this.addingText) {
                // This runs only after commitText returned true, and currentTextItem is still used
                // afterwards for its time span and the event.
                this.graphicsManager.clearTempItem();
                currentTextItem.setEndTime(currentTextItem.getStartTime() + 4000000L);
                com.jalralin.utils.EventBusHelper.getInstance();
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.jalralin.event.AudioClipEvent<>(currentTextItem));
            } else {
                com.jalralin.utils.EventBusHelper.getInstance();
                // The index comes from the text item list. If the item is not in that list,
                // indexOf yields -1.
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.jalralin.event.VideoClipEvent(this.graphicsManager.getTextItems().indexOf(currentTextItem), currentTextItem, false));
            }
        }
        ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
        return true;
    }

    /**
     * Leaving the screen turns off the stroke and background through updateTextState(false,
     * false). It then locks all items and shows every item again, undoing the hiding done in
     * setupTextItem.
     */
    @Override
    public final boolean onStop() {
        super.onStop();
        updateTextState(false, false);
        hideKeyboard();
        this.graphicsManager.setAllLocked(true);
        this.graphicsManager.showAllItems();
        com.jalralin.utils.ViewUtils.setVisible((View) this.editText, false);
        return true;
    }

    /**
     * Chooses the item to edit in this order: the item at previousItemIndex if it is a TextItem,
     * then the text at selectedTextIndex when editing, then a new temp TextItem sized to the
     * canvas. It records the chosen item's index for recreation, loads its text into the EditText
     * and shows the keyboard.
     */
    public final void setupTextItem() {
        int i2;
        // On first run previousItemIndex is -1; after recreation it holds the saved index.
        TextItem textItem = (TextItem) this.graphicsManager.getItem(this.previousItemIndex);
        if (!ItemUtils.isTextItem(textItem)) {
            Context context = this.context;
            // The rect is computed from getTrackCountExcluding(2) plus one. Only its smaller side
            // is used, as the new item's layer.
            Rect rect = AspectRatioUtils.calculateItemRect(this.context, TrackClipsHelper.getInstance().getTrackCountExcluding(2) + 1);
            Rect rect2 = this.canvasRect;
            textItem = null;
            if (!this.addingText && this.selectedTextIndex != -1) {
                textItem = (TextItem) this.graphicsManager.getTextItem(this.selectedTextIndex);
            }
            // A new item is built only when canvasRect is known. With a null canvasRect and no
            // selected text, textItem stays null and the editing block below is skipped.
            if (textItem == null && rect2 != null) {
                textItem = new TextItem(context);
                textItem.setText(TextItem.getEmptyText());
                textItem.setStrokeEnabled(true);
                textItem.setLayoutWidth(rect2.width());
                textItem.setLayoutHeight(rect2.height());
                textItem.setLayer(Math.min(rect.width(), rect.height()));
                textItem.resetLayout();
                // The start time falls back from the player position to previousPositionUs, then
                // to 0. For example, a player at 0 with previousPositionUs 2,500,000 gives a start
                // of 2,500,000 and, two lines on, an end of 6,500,000.
                textItem.setStartTime(this.videoPlayer.getCurrentPositionUs() > 0L ? this.videoPlayer.getCurrentPositionUs() : this.previousPositionUs > 0L ? this.previousPositionUs : 0L);
                ((com.jalralin.mvp.view.TextAlignView) this.view).setPosition(textItem.getStartTime());
                textItem.setEndTime(textItem.getStartTime() + 4000000L);
                this.graphicsManager.addTempItem(textItem);
                setSelectedItem(textItem);
            }
        }
        setSelectedItem(textItem);
        // Saved in onSaveInstanceState so a recreated presenter finds this same item.
        this.previousItemIndex = this.graphicsManager.indexOfItem(textItem);
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(textItem) && this.view != null && this.editText != null) {
            // Removing the watcher before setText keeps the load from writing the text back into
            // the item and from triggering updateTextState.
            this.editText.removeTextChangedListener(this.textWatcher);
            String text = textItem.getText();
            android.widget.EditText editText2 = this.editText;
            // The placeholder text is shown as a hint, not as content
            if (android.text.TextUtils.equals(text, TextItem.getEmptyText())) {
                text = "";
            }
            editText2.setText(text);
            this.editText.setHint(TextItem.getEmptyText());
            this.editText.setTypeface(TypefaceCache.get(this.context, "Roboto-Medium.ttf"));
            // The caret goes to the end of the loaded text before the field takes focus and the
            // keyboard opens.
            this.editText.setSelection(this.editText.length());
            this.editText.requestFocus();
            cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(this.editText);
            this.editText.setOnTouchListener(this);
            this.editText.setOnEditorActionListener(this);
            this.editText.addTextChangedListener(this.textWatcher);
            this.graphicsManager.setTextItemsVisible(true);
            // While editing, emoji items and stickers are hidden on the canvas and text items are
            // shown. onStop shows everything again.
            this.graphicsManager.setEmojiItemsVisible(false);
            this.graphicsManager.hideStickerItems();
            TextAlignView textAlignView = (TextAlignView) this.view;
            // The view receives 1 when the item has custom text and 0 otherwise, in the int slot
            // where the watcher passes the text length.
            if (com.jalralin.graphicproc.graphicsitems.ItemUtils.hasCustomText(textItem)) {
                i2 = 1;
            } else {
                i2 = 0;
            }
            textAlignView.setAlignment(i2, textItem.getAlignment());
            ((TextAlignView) this.view).requestRender(1);
        }
    }

    /**
     * Also detaches the watcher, so later edits no longer reach the item until setupTextItem adds
     * it again.
     */
    public final void hideKeyboard() {
        this.editText.clearFocus();
        this.editText.removeTextChangedListener(this.textWatcher);
        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(this.editText);
        if (this.view != null) {
            ((TextAlignView) this.view).requestRender(1);
        }
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is EditorInfo.IME_ACTION_DONE. The Done key only hides the keyboard, and returning
        // false lets the EditText's default handling run.
        if (this.editText != null && this.editText.equals(textView) && i == 6) {
            hideKeyboard();
        }
        return false;
    }

    /**
     * Returns false on every path, so key events go on to default handling. 4 and 67 are
     * KEYCODE_BACK and KEYCODE_DEL.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem) && this.view != null) {
            switch (i) {
                case 4:
                case 67:
                    if (android.text.TextUtils.equals(currentTextItem.getText(), TextItem.getEmptyText())) {
                    }
                    return false;
            }
        }
        return false;
    }

    /**
     * Returns whether the current item holds custom text. Without it, a new item's temp copy is
     * cleared, while an existing item is deleted from the manager and from GraphicClipManager, and
     * the text fragment is shown. Whenever the item is a TextItem, it is deselected afterwards.
     */
    private boolean commitText() {
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        boolean hasCustomText = com.jalralin.graphicproc.graphicsitems.ItemUtils.hasCustomText(currentTextItem);
        if (!hasCustomText) {
            if (this.addingText) {
                this.graphicsManager.clearTempItem();
            } else {
                this.graphicsManager.deleteItem(currentTextItem);
                com.jalralin.track.manager.GraphicClipManager.getInstance(this.context).removeItemFor((TextItem) currentTextItem);
            }
            ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
            ((com.jalralin.mvp.view.TextAlignView) this.view).showFragment(VideoTextFragment.class);
        }
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem)) {
            this.graphicsManager.deselectAll();
        }
        if (this.view != null) {
            ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
        }
        return hasCustomText;
    }

    @Override
    public final void onSaveInstanceState(android.os.Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only previousItemIndex is saved here. addingText and selectedTextIndex come back from
        // the arguments bundle in onCreate.
        bundle.putInt("mPreviousItemIndex", this.previousItemIndex);
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // The default of -1 makes setupTextItem fall back to the selected index or a new item.
        this.previousItemIndex = bundle.getInt("mPreviousItemIndex", -1);
    }

    /**
     * z sets background visibility and z2 sets the stroke, and when z2 is true the text is reset
     * to the placeholder. The watcher passes true for z2 when the field is empty, so clearing the
     * EditText puts the placeholder back on the canvas.
     */
    public final void updateTextState(boolean z, boolean z2) {
        TextItem currentTextItem = this.graphicsManager.getCurrentTextItem();
        if (com.jalralin.graphicproc.graphicsitems.ItemUtils.isTextItem(currentTextItem) && this.view != null) {
            currentTextItem.setStrokeEnabled(z2);
            currentTextItem.setBackgroundVisible(z);
            currentTextItem.setText(z2 ? TextItem.getEmptyText() : currentTextItem.getText());
            currentTextItem.setTextColor((!z2 || currentTextItem.getTextColor() != -1) ? currentTextItem.getTextColor() : -1);
            currentTextItem.updateLayout();
            ((TextAlignView) this.view).requestRender(1);
        }
    }

    /**
     * Treats the right drawable as a clear button whose hit box is the view's rightmost
     * intrinsicWidth pixels, centered vertically. For example, a view 100 high with a drawable 40
     * high gives i = 50 - 20 = 30, so y must lie strictly between 30 and 70. Returns false so the
     * EditText still handles the touch.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.editRestDrawable == null) {
            Logger.e("VideoTextPresenter", "mEditRestDrawable == null");
        } else {
            int width = view.getWidth();
            int height = view.getHeight();
            int intrinsicWidth = this.editRestDrawable.getIntrinsicWidth();
            int intrinsicHeight = this.editRestDrawable.getIntrinsicHeight();
            int i = (height / 2) - (intrinsicHeight / 2);
            // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP; other actions change nothing.
            switch (motionEvent.getAction()) {
                case 0:
                    this.touchDownX = motionEvent.getX();
                    this.touchDownY = motionEvent.getY();
                    if (this.touchDownX > ((float) (width - intrinsicWidth))) {
                        if (this.touchDownX < ((float) width)) {
                            if (this.touchDownY > ((float) i)) {
                                if (this.touchDownY < ((float) (intrinsicHeight + i))) {
                                    if (this.editRestDrawable.getLevel() != 1) {
                                        this.editRestDrawable.setLevel(1);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                    break;
                case 1:
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (this.editRestDrawable.getLevel() != 0) {
                        this.editRestDrawable.setLevel(0);
                    }
                    // The release counts only when it has moved right and down from the touch-down
                    // point by no more than the drawable's size and lands inside the hit box.
                    if (x - this.touchDownX <= ((float) intrinsicWidth) && y - this.touchDownY <= ((float) intrinsicHeight)) {
                        if (x > ((float) (width - intrinsicWidth))) {
                            if (x < ((float) width)) {
                                if (y > ((float) i)) {
                                    if (y < ((float) (intrinsicHeight + i))) {
                                        // While the watcher is attached, clearing the Editable
                                        // resets the item to the placeholder through
                                        // updateTextState.
                                        this.editText.getText().clear();
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Drops the temp item when adding. Otherwise it deletes the text item at index i, which must
     * be a TextItem for the cast, and removes it from the clip manager. Then it closes the text
     * fragment.
     */
    public final void selectTextItem(int i) {
        if (this.addingText) {
            this.graphicsManager.clearTempItem();
        } else {
            // This index is a position in the text item list, not in the full item list used by
            // previousItemIndex.
            GraphicItem imageItem = this.graphicsManager.getTextItem(i);
            this.graphicsManager.deleteItem(imageItem);
            GraphicClipManager.getInstance(this.context).removeItemFor((TextItem) imageItem);
        }
        ((com.jalralin.mvp.view.TextAlignView) this.view).requestRender(1);
        ((com.jalralin.mvp.view.TextAlignView) this.view).showFragment(VideoTextFragment.class);
    }
}
