/*
 * Runs the crop screen of the video editor: a horizontal list of crop ratios, rotate and flip
 * buttons, apply and cancel, and a crop image view that belongs to the activity, not to this
 * fragment. Ratio items are built on attach and shown through VideoCropAdapter. The CropPresenter
 * then drives the view through callbacks such as setRectBounds, setSpacing and setColumns.
 * notifyDataChanged creates an ImageCropper over the activity's crop view, and getAdapter,
 * scrollTo and setRectBounds use it without a null check, so it must exist first; onViewCreated
 * creates it as its last step. Around rotate and flip, the ratio list's scroll position is
 * recorded and then put back.
 */
package com.jalralin.instashot.fragment.video;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Size;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.instashot.adapter.CropRatioItem;
import com.jalralin.instashot.adapter.VideoCropAdapter;
import com.jalralin.instashot.crop.CropImageView;
import com.jalralin.instashot.crop.ImageCropper;
import com.jalralin.instashot.data.GlobalData;
import com.jalralin.instashot.data.ItemAdapter;
import com.jalralin.instashot.fragment.base.SpaceItemDecoration;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.CropPresenter;
import com.jalralin.mvp.view.ThumbnailView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoCropFragment extends BaseVideoEditFragment<ThumbnailView, CropPresenter> implements ThumbnailView {
    @BindView(R.id.btn_apply)
    ImageButton mVideoCropApply;
    @BindView(R.id.btn_cancel)
    ImageButton mVideoCropCancel;
    @BindView(R.id.crop_recyclerView)
    RecyclerView mCropRecyclerView;
    @BindView(R.id.crop_rotate_layout)
    LinearLayout mCropRotateLayout;
    @BindView(R.id.crop_flip_layout)
    LinearLayout mCropFlipLayout;
    @BindView(R.id.crop_rotate_icon)
    ImageView mCropRotateIcon;
    @BindView(R.id.crop_flip_icon)
    ImageView mCropFlipIcon;
    @BindView(R.id.crop_rotate_text)
    TextView mCropRotateText;
    @BindView(R.id.crop_flip_text)
    TextView mCropFlipText;

    /**
     * Replaced on every notifyDataChanged and released in onDestroyView; other callbacks
     * dereference it directly.
     */
    private ImageCropper cropper;
    /**
     * Taken from the activity's layout, so it outlives this fragment's view; onDestroyView clears
     * its bitmap and hides it.
     */
    private CropImageView cropImageView;
    private VideoCropAdapter adapter;

    /**
     * Built in onAttach, passed to the adapter in onViewCreated and cleared in onDestroyView.
     */
    List<CropRatioItem> cropItems;

    /**
     * Pixel offset of the first visible ratio item from the list's leading edge, less a 10dp
     * margin; set by saveScrollState.
     */
    private int savedOffset;
    /**
     * Adapter position of that first visible item; starts at 0 and is kept unchanged when no child
     * is laid out.
     */
    private int savedPosition;

    @Override
    protected CropPresenter createPresenter(ThumbnailView view) {
        return new CropPresenter((ThumbnailView) view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        cropItems = CropRatioItem.buildRatioList(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropImageView = (CropImageView) activity.findViewById(R.id.crop_imageview);

        ViewUtils.setImageTint(mVideoCropCancel, getResources().getColor(
                R.color.gray_btn_color));
        ViewUtils.setImageTint(mVideoCropApply, getResources().getColor(
                R.color.normal_icon_color));
        ViewUtils.setImageTint(mCropRotateIcon, getResources().getColor(
                R.color.normal_icon_color));
        ViewUtils.setImageTint(mCropFlipIcon, getResources().getColor(
                R.color.normal_icon_color));

        AppUtils.applyTextStyle(mCropRotateText, context);
        AppUtils.applyTextStyle(mCropFlipText, context);
        // All four buttons share the one onClick, which dispatches on view id.
        mVideoCropCancel.setOnClickListener(this);
        mVideoCropApply.setOnClickListener(this);
        mCropFlipLayout.setOnClickListener(this);
        mCropRotateLayout.setOnClickListener(this);

        mCropRecyclerView.addItemDecoration(new SpaceItemDecoration(context));
        mCropRecyclerView.setAdapter(adapter = new VideoCropAdapter(cropItems));
        mCropRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Constructed with this fragment and the list; the instance is not kept in a field.
        new VideoCropAdapterHolder(this, mCropRecyclerView);

        if(cropImageView != null) {
            cropImageView.setVisibility(View.VISIBLE);
            cropImageView.setDrawingCacheEnabled(true);
        }
        // Creates the cropper only after cropImageView has been looked up, since the cropper is
        // built over that view.
        notifyDataChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Order of teardown: empty the ratio list, release the cropper, then clear and hide the
        // shared crop view.
        cropItems.clear();
        if (cropper != null) {
            cropper.release();
        }
        if (cropImageView != null) {
            cropImageView.setImageBitmap(null);
            cropImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isSwapEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_crop_layout;
    }

    @Override
    public Rect getRect() {
        return ViewUtils.getContentRect(context, false, true, 181.0F);
    }

    @Override
    public void onClick(View v) {
        // Cancel and apply both call the presenter and then showFragment with this class; the
        // rotate layout calls flipCrop and the flip layout calls mirrorCrop, each with the
        // currently selected ratio index.
        switch (v.getId()) {
            case R.id.btn_cancel:
                ((CropPresenter) presenter).cancelCrop();
                showFragment(VideoCropFragment.class);
                break;
            case R.id.btn_apply:
                ((CropPresenter) presenter).applyCrop();
                showFragment(VideoCropFragment.class);
                break;
            case R.id.crop_flip_layout:
                // Records the list position before the presenter updates the crop, so
                // restoreScrollState can scroll back to it afterwards.
                saveScrollState();
                ((CropPresenter) presenter).mirrorCrop(adapter.getSelectedIndex());
                restoreScrollState();
                break;
            case R.id.crop_rotate_layout:
                saveScrollState();
                ((CropPresenter) presenter).flipCrop(adapter.getSelectedIndex());
                restoreScrollState();
                break;
            case R.id.video_edit_play:
                ((CropPresenter) presenter).togglePlayPause();
                break;
            case R.id.video_edit_replay:
                ((CropPresenter) presenter).restartPlayer();
                break;
        }
    }

    @Override
    public Size getImageCache() {
        // Each call returns a new size, that of the canvas the clip is shown in.
        return new Size(GlobalData.canvasRect.width(),
                GlobalData.canvasRect.height());
    }

    @Override
    public ItemAdapter getAdapter() {
        // Requires notifyDataChanged to have created the cropper.
        return cropper.getItemAdapter();
    }

    @Override
    public CropRatioItem getAdapterItem(int position) {
        // Returns null rather than throwing for a null list or an index outside it, e.g. -1 or
        // size().
        return cropItems != null && position >= 0 && position < cropItems.size()
                ? cropItems.get(position) : null;
    }

    @Override
    public void setSpacing(int spacing) {
        // Marks the ratio at the given index as selected in the adapter; does nothing before
        // onViewCreated sets the adapter.
        if (adapter != null) {
            adapter.setSelected(spacing);
        }
    }

    @Override
    public void scrollTo(int scrollX, int scrollY) {
        // Forwards the scroll values to the cropper as its offset.
        cropper.setOffset(scrollX, scrollY);
    }

    @Override
    public void setRectBounds(RectF bounds, int scaledWidth, int scaledHeight, int offsetX, int offsetY) {
        // The view size is updated on every call, but cropper bounds are set only while they are
        // still null, so later calls leave the crop bounds alone until notifyDataChanged builds a
        // new cropper.
        cropImageView.setViewSize(offsetX, offsetY);
        if (cropper.bounds == null) {
            cropper.setBounds(bounds, offsetX, offsetY, scaledWidth, scaledHeight);
        }
    }

    @Override
    public void notifyDataChanged() {
        // A fresh empty rect list is set before the new cropper is built over the view, which
        // drops any earlier crop rectangles.
        cropImageView.cropRects = new ArrayList<>();
        cropper = new ImageCropper(activity, cropImageView);
    }

    @Override
    protected String getLogTag() {
        return "VideoCropFragment";
    }

    @Override
    public void onBackPressed() {
        ((CropPresenter) presenter).cancelCrop();
    }

    @Override
    public void setColumns(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) mCropRecyclerView.getLayoutManager();
        // get throws for an out-of-range position; the null check below covers only a null entry.
        CropRatioItem item = cropItems.get(position);
        // Offset centres the item: e.g. screen 1080px, item 200px, 10dp = 30px, padding 0 gives
        // (1080 - 200 - 30) / 2 = 425.
        if (item != null) {
            // centre the item horizontally on screen
            manager.scrollToPositionWithOffset(position,
                    (AppUtils.getScreenWidth(context) - item.getWidth() - AppUtils.dpToPx(context, 10.0F)) / 2 - mCropRecyclerView.getPaddingLeft());
        }
    }

    private void saveScrollState() {
        LinearLayoutManager manager = (LinearLayoutManager) mCropRecyclerView.getLayoutManager();
        // First child currently laid out, i.e. the first visible ratio item.
        View item = manager.getChildAt(0);
        if (item != null) {
            // For left-to-right the offset is measured from the left edge: left 45px with 10dp =
            // 30px gives 15.
            if (manager.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                savedOffset = item.getLeft() - AppUtils.dpToPx(context, 10.0F);
            } else {
                // For right-to-left it is measured from the screen's right edge: width 1080, right
                // 1035, margin 30 gives 15.
                savedOffset = AppUtils.getScreenWidth(getContext()) - item.getRight() - AppUtils.dpToPx(context, 10.0F);
            }
            savedPosition = manager.getPosition(item);
        }
    }

    private void restoreScrollState() {
        // Scrolls back to the recorded item at its recorded offset.
        if (mCropRecyclerView.getLayoutManager() != null && savedPosition >= 0) {
            LinearLayoutManager manager = (LinearLayoutManager) mCropRecyclerView.getLayoutManager();
            manager.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }
}
