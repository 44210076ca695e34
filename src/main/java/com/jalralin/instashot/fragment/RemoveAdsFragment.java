/*
 * Shows the remove-ads offer with its price, as the view half of RemoveWatermarkPresenter. When
 * the view is created it colours the status bar on Lollipop and later, wires the buy and cancel
 * buttons to onClick, and fills in the price stored in BillingPrefs. showText and clearText can
 * later update the price text or clear the host's views. Buying calls the presenter's
 * purchaseRemoveAds with the host activity, and cancel calls startPage with this class.
 */
package com.jalralin.instashot.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalralin.baseutils.util.DeviceInfo;
import com.jalralin.baseutils.util.Logger;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.BaseResultActivity;
import com.jalralin.instashot.billing.BillingPrefs;
import com.jalralin.instashot.fragment.base.MvpFragment;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter2.RemoveWatermarkPresenter;
import com.jalralin.mvp.view.TitleView;
import com.jalralin.mvp.view2.BaseView;

import videoeditor.videomaker.videostars.starvideos.R;

public class RemoveAdsFragment extends MvpFragment<TitleView, RemoveWatermarkPresenter> implements View.OnClickListener, TitleView {

    @BindView(R.id.remove_ads_btn)
    View btnRemoveAds;
    @BindView(R.id.fab_action_cancel)
    ImageView btnCancel;
    @BindView(R.id.remove_ads_price_text)
    AppCompatTextView mRemoveAdsPrices;

    @Override
    protected final RemoveWatermarkPresenter createPresenter(TitleView view) {
        return new RemoveWatermarkPresenter((TitleView) view);
    }

    @Override
    protected final String getLogTag() {
        return "RemoveAdsFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_store_removead_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (DeviceInfo.isLollipopOrLater()) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_main));
        }
        btnCancel.setOnClickListener(this);
        btnRemoveAds.setOnClickListener(this);
        showText(BillingPrefs.getRemoveAdsPrice(context));
    }

    /**
     * Sets the status bar to the same status_bar_color_main used in onViewCreated, so the bar
     * keeps that colour after this screen goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DeviceInfo.isLollipopOrLater()) {
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color_main));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remove_ads_btn:
                ((RemoveWatermarkPresenter) presenter).purchaseRemoveAds(getActivity());
                break;
            case R.id.fab_action_cancel:
                startPage(RemoveAdsFragment.class);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing once the fragment is detached or its activity is finishing. The host is checked
     * against BaseActivity and BaseResultActivity separately, so a host that is both gets
     * clearViews called twice.
     */
    @Override
    public final void clearText() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).clearViews();
            }
            if (getActivity() instanceof BaseResultActivity) {
                ((BaseResultActivity) getActivity()).clearViews();
            }
            Logger.e("RemoveAdsFragment", "Buy Remove Ads Successfully, remove ads");
        }
    }

    /**
     * Skipped unless the fragment is added, since getResources needs an attached host. The price
     * fills the placeholder in the remove_ads_buy template.
     */
    @Override
    public final void showText(String price) {
        if (isAdded()) {
            mRemoveAdsPrices.setText(String.format(getResources().getString(R.string.remove_ads_buy), price));
        }
    }
}
