/*
 * Lets the user type a custom export size and shows the estimated file size while they type.
 * Arguments from the quality dialog supply the recommended size, bitrate and base frame. The text
 * field starts at the recommended size with the keyboard up, and each edit goes through
 * onTextChanged to updateSizeHint, which enables OK and shows the estimate only for 120 to 1080.
 * On teardown playback restarts, and if sizeConfirmed is still false, the quality dialog is posted
 * again on the default EventBus.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.ShowDialogEvent;
import com.jalralin.instashot.common.MediaClipManager;
import com.jalralin.instashot.fragment.dialog.BaseDialogFragment;
import com.jalralin.instashot.analytics.ClipEditEvents;
import com.jalralin.mvp.presenter2.VideoPlayer2;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.utils.AppUtils;
import com.jalralin.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBus;

import videoeditor.videomaker.videostars.starvideos.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CustomVideoSizeDialogFragment extends BaseDialogFragment
		implements TextWatcher {

  private VideoPlayer2 player;
  private MediaClipManager project;

	@BindView(R.id.edit_text_video_size)
	EditText mVideoSizeEditText;
	@BindView(R.id.video_size_range_hint)
	TextView mVideoSizeRangeHint;
	@BindView(R.id.btn_ok)
	Button mBtnOk;
	@BindView(R.id.btn_cancel)
	Button mBtnCancel;
	@BindView(R.id.text_video_file_size)
	TextView mTextVideoFileSize;
  private int recommendedSize;
  int bitRate;
  int baseWidth;   // ref project' aspect ratio and a certain video size
  int baseHeight;

  int currentSize;
	/**
	 * Set to false when the view is created; onDestroyView reopens the quality dialog unless this
	 * has become true by then.
	 */
	boolean sizeConfirmed;

	@Override
	protected final int getLayoutId() {
		return R.layout.custom_video_size_dialog;
	}

	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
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

	/**
	 * Sizes outside 120 to 1080, including the 0 left by a failed parse, disable OK and hide the
	 * estimate.
	 */
	private void updateSizeHint(int newValue) {
		boolean okEnabled = true;
    int minValue = 120;
    int maxValue = 1080;
		if (newValue > maxValue || newValue < minValue) {
			okEnabled = false;
		}
		setOkEnabled(okEnabled);
		if (!okEnabled) {
			// hide filesize after out of range
			mTextVideoFileSize.setVisibility(View.INVISIBLE);
		} else {
			// The typed size goes through AppUtils.alignSize before the ratio to 640 is taken, so
			// the estimate is for the aligned size.
			float wBitRateRatio = AppUtils.alignSize((double) newValue) / 640f;
			// The kb/s unit really is kilobits per second, but the unit M means megabytes.
      float seconds = project.getTotalDuration() / 1000L * 0.001f;
      // For example, 1080 with bitRate 3000, if alignSize leaves it unchanged, gives a ratio of
      // 1.6875 and kbps ≈ 3000 * 2.848 + 128 ≈ 8671.
      float kbps = wBitRateRatio * (bitRate * wBitRateRatio) + 128/*audio bitrate*/;
      mTextVideoFileSize.setText(String.format("%.1fM", kbps * seconds * 0.001f / 8));
			mTextVideoFileSize.setVisibility(View.VISIBLE);
		}
	}

	// enable or disable the OK button
	private void setOkEnabled(boolean enable) {
		// Both clickable and enabled are set, and the text switches to the hint colour, so a
		// disabled OK also looks disabled.
		mBtnOk.setClickable(enable);
		mBtnOk.setEnabled(enable);
    if (enable) {
      mBtnOk.setTextColor(getResources().getColor(R.color.custom_video_size_dialog_btn_text_color));
    } else {
     mBtnOk.setTextColor(getResources().getColor(R.color.custom_video_size_dialog_range_hint_text_color));
    }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle arg = getArguments();
		// Without arguments, all four values stay 0; the field then starts at 0, and
		// updateSizeHint disables OK.
		if(arg != null){
      recommendedSize = arg.getInt("mRecommandedVideoSize", 720);
      bitRate = arg.getInt("mVideoBitRate", 0);
      baseWidth = arg.getInt("BaseVideoWidth", 0);
      baseHeight = arg.getInt("BaseVideoHeight", 0);
      currentSize = recommendedSize;
		}
		player = ((VideoView) activity.findViewById(R.id.video_player)).getPresenter();
		Logger.e("TesterLog-Save", "显示自定义视频保存大小对话框");

    mVideoSizeRangeHint.setText("120P - 1080P");

    Dialog dialog = getDialog();
    InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Clearing these flags lets the dialog window take focus and keyboard input, and the input
    // mode keeps the keyboard showing while the dialog is up.
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// set recommended size into EditText
		mVideoSizeEditText.setText(String.valueOf(recommendedSize));
    mVideoSizeEditText.requestFocus();
    mVideoSizeEditText.selectAll();
    // The listener is added after the starting text is set, so that value does not fire
    // onTextChanged; updateSizeHint is called directly at the end instead.
    mVideoSizeEditText.addTextChangedListener(this);
    im.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		// OK is enabled first, and updateSizeHint(currentSize) then settles its real state for the
		// starting size.
		setOkEnabled(true);
		sizeConfirmed = false;
		mBtnOk.setOnClickListener(new CustomVideoSizeOkClickListener(this, im));
		AppUtils.applyTextStyle(mBtnCancel, activity);
		mBtnCancel.setOnClickListener(new CustomVideoSizeCancelClickListener(this));
		updateSizeHint(currentSize);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
    // Playback restarts on every teardown, whether the size was confirmed or not.
    player.start();
    mVideoSizeEditText.clearFocus(); // make sure keyboard be closed
    InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    im.hideSoftInputFromWindow(mVideoSizeEditText.getWindowToken(), 0);

		// A cancel sends the user back to the quality dialog, with no arguments in the event.
		if (!sizeConfirmed) {
			// the dialog is canceled ...
      EventBusHelper.getInstance();
      ShowDialogEvent param = new ShowDialogEvent(
          ChooseVideoQualityDialogFragment.class, null, true);
      EventBus.getDefault().post(param);
		}
	}

	@Override
	public final String getFragmentTag() {
		return "CustomVideoSizeDialogFragment";
	}

	@Override
	public final void dismissSafely() {
		super.dismissSafely();
		Logger.e("TesterLog-Music", "关闭音量调节对话框");
		ClipEditEvents.logClipOutEvent("Music_Volume_Dlg");
	}

	@Override
	public final void showSafely(FragmentManager manager) {
		super.showSafely(manager);
		Logger.e("TesterLog-Music", "显示音量调节对话框");
		ClipEditEvents.logClipInEvent("Music_Volume_Dlg");
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
		// Empty text, non-numeric text, or digits beyond the int range leave 0, which
		// updateSizeHint treats as out of range.
		int newVideoSize = 0;
    String currValue = cs.toString();
    try {
      newVideoSize = Integer.parseInt(currValue, 10);
    } catch (NumberFormatException e) {
      ThrowableExtension.printStackTrace(e); // parse failed
    }

		updateSizeHint(newVideoSize);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
