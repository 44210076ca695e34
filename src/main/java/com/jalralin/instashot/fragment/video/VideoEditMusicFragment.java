/*
 * Runs the edit panel for one music clip: trim range, volume, fade in and out, copy, delete, apply
 * and cancel. EditMusicPresenter pushes state in through setMediaInfo (fades and volume) and
 * showMediaInfo (trim range and duration), and later calls the smaller setters as values change.
 * User input goes back through onClick, the volume seek bar and a range listener on the trim bar.
 * The volume bar's listener is attached only in setMediaInfo, so no volume changes are reported
 * before the presenter supplies a clip. Apply, delete and copy call the presenter and then
 * startPage with this class.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.fragment.base.MvpFragment;
import com.jalralin.instashot.videoengine.AudioClipInfo;
import com.jalralin.instashot.widget.MusicRangeSeekBar;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter2.EditMusicPresenter;
import com.jalralin.mvp.view.MediaItemView;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.AppUtils;

import java.util.Locale;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoEditMusicFragment extends MvpFragment<MediaItemView, EditMusicPresenter> implements SeekBar.OnSeekBarChangeListener,
        MediaItemView {
    @BindView(R.id.music_text_music)
    TextView mMusicTextMusic;
    @BindView(R.id.music_text_time)
    TextView mMusicTextTime;
    @BindView(R.id.music_time_seekbar)
    MusicRangeSeekBar mMusicTimeSeekbar;
    @BindView(R.id.music_volume_progress)
    TextView mMusicVolume;
    @BindView(R.id.fade_in_music_btn)
    TextView mFadeInLayout;
    @BindView(R.id.fade_out_music_btn)
    TextView mFadeOutLayout;
    @BindView(R.id.music_cut_bar_time)
    TextView mMusicDuration;
    @BindView(R.id.copy_music_btn)
    ImageButton mBtnCopyMusic;
    @BindView(R.id.music_volume_seekbar)
    SeekBar mMusicVolumeSeekbar;
    @BindView(R.id.btn_cancel)
    ImageView mBtnCancel;
    @BindView(R.id.btn_apply)
    ImageView mBtnApply;
    @BindView(R.id.trim_music_layout)
    View trimMusicLayout;

    /**
     * Set false before the base view setup and true after view teardown; not read anywhere in this
     * class.
     */
    private boolean destroyed;

    @Override
    protected EditMusicPresenter createPresenter(MediaItemView view) {
        return new EditMusicPresenter((MediaItemView) view);
    }

    @Override
    protected String getLogTag() {
        return "VideoEditMusicFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trim_music_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        destroyed = false;
        super.onViewCreated(view, savedInstanceState);
        mBtnApply.setColorFilter(getResources().getColor(R.color.normal_icon_color));
        // Cancel gets a fixed opaque grey, while apply takes its color from resources.
        mBtnCancel.setColorFilter(0xFF888888);

        AppUtils.applyTextStyle(mFadeInLayout, context);
        AppUtils.applyTextStyle(mFadeOutLayout, context);
        AppUtils.applyTextStyle(mMusicTextMusic, context);
        AppUtils.applyTextStyle(mMusicTextTime, context);
        mMusicTimeSeekbar.setBackgroundColor(getResources().getColor(R.color.music_seekbar_bg));
        mMusicTimeSeekbar.progressColor = (getResources().getColor(R.color.music_seekbar_progress));
        mMusicTimeSeekbar.setBarColor(getResources().getColor(R.color.music_range_bar_color));

        // swallow all touches on the trim panel
        trimMusicLayout.setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only on a restore from saved state; asks the presenter to push the clip's info into the
        // view again.
        if(savedInstanceState != null) {
            ((EditMusicPresenter) presenter).updateMediaInfo();
            Logger.e("TesterLog-Music", "onViewStateRestored");
        }
    }

    @OnClick
    public void onClick(View v)
    {
        // Ids not listed below fall through and do nothing.
        switch (v.getId()) {
            case R.id.btn_apply:
                ((EditMusicPresenter) presenter).applyEdit();
                startPage(VideoEditMusicFragment.class);
                break;
            case R.id.btn_cancel:
                ((EditMusicPresenter) presenter).openVideoEditMusic();
                break;
            case R.id.delete_music_btn:
                Logger.e("TesterLog-Music", "点击删除音乐按钮");
                Analytics.logEvent(context, "VideoEdit", "Music", "Delete");
                ((EditMusicPresenter) presenter).deleteAudio();
                startPage(VideoEditMusicFragment.class);
                break;
            case R.id.copy_music_btn:
                ((EditMusicPresenter) presenter).editAudio();
                startPage(VideoEditMusicFragment.class);
                break;
            case R.id.fade_in_music_btn:
                // The selection is flipped first and the new state is then sent, so the button and
                // the presenter stay in agreement.
                mFadeInLayout.setSelected(!mFadeInLayout.isSelected());
                ((EditMusicPresenter) presenter).setFadeIn(mFadeInLayout.isSelected());
                break;
            case R.id.fade_out_music_btn:
                mFadeOutLayout.setSelected(!mFadeOutLayout.isSelected());
                ((EditMusicPresenter) presenter).setFadeOut(mFadeOutLayout.isSelected());
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags on the volume bar are forwarded; setProgress in setMediaInfo reports
        // fromUser as false.
        if(seekBar == mMusicVolumeSeekbar && fromUser) {
            ((EditMusicPresenter) presenter).setVolumeProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void setTrackIndex(int volume) {
        // Formats the label with the default locale, unlike setMediaInfo, which passes
        // Locale.ENGLISH.
        mMusicVolume.setText(String.format(getResources().getString(
                R.string.volume_progress), volume));
    }

    @Override
    public void setPositionXY(double offsetFraction, double lengthFraction) {
        // The second argument is passed straight to setEndFraction.
        mMusicTimeSeekbar.setStartFraction(offsetFraction);
        mMusicTimeSeekbar.setEndFraction(lengthFraction);
    }

    @Override
    public void setLabels(String startLabel, String endLabel) {
        if(!TextUtils.isEmpty(startLabel)) {
            mMusicTimeSeekbar.setStartLabel(startLabel);
        }
        if(!TextUtils.isEmpty(endLabel)) {
            mMusicTimeSeekbar.setEndLabel(endLabel);
        }
    }

    @Override
    public void setSeekTime(long seek) {
        mMusicDuration.setText(AppUtils.formatTime(seek));
    }

    @Override
    public void setVolume(float effectStatus) {
        // Moves the trim bar's position marker to the given fraction.
        mMusicTimeSeekbar.setPositionFraction(effectStatus);
    }

    @Override
    public void setMediaInfo(AudioClipInfo info) {
        if(info == null) return;
        // A fade counts as on when its value is 0 or more; only a negative value turns the button
        // off.
        mFadeOutLayout.setSelected(info.fadeOut >= 0);
        mFadeInLayout.setSelected(info.fadeIn >= 0);
        // Scales the 0..1 left volume to a percentage; the cast truncates, e.g. 0.75 gives 75 and
        // 0.999 gives 99.
        int volume = (int) (info.volumeLeft * 100.0F);
        mMusicVolumeSeekbar.setMax(100);
        mMusicVolumeSeekbar.setProgress(volume);
        // Attached after setProgress, so this initial value is never reported back as a change.
        mMusicVolumeSeekbar.setOnSeekBarChangeListener(this);
        mMusicVolume.setText(String.format(Locale.ENGLISH, getResources().getString(
                R.string.volume_progress), volume));
    }

    @Override
    public void showMediaInfo(AudioClipInfo info) {
        if(info == null) return;
        // The bar is reset before the new clip's length and fractions are applied.
        mMusicTimeSeekbar.reset();
        mMusicTimeSeekbar.setOffset(info.offset);
        // Fractions are start and end over the clip length: offset 10000, start 2000 and end 8000
        // give 0.2 and 0.8, and the duration label shows 6000. With an offset of 0, the float
        // division yields NaN or infinity.
        mMusicTimeSeekbar.setStartFraction((double) (info.startTime * 1.0f / info.offset));
        mMusicTimeSeekbar.setEndFraction(info.endTime * 1.0f / info.offset);
        mMusicDuration.setText(AppUtils.formatTime(info.endTime - info.startTime));
        // A new listener wrapping this fragment is set on every call.
        mMusicTimeSeekbar.setRangeListener(new VideoEditMusicSeekListener(this));
    }

    @Override
    public void onDestroyView() {
        // The range listener is detached before the base teardown runs.
        mMusicTimeSeekbar.setRangeListener(null);
        super.onDestroyView();
        destroyed = true;
    }

}
