/*
 * Presenter for adding or editing a text overlay on the video, tied to an EditText that mirrors
 * the item's text. onCreate picks the item: an existing text item at previousItemIndex, else a
 * saved emoji item, else a new EmojiItem added as a temp item at the playback position and lasting
 * 4,000,000 units. It then binds the EditText and snapshots the item with saveState. Typing flows
 * through VideoTextWatcher into the current text item. applyEdit saves the item and posts an
 * event, while cancelEdit clears a new item or restores an edited one. Both use discardCurrentItem
 * when editing, which drops items without custom text.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.baseutils.util.TypefaceCache;
import com.jalralin.event.AudioClipEvent;
import com.jalralin.event.VideoClipEvent;
import com.jalralin.graphicproc.GraphicsPrefs;
import com.jalralin.graphicproc.graphicsitems.EmojiItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.TextItem;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.emoji.EmojiUtils;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.mvp.view.ThemeView;
import com.jalralin.track.helper.TrackClipsHelper;
import com.jalralin.track.manager.SoundClipManager;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public final class VideoTextPresenter extends BaseVideoPresenter2<ThemeView> implements View.OnKeyListener {

    /**
     * Item that emoji insertion and refresh act on, set in onCreate; insertEmoji and
     * refreshEditText use it without a null check, so they must follow onCreate.
     */
    private EmojiItem emojiItem;

    /**
     * Index in graphicsManager of the item last edited, or -1; it is saved and restored under
     * mPreviousItemIndex.
     */
    private int previousItemIndex = -1;
    /**
     * True when the panel creates a new item rather than editing a stored one, which decides
     * whether cancel, apply and remove clear the temp item or delete a stored one. It is set only
     * from the saved bundle in onCreate.
     */
    private boolean isAddingText = false;
    /**
     * Emoji item index to reopen for editing, -1 for none, read from Key.Selected.Text.Index.
     */
    private int selectedTextIndex = -1;
    TextView editText;
    /**
     * Kept as a single instance so removeTextChangedListener detaches exactly the listener that
     * onCreate added.
     */
    private final TextWatcher textWatcher = new VideoTextWatcher(this);

    public VideoTextPresenter(ThemeView view, EditText editText) {
        super(view);
        this.editText = editText;
        ViewUtils.setVisible(this.editText, true);
    }

    @Override
    public boolean onCreate(Intent intent, Bundle savedInstanceState, Bundle args) {
        super.onCreate(intent, savedInstanceState, args);
        if (savedInstanceState != null) {
            isAddingText = savedInstanceState.getBoolean("Key.Add.Text", false);
            selectedTextIndex = savedInstanceState.getInt("Key.Selected.Text.Index", -1);
        }

        graphicsManager.clearTempItem();
        if (isAddingText) {
            graphicsManager.deselectAll();
        }
        view.setEditMode(true);
        videoPlayer.pause();

        // The cast requires the stored item to be an EmojiItem; isTextItem then decides whether to
        // reuse it.
        EmojiItem editItem = (EmojiItem) graphicsManager.getItem(previousItemIndex);
        if (!ItemUtils.isTextItem(editItem)) {
            Rect canvasRect = this.canvasRect;
            Rect previewRect = AspectRatioUtils.getPreviewRect(context, TrackClipsHelper.getInstance().getTrackCountExcluding(4) + 1);
            emojiItem = null;
            // When editing, the selected item is fetched by selectedTextIndex; when adding, or
            // when that lookup yields null, a new item is built below.
            if (!isAddingText && selectedTextIndex != -1) {
                emojiItem = (EmojiItem) graphicsManager.getEmojiItem(selectedTextIndex);
            }
            // Without a canvas rect no new item is built, and emojiItem can stay null.
            if (emojiItem == null && canvasRect != null) {
                emojiItem = new EmojiItem(context);
                emojiItem.setText(EmojiItem.getEmptyText());
                emojiItem.setStrokeEnabled(true);
                emojiItem.setLayoutWidth(canvasRect.width());
                emojiItem.setLayoutHeight(canvasRect.height());
                // The layer is the shorter side of the preview rect, for example 1080 for a
                // 1080x1920 rect.
                emojiItem.setLayer(Math.min(previewRect.width(), previewRect.height()));
                emojiItem.resetLayout();
                // The start falls back from the player position to previousPositionUs and then to
                // 0: a position of 0 with previousPositionUs at 2,000,000 starts the item at
                // 2,000,000 and ends it at 6,000,000.
                long playingTime = videoPlayer.getCurrentPositionUs() > 0 ? videoPlayer.getCurrentPositionUs() :
                        (previousPositionUs > 0 ? previousPositionUs : 0);
                emojiItem.setStartTime(playingTime);
                view.setPosition(emojiItem.getStartTime());
                emojiItem.setEndTime(emojiItem.getStartTime() + (4 * 1000 * 1000L));

                graphicsManager.addTempItem(emojiItem);
                setSelectedItem(emojiItem);
            }
            editItem = emojiItem;
        } else {
            emojiItem = editItem;
        }
        setSelectedItem(editItem);
        // Stored so that a restore, and the next onCreate, reopen this item.
        previousItemIndex = graphicsManager.indexOfItem(editItem);
        // 初始化编辑框
        if (ItemUtils.isTextItem(editItem) && view != null && editText != null) {
            // The watcher is detached while the text is set, so setText does not write back into
            // the item through VideoTextWatcher.
            editText.removeTextChangedListener(textWatcher);
            String emptyText = TextItem.getEmptyText();
            String editableText = editItem.getText();
            // The placeholder appears as a hint rather than as content, so an untouched item opens
            // with an empty box.
            if (TextUtils.equals(editableText, emptyText)) {
                editableText = "";
            }
            editText.setText(editableText);
            editText.setHint(emptyText);
            editText.setTypeface(TypefaceCache.get(context, "Roboto-Medium.ttf"));
            editText.requestFocus();
            editText.addTextChangedListener(textWatcher);
            // While editing only emoji items stay visible; onDestroy shows every item again.
            graphicsManager.setEmojiItemsVisible(true);
            graphicsManager.setTextItemsVisible(false);
            graphicsManager.hideStickerItems();
            view.requestRender(1);
        }
        TextItem curTextItem = graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(curTextItem)) {
            // This snapshot is what cancelEdit restores for an existing item.
            curTextItem.saveState();
        }
        view.requestRender(1);
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        TextItem curTextItem = graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(curTextItem) && view != null) {
            if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_BACK) {
                TextUtils.equals(curTextItem.getText(), TextItem.getEmptyText());
            }
        }
        return false;
    }

    /**
     * Returns true when the selected item has custom text and is kept. Without custom text, a new
     * item is dropped. An existing item is removed from both graphicsManager and
     * SoundClipManager, which assumes it is an EmojiItem.
     */
    private boolean discardCurrentItem() {
        boolean keepItem = false;
        // 判断是否需要将该item删除
        TextItem curTextItem = graphicsManager.getCurrentTextItem();
        if (!ItemUtils.hasCustomText(curTextItem)) {
            if (isAddingText) {
                graphicsManager.clearTempItem();
            } else {
                graphicsManager.deleteItem(curTextItem);
                // The item is removed from SoundClipManager too, so no entry is left there for a
                // deleted item.
                SoundClipManager.getInstance(context).removeItemFor((EmojiItem) curTextItem);
            }
            view.requestRender(1);
            view.showFragment(VideoEmojiFragment.class);
        } else {
            keepItem = true;
        }
        // Deselection happens whether the item was kept or dropped.
        if (ItemUtils.isTextItem(curTextItem)) {
            graphicsManager.deselectAll();
        }
        if (view != null) {
            view.requestRender(1);
        }
        return keepItem;
    }

    /**
     * When adding, the new item is dropped. When editing, the item goes back to the snapshot
     * from onCreate and is then dropped if it has no custom text. Always returns true.
     */
    public boolean cancelEdit() {
        if (editText != null) {
            editText.clearFocus();
        }
        resetEditText();
        // 判断是否需要将该item删除
        TextItem curTextItem = graphicsManager.getCurrentTextItem();
        if (isAddingText) {
            graphicsManager.clearTempItem();
        } else {
            if (ItemUtils.isTextItem(curTextItem)) {
                curTextItem.restoreState();
            }
            discardCurrentItem();
        }
        return true;
    }

    /**
     * Saves the edited item and stores its color, alignment and font in GraphicsPrefs as defaults
     * for later text, then keeps or drops it through discardCurrentItem. A kept new item gets a
     * fixed 4,000,000-unit span and is announced with AudioClipEvent. A kept existing item is
     * announced with VideoClipEvent carrying its emoji index. Always returns true.
     */
    public boolean applyEdit() {
        if (editText != null) {
            editText.clearFocus();
        }
        resetEditText();
        TextItem currTextItem = graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(currTextItem)) {
            currTextItem.saveState();
            GraphicsPrefs.setTextColor(context, currTextItem.getTextColor());
            GraphicsPrefs.setTextAlignment(context, currTextItem.getAlignment());
            GraphicsPrefs.setTextFont(context, currTextItem.getFontName());
        }
        if (discardCurrentItem()) {
            if (isAddingText) {
                graphicsManager.clearTempItem();
                // The end is recomputed from the start, so any length set while editing is
                // replaced by the 4,000,000-unit span.
                currTextItem.setEndTime(currTextItem.getStartTime() + (4 * 1000 * 1000L));
                EventBusHelper.getInstance();
                EventBus.getDefault().post(new AudioClipEvent<>(currTextItem));
            } else {
                EventBusHelper.getInstance();
                VideoClipEvent videoClipEvent = new VideoClipEvent(graphicsManager.getEmojiItems().indexOf(currTextItem), currTextItem, true);
                EventBus.getDefault().post(videoClipEvent);
            }
            Logger.e("VideoTextPresenter", "processApply: " + currTextItem.getText().toString());
        }
        view.requestRender(1);
        return true;
    }

    @Override
    public boolean onDestroy() {
        // updateTextState(false, false) turns off the item's stroke and background but keeps its
        // text and color; then the box is detached and hidden, and every item is locked and shown
        // again.
        super.onDestroy();
        updateTextState(false, false);
        resetEditText();
        graphicsManager.setAllLocked(true);
        graphicsManager.showAllItems();
        ViewUtils.setVisible(editText, false);
        return true;
    }

    /**
     * Detaching the watcher ends live syncing; only onCreate attaches it again.
     */
    private void resetEditText() {
        editText.clearFocus();
        editText.removeTextChangedListener(textWatcher);
        if (view != null) {
            view.requestRender(1);
        }
    }

    /**
     * Empty text turns the stroke on and swaps in the placeholder drawn in white, while non-empty
     * text keeps its own text and color; hasEditText controls the background. After the last
     * character is deleted, VideoTextWatcher passes (true, true).
     */
    public void updateTextState(boolean hasEditText, boolean hasEmptyText) {
        TextItem curTextItem = graphicsManager.getCurrentTextItem();
        if (ItemUtils.isTextItem(curTextItem) && view != null) {
            curTextItem.setStrokeEnabled(hasEmptyText);
            curTextItem.setBackgroundVisible(hasEditText);
            curTextItem.setText(hasEmptyText ? TextItem.getEmptyText() : curTextItem.getText());
            curTextItem.setTextColor(hasEmptyText ? Color.WHITE : curTextItem.getTextColor());
            curTextItem.updateLayout();
            view.requestRender(1);
        }
    }

    /**
     * While adding, the new item is dropped. In both cases the emoji fragment is
     * closed.
     */
    public void removeItemAt(int itemIndex) {
        if (isAddingText) {
            graphicsManager.clearTempItem();
        } else {
            GraphicItem item = graphicsManager.getEmojiItem(itemIndex);
            graphicsManager.deleteItem(item);
            SoundClipManager.getInstance(context).removeItemFor((EmojiItem) item);
        }
        view.requestRender(1);
        view.showFragment(VideoEmojiFragment.class);
    }

    /**
     * The decoded emoji is added to emojiItem and appended to the box; the append fires
     * VideoTextWatcher, which writes the whole box content into the current text item.
     */
    public void insertEmoji(String emojiUnicode) {
        String text = EmojiUtils.decodeUnicode(emojiUnicode);
        emojiItem.addEmoji(text);
        editText.setText(editText.getText() + text);
    }

    /**
     * Rebuilds the box from emojiItem's emoji list after its bounds update, with the entries
     * joined and no separator; setText then fires the watcher as in insertEmoji.
     */
    public void refreshEditText() {
        emojiItem.updateBounds();

        StringBuilder builder = new StringBuilder();
        for (String textEmoji : emojiItem.getEmojis()) {
            builder.append(textEmoji);
        }
        editText.setText(builder);
    }

    @Override
    public String getTag() {
        return "VideoTextPresenter";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only previousItemIndex is written here; the two keys that onCreate reads are not.
        outState.putInt("mPreviousItemIndex", previousItemIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        previousItemIndex = savedInstanceState.getInt("mPreviousItemIndex", -1);
    }
}
