/*
 * Drop-down panel listing media folders, hidden until show() slides it in from above and hide()
 * slides it back out, each over 300 ms. Tapping a folder hides the panel and passes the folder's
 * name and items to the listener, and touches above or below the list also hide it. The animator
 * callbacks set isShowing and isHiding, which stop a running animation from being restarted.
 * hide() detaches the touch and item listeners and show() reattaches them, so taps made while the
 * panel closes are ignored.
 */
package com.jalralin.shotgallery.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.adapter.FolderListAdapter;
import com.jalralin.shotgallery.media.GalleryCallback;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ViewUtils;

import java.util.List;
import java.util.TreeMap;

import videoeditor.videomaker.videostars.starvideos.R;

public class MediaClassifyListViewLayout extends FrameLayout implements Animator.AnimatorListener,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * Follows the last show or hide call at once, not the end of the animation.
     */
    private boolean isExpanded;
    private int slideDistance;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private ListView listView;
    private View contentView;
    private FolderSelectListener listener;
    /**
     * Each is true only while the matching animation runs.
     */
    private boolean isShowing;
    private boolean isHiding;
    private FolderListAdapter folderAdapter;
    private GalleryCallback classifyCallback;

    public interface FolderSelectListener {
        void onFolderSelected(String path, List<MediaItem> items);
        void onClassifyClosed();
    }

    public final void setListener(FolderSelectListener itemSelectListener) {
        listener = itemSelectListener;
    }

    public final void setCallback(GalleryCallback callback) {
        this.classifyCallback = callback;
    }

    public MediaClassifyListViewLayout(Context context) {
        this(context, null);
    }

    public MediaClassifyListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaClassifyListViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewUtils.setVisible(this, false);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.image_grid_gallery_listview, this, false);
        addView(contentView);

        listView = contentView.findViewById(R.id.photo_list);
        listView.setOnItemClickListener(this);
        contentView.setOnTouchListener(this);

        // Height the panel travels. If the screen is 1920 px, the status bar is 72 px and 58 dp
        // comes to 174 px, it slides 1674 px.
        slideDistance = AppUtils.getScreenHeight(getContext()) - AppUtils.getStatusBarHeight(getContext())- AppUtils.dpToPx(getContext(), 58);
    }

    /**
     * Builds a new adapter on every call, taking whatever callback is set at that moment; returns
     * this for chaining.
     */
    public final MediaClassifyListViewLayout setFolders(TreeMap<String, List<MediaItem>> folders) {
        // Set the adapter to listView
         folderAdapter = new FolderListAdapter(getContext());
        folderAdapter.setCallback(classifyCallback);
        folderAdapter.setFolders(folders);
        listView.setAdapter(folderAdapter);

        return  this;
    }

    /**
     * The panel becomes visible before it slides from -slideDistance down to 0.
     */
    public final void show() {
        isExpanded = true;
        ViewUtils.setVisible(this, true);
        measure(0, 0);
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", -slideDistance, 0)
                    .setDuration(300);
            showAnimator.addListener(this);
        }

        // A show already running is not restarted; the listeners removed by hide are reattached.
        if (!isShowing) {
            showAnimator.start();
            listView.setOnItemClickListener(this);
            contentView.setOnTouchListener(this);
        }
    }

    /**
     * onClassifyClosed fires when the hide starts; the view is made invisible only in
     * onAnimationEnd.
     */
    public final void hide() {
        isExpanded = false;

        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, -slideDistance)
                    .setDuration(300);
            hideAnimator.addListener(this);
        }

        if (!isHiding) {
            hideAnimator.start();
            listView.setOnItemClickListener(null);
            contentView.setOnTouchListener(null);

            // Notify that the list has been closed
            if (listener != null) {
                listener.onClassifyClosed();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float touchY = event.getY();

        boolean inLocation = touchY < listView.getTop() || touchY > listView.getBottom();
        if (inLocation) {
            hide();
        }
        return inLocation;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hide();
        if (listener != null) {
            // The folder key comes from the adapter item's toString.
            String folderName = folderAdapter.getItem(position).toString();
            List<MediaItem> items = folderAdapter.getFolderItems(position);
            listener.onFolderSelected(folderName, items);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    public final boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (animation == hideAnimator) {
            isHiding = true;
        } else {
            isShowing = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation == hideAnimator) {
            isHiding = false;
            ViewUtils.setVisible(this, false);
        } else {
            isShowing = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
