/*
 * Text editing panel that wires its own cancel, apply and three tab buttons (keyboard, font,
 * color), plus the alignment buttons in the activity's text_align_box, to onClick, which forwards
 * actions to VideoTextPresenter2. The keyboard tab hides the bottom child area and clears the
 * child fragment back stack. The color and font tabs hide the keyboard, show that area and swap in
 * VideoTextColorPanel or VideoTextFontPanel. The presenter calls back through setAlignment,
 * setBold and setItalic to mark alignment buttons and to enable or dim two of the tabs. Saved
 * state is handed to the presenter on recreation, every resume posts a ResumeEvent, and a
 * SelectTextEvent picks a text item by index.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;

import com.jalralin.baseutils.util.Logger;
import com.jalralin.event.ResumeEvent;
import com.jalralin.event.SelectTextEvent;
import com.jalralin.graphicproc.utils.AspectRatioUtils;
import com.jalralin.instashot.fragment.utils.FragmentHelper;
import com.jalralin.mvp.base.BaseEditPresenter;
import com.jalralin.mvp.editview.EditView;
import com.jalralin.mvp.presenter2.VideoTextPresenter2;
import com.jalralin.mvp.view.TextAlignView;
import com.jalralin.utils.Analytics;
import com.jalralin.utils.ReportLogger;
import com.jalralin.utils.EventBusHelper;
import com.jalralin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import videoeditor.videomaker.videostars.starvideos.R;

public class VideoTextFragment extends BaseVideoEditFragment<TextAlignView, VideoTextPresenter2> implements View.OnClickListener, TextAlignView {
    private final String TAG = "VideoTextFragment";
    @BindView(R.id.btn_cancel)
    ImageButton mBtnCancel;
    @BindView(R.id.btn_apply)
    ImageButton mBtnApply;
    @BindView(R.id.text_keyboard_btn)
    ImageButton mTextKeyboardBtn;
    @BindView(R.id.text_font_btn)
    ImageButton mTextFontBtn;
    @BindView(R.id.text_color_btn)
    ImageButton mTextColorBtn;
    @BindView(R.id.bottom_child_layout)
    FrameLayout mBottomChildLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_text_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e(TAG, "onViewCreated: ");
        // Presenter state is restored only when the fragment is being recreated; a fresh open
        // passes a null bundle and skips this.
        if (savedInstanceState != null) {
            ((VideoTextPresenter2) presenter).onRestoreInstanceState(savedInstanceState);
        }
        ViewUtils.setClickListenerSafe(mBtnCancel, this);
        ViewUtils.setClickListenerSafe(mBtnApply, this);

        ViewUtils.setClickListenerSafe(mTextKeyboardBtn, this);
        ViewUtils.setClickListenerSafe(mTextFontBtn, this);
        ViewUtils.setClickListenerSafe(mTextColorBtn, this);

        ViewUtils.setImageTint(mBtnCancel, getResources().getColor(R.color.gray_btn_color));
        ViewUtils.setImageTint(mBtnApply, getResources().getColor(R.color.normal_icon_color));

        // These buttons belong to the activity's text_align_box, so they outlive this fragment's
        // view. Their clicks arrive in this fragment's onClick until onDestroyView clears them.
        final View btnAlignMiddle = contentLayout.findViewById(R.id.btn_align_middle);
        // contentLayout is used without a null check, so the activity layout must contain
        // text_align_box by the time BaseEditFragment.onViewCreated has run.
        final View btnAlignLeft = contentLayout.findViewById(R.id.btn_align_left);
        final View btnAlignRight = contentLayout.findViewById(R.id.btn_align_right);
        ViewUtils.setClickListenerSafe(btnAlignMiddle, this);
        ViewUtils.setClickListenerSafe(btnAlignLeft, this);
        ViewUtils.setClickListenerSafe(btnAlignRight, this);

        // The alignment box stays shown for the lifetime of this view and is hidden again in
        // onDestroyView.
        ViewUtils.setVisible(contentLayout, true);

        // The keyboard tab starts selected, matching the icons that the keyboard branch of onClick
        // sets.
        ViewUtils.setImageResourceSafe(mTextKeyboardBtn, R.drawable.icon_keyboard_selected);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewUtils.setClickListenerSafe(contentLayout.findViewById(R.id.btn_align_middle), null);
        ViewUtils.setClickListenerSafe(contentLayout.findViewById(R.id.btn_align_left), null);
        ViewUtils.setClickListenerSafe(contentLayout.findViewById(R.id.btn_align_right), null);
        // Hiding the box here keeps it from showing after this panel's view is gone.
        ViewUtils.setVisible(contentLayout, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel and apply both call showFragment with this class first and differ only in
                // the presenter call that follows: onBackPressed for cancel, onDoneClick for
                // apply.
                showFragment(VideoTextFragment.class);
                ((VideoTextPresenter2) presenter).onBackPressed();
                break;
            case R.id.btn_apply:
                showFragment(VideoTextFragment.class);
                ((VideoTextPresenter2) presenter).onDoneClick();
                break;
            // The three alignment cases each log one label to Analytics and ReportLogger and then
            // set the presenter's alignment. Left maps to ALIGN_NORMAL and right to
            // ALIGN_OPPOSITE, which Android resolves against the text direction, so in
            // right-to-left text they land on the opposite sides.
            case R.id.btn_align_left:
                //给Left按钮打点
                String textAlignmentLeftLog = "TextAlignmentLeft";
                Analytics.logEvent(context, "Text", "VideoTextFragment", textAlignmentLeftLog);
                ReportLogger.appendLog(textAlignmentLeftLog);
                Logger.e("TesterLog-Text", "点击字体Left对齐");
                ((VideoTextPresenter2) presenter).setTextAlignment(Layout.Alignment.ALIGN_NORMAL);
                break;
            case R.id.btn_align_middle:
                //给Middle按钮打点
                String textAlignmentMiddleLog = "TextAlignmentMiddle";
                Analytics.logEvent(context, "Text","VideoTextFragment", textAlignmentMiddleLog);
                ReportLogger.appendLog(textAlignmentMiddleLog);
                Logger.e("TesterLog-Text", "点击字体Middle对齐按钮");
                ((VideoTextPresenter2) presenter).setTextAlignment(Layout.Alignment.ALIGN_CENTER);
                break;
            case R.id.btn_align_right:
                //给Right按钮打点
                String textAlignmentRightLog = "TextAlignmentRight";
                Analytics.logEvent(context, "Text","VideoTextFragment", textAlignmentRightLog);
                ReportLogger.appendLog(textAlignmentRightLog);
                Logger.e("TesterLog-Text", "点击字体Right对齐");
                ((VideoTextPresenter2) presenter).setTextAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                break;

            // setupTextItem runs before the icons change; the bottom area is then hidden and the
            // child stack emptied, so no font or color panel remains.
            case R.id.text_keyboard_btn:
                ((VideoTextPresenter2) presenter).setupTextItem();
                Logger.e(TAG, "text_keyboard_btn");
                Logger.e("TesterLog-Text", "点击打字键盘Tab");
                ViewUtils.setImageResourceSafe(mTextKeyboardBtn, R.drawable.icon_keyboard_selected);
                ViewUtils.setImageResourceSafe(mTextColorBtn, R.drawable.icon_fontstyle);
                ViewUtils.setImageResourceSafe(mTextFontBtn, R.drawable.icon_font);
                ViewUtils.setVisible(mBottomChildLayout, false);
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the child back
                // stack.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;

            case R.id.text_color_btn:
                ((VideoTextPresenter2) presenter).hideKeyboard();
                Logger.e("TesterLog-Text", "点击改变字体颜色Tab");
                ViewUtils.setVisible(mBottomChildLayout, true);

                ViewUtils.setImageResourceSafe(mTextKeyboardBtn, R.drawable.icon_keyboard);
                ViewUtils.setImageResourceSafe(mTextColorBtn, R.drawable.icon_fontstyle_selected);
                ViewUtils.setImageResourceSafe(mTextFontBtn, R.drawable.icon_font);
                // The child stack is emptied before the replace, so moving between the color and
                // font tabs starts each panel from an empty stack.
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentHelper.replaceChildFragment(context, getChildFragmentManager(), VideoTextColorPanel.class);
                break;
            case R.id.text_font_btn:
                ((VideoTextPresenter2) presenter).hideKeyboard();
                Logger.e("TesterLog-Text", "点击字体样式Tab");
                ViewUtils.setVisible(mBottomChildLayout, true);
                ViewUtils.setImageResourceSafe(mTextKeyboardBtn, R.drawable.icon_keyboard);
                ViewUtils.setImageResourceSafe(mTextColorBtn, R.drawable.icon_fontstyle);
                ViewUtils.setImageResourceSafe(mTextFontBtn, R.drawable.icon_font_selected);
                getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentHelper.replaceChildFragment(context, getChildFragmentManager(), VideoTextFontPanel.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected VideoTextPresenter2 createPresenter(TextAlignView view) {
        // editText is assigned only in BaseEditFragment.onViewCreated, from the activity's
        // edittext_input; the presenter receives whatever the field holds when this method is
        // called.
        return new VideoTextPresenter2((TextAlignView) view, editText);
    }

    @Override
    protected boolean isDragEnabled() {
        // Returning true lets BaseEditFragment.setDragListener install a callback on the middle
        // layout for this panel.
        return true;
    }

    @Override
    protected boolean shouldRestoreTrack() {
        return true;
    }

    @Override
    protected boolean isSwapEnabled() {
        return false;
    }

    @Override
    protected boolean isInTrimOrSwapFragment() {
        return false;
    }

    @Override
    protected boolean shouldShowEditControls() {
        return false;
    }

    @Override
    public final Rect getRect() {
        return AspectRatioUtils.computeRect(context, 0);
    }

    @Override
    protected boolean isClipDragEnabled() {
        return false;
    }

    @Override
    public final void setAlignment(int align, Layout.Alignment alignment) {
        // A non-positive align passes null to updateAlignButtons instead of the alignment; for
        // example, align 0 with ALIGN_CENTER still sends null, while align 1 sends ALIGN_CENTER.
        ViewUtils.updateAlignButtons(contentLayout, align <= 0 ? null : alignment);
    }

    @Override
    public final void setBold(boolean enabled) {
        // setBold governs the color tab. When enabled, this fragment is attached as its listener
        // at full alpha 255; when disabled, the listener is removed and the icon is dimmed to 51,
        // a fifth of 255, so taps do nothing.
        ViewUtils.setClickListenerSafe(mTextColorBtn, enabled ? this : null);
        ViewUtils.setImageAlphaCompat(mTextColorBtn, enabled ? 255 : 51);
    }

    @Override
    public final void setItalic(boolean enabled) {
        // setItalic does the same for the font tab button.
        ViewUtils.setClickListenerSafe(mTextFontBtn, enabled ? this : null);
        ViewUtils.setImageAlphaCompat(mTextFontBtn, enabled ? 255 : 51);
    }

    /**
     * Back from the host does what the cancel button does: it closes the panel and cancels, it
     * does not apply.
     */
    @Override
    public final void onBackPressed() {
        showFragment(VideoTextFragment.class);
        ((VideoTextPresenter2) presenter).onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.getInstance();
        // Each resume, including a return from another screen, posts a new ResumeEvent on the
        // default bus.
        EventBus.getDefault().post(new ResumeEvent());
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * EventBus calls this only while the fragment is registered with the bus; event.index goes
     * unchanged to selectTextItem.
     */
    @Subscribe
    public void onEvent(SelectTextEvent event) {
        ((VideoTextPresenter2) presenter).selectTextItem(event.index);
    }
}
