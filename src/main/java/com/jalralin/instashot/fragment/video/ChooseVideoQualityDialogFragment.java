/*
 * Shows the export quality choices and estimates the output file size for each one. When the view
 * is created, it derives a base frame from the first clip's aspect ratio, with 640 on the smaller
 * side, and scales a 3000 kbps reference bitrate to that frame's area. It then binds the
 * recommended, 720P and 640P rows, plus an optional saved custom row; each row gets a click
 * listener carrying its size and bitrate ratio. The customize button closes this dialog and posts
 * an event to open CustomVideoSizeDialogFragment, passing the recommended size, bitrate and base
 * frame in its arguments.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.ShowDialogEvent;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.data.AppPreferences;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.mvp.presenter2.VideoPlayer2;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.VideoUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class ChooseVideoQualityDialogFragment extends BaseDialogFragment {

	@BindView(R.id.btn_vq_recommended)
	LinearLayout mBtnVqRecommended;
	@BindView(R.id.btn_vq_high)
	LinearLayout mBtnVqHigh;
	@BindView(R.id.btn_vq_normal)
	LinearLayout mBtnVqNormal;

	@BindView(R.id.btn_vq_custom)
	LinearLayout mBtnVqCustom;

	private VideoPlayer2 player;
  private MediaClipManager project;
	/**
	 * The smaller of 720 and maxVideoSize; it is also handed to the custom size dialog.
	 */
	private int recommendedSize;
	int bitRate;	// kbps
	int baseWidth;   // ref project' aspect ratio and a certain video size
	int baseHeight;
	int currentSize;

	// label of the chosen quality: 0 high, 1 normal, 3 custom
	static String getQualityLabel(int size, int qualityType) {
		String label;
		switch (qualityType) {
			case 0:
				label = "High";
				break;
			case 1:
				label = "Normal";
				break;
			case 3:
				label = "Custom/" + size;
				break;
			// Any other type, including the 4 used for the recommended row, gives an empty label.
			default:
				label = "";
				break;
		}
		return label;
	}

	/**
	 * Fills one option row with its size title and estimated file size, and attaches a listener.
	 * maSize is the quality type given to that listener: 0 high, 1 normal, 3 custom, 4
	 * recommended.
	 */
	private void bindQualityOption(View parentView, int viewSettingSize, int buttonViewRef, int sizeViewRef, int titleRef, int maSize) {
		TextView wSizeTitle = (TextView) parentView.findViewById(titleRef);
		TextView wFileSize = (TextView) parentView.findViewById(sizeViewRef);
		// The bitrate is scaled by the square of this ratio, which means it grows with the frame
		// area.
		float wBitRateRatio = viewSettingSize / 640f;
    String pxUnit = "P";

    wSizeTitle.setText(viewSettingSize + pxUnit);
    // The long division by 1000 truncates before the float scaling by 0.001; together they divide
    // the duration by one million.
    float seconds = project.getTotalDuration() / 1000L * 0.001f;
    float kbps = bitRate * wBitRateRatio * wBitRateRatio + 128/*audio bitrate*/;
		// Megabytes are seconds times kbps, divided by 1000 and then by 8. For example, 60 s at
		// 720P with bitRate 3000 gives kbps = 3000 * 1.125^2 + 128 ≈ 3925, and 60 * 3925 / 1000 /
		// 8 ≈ 29.4M.
		wFileSize.setText(String.format("%.1fM", seconds * kbps * 0.001f / 8));

		View viewSelectQuality = parentView.findViewById(buttonViewRef);
		viewSelectQuality.setOnClickListener(new VideoQualityClickListener(this, viewSettingSize, maSize, wBitRateRatio));
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.choose_video_quality_dialog;
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The project is fetched here because onViewCreated and bindQualityOption both read its
		// clips and duration.
		project = MediaClipManager.getInstance(context);
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View rootView = activity.findViewById(R.id.video_player);
    VideoView playerContainer = (VideoView) rootView;
		player = playerContainer.getPresenter();

		int viewSettingSize = 0;

    // A saved custom size above 1080 counts as none, in line with the 120P to 1080P range of the
    // custom dialog.
    int customVideoSize = AppPreferences.getPreferences(context).getInt("customVideoSize", 0);
    if (customVideoSize > 1080 /* max supported */)
      customVideoSize = 0;
    int maxVideoSize;

		// maxVideoSize becomes 720 as soon as one check reaches 640. The checks stop at the first
		// true one, so the device is queried only when the screen and the largest opened video are
		// both below 640; that query's result is kept when it is also below 640. For example, a
		// 720x1280 screen has a minimum of 720, so maxVideoSize is 720.
		if (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) >= 640 ||
            AppPreferences.getPreferences(context).getInt("maxOpenedVideoSize", -1) >= 640 ||
            (maxVideoSize = VideoUtils.getMaxVideoResolution(activity)) >= 640) {
			// screen, opened videos or device reach 640P
      maxVideoSize = 720;
		}

    // Only the first clip sets the base frame. For example, 16:9 (≈ 1.778) gives 1138x640, and
    // 9:16 (0.5625) gives 640x1138.
    double aspectRatioProject = project.getClip(0).getAspectRatio();
    if (aspectRatioProject > 1) {
      // base width is 640P
      baseWidth = (int) Math.round(aspectRatioProject * 640);
      baseHeight = 640;
    } else {
      // base height is 640P
      baseWidth = 640;
      baseHeight = (int) Math.round(640 / aspectRatioProject);
    }
		// 3000 kbps is scaled by the base frame area over 640x640. For example, 1138x640 gives
		// 3000 * 1138 * 640 / 409600 = 5334. The long arithmetic keeps the intermediate product of
		// about 2.18 billion from overflowing an int.
		bitRate = (int) (3000L * baseWidth * baseHeight / 640L / 640L);

    // Because maxVideoSize is either 720 or a device value below 640, the recommended size is 720
    // or that lower value.
    recommendedSize = Math.min(720, maxVideoSize);

		List<Integer> defaultVideoSize = new ArrayList<>();
		// Below 640, the recommended row is shown with its own size, and the sign_shareig view
		// moves off the 720P row. Otherwise the recommended row is hidden, and the 720P row shows
		// sign_shareig and textview_recommend.
		if (recommendedSize < 640) {
			// show recommended size from available
			viewSettingSize = recommendedSize;
			bindQualityOption(view, recommendedSize, R.id.btn_vq_recommended, R.id.size_recommended, R.id.video_quality_recommended, 4);
			mBtnVqRecommended.setVisibility(View.VISIBLE);

			TextView text = (TextView) view.findViewById(R.id.video_quality_recommended);
			text.setText(recommendedSize + "P");

			// Recording the recommended size here stops a saved custom size equal to it from
			// showing up as a second row.
			defaultVideoSize.add(viewSettingSize);
			View text2 = mBtnVqRecommended.findViewById(R.id.sign_shareig);
			text2.setVisibility(View.VISIBLE);
			text2 = mBtnVqHigh.findViewById(R.id.sign_shareig);
			text2.setVisibility(View.GONE);
		} else {
			mBtnVqRecommended.setVisibility(View.GONE);
			View text2 = mBtnVqHigh.findViewById(R.id.sign_shareig);
			text2.setVisibility(View.VISIBLE);
			text2 = mBtnVqHigh.findViewById(R.id.textview_recommend);
			text2.setVisibility(View.VISIBLE);
		}

		viewSettingSize = 720;
		bindQualityOption(view, viewSettingSize, R.id.btn_vq_high, R.id.size_high, R.id.video_quality_high, 0);

		viewSettingSize = 640;
		bindQualityOption(view, viewSettingSize, R.id.btn_vq_normal, R.id.size_normal, R.id.video_quality_normal, 1);

		defaultVideoSize.add(720);
		defaultVideoSize.add(640);

		// The custom row appears only for a saved size that differs from every row already shown.
		if (customVideoSize != 0 && !defaultVideoSize.contains(customVideoSize)) {
			mBtnVqCustom.setVisibility(View.VISIBLE);
			TextView customText = (TextView) view.findViewById(R.id.video_quality_custom_title);
			customText.setText(customVideoSize + "P");
			bindQualityOption(view, customVideoSize, R.id.btn_vq_custom, R.id.size_custom, R.id.video_quality_custom_title, 3);
		} else {
			mBtnVqCustom.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public final void dismissSafely() {
		super.dismissSafely();
		Logger.e("TesterLog-Music", "关闭视频质量选择对话框");
		ClipEditEvents.logClipOutEvent("Music_Volume_Dlg");
	}

	@Override
	public final void showSafely(FragmentManager manager) {
		super.showSafely(manager);
		Logger.e("TesterLog-Music", "显示视频质量选择对话框");
		ClipEditEvents.logClipInEvent("Music_Volume_Dlg");
	}

	@OnClick
	public void onClick(View view) {
		switch (view.getId()) {
			// Passes the values computed in onViewCreated, so the custom dialog can estimate file
			// sizes without probing the project and device again.
			case R.id.btn_vq_customize:
				Logger.e("TesterLog-Save", "点击自定义视频大小按钮");
				dismissSafely();
				Bundle bundle = new Bundle();
				bundle.putInt("mRecommandedVideoSize", recommendedSize);
        bundle.putInt("mVideoBitRate", bitRate);
        bundle.putInt("BaseVideoWidth", baseWidth);
        bundle.putInt("BaseVideoHeight", baseHeight);
        EventBusHelper.getInstance();
				ShowDialogEvent param = new ShowDialogEvent(
						CustomVideoSizeDialogFragment.class, bundle, true);
				EventBus.getDefault().post(param);
				break;
		}
	}

	@Override
	public final String getFragmentTag() {
		return "ChooseVideoQualityDialogFragment";
	}

}
