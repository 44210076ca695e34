/*
 * Lists purchases and lets the user consume one, as the view half of ConsumePurchasesPresenter.
 * The presenter fills the screen through showPurchases, setEmptyVisible and setLoading. User
 * actions go back through three listener classes: an item tap calls consumePurchase with its
 * adapter position, the restore text calls the presenter's restorePurchases, and the back icon
 * calls startPage. A progress dialog that cannot be cancelled opens when the view is created.
 */
package com.jalralin.instashot.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.jalralin.instashot.adapter.commonadapter.ConsumePurchasesAdapter;
import com.jalralin.instashot.fragment.base.MvpFragment;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter.ConsumePurchasesPresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.view2.ConsumePurchasesView;
import com.jalralin.utils.ViewUtils;

import java.util.List;

import videoeditor.videomaker.videostars.starvideos.R;

public class ConsumePurchasesFragment extends MvpFragment<ConsumePurchasesView, ConsumePurchasesPresenter> implements ConsumePurchasesView{

    @BindView(R.id.consume_purchases_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_purchases_text)
    AppCompatTextView mNoProductsTextView;
    @BindView(R.id.restore_purchases_text)
    AppCompatTextView mRestoreTextView;
    @BindView(R.id.consume_purchases_back)
    AppCompatImageView mBackImageView;

    /**
     * Created in onViewCreated. showPurchases replaces its whole data set, so a tapped position
     * refers to the most recent list shown.
     */
    private ConsumePurchasesAdapter mAdapter;
    /**
     * Stays null until onViewCreated, and setLoading checks for that, so loading calls made before
     * the view exists are ignored.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected final String getLogTag() {
        return "ConsumePurchasesFragment";
    }

    @Override
    protected final ConsumePurchasesPresenter createPresenter(ConsumePurchasesView view) {
        return new ConsumePurchasesPresenter((ConsumePurchasesView) view);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_consume_purcheses_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Neither back nor an outside touch closes this dialog, so it stays up until
        // setLoading(false, msg) is called.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mBackImageView.setColorFilter(Color.BLACK);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mAdapter = new ConsumePurchasesAdapter(context));
        mAdapter.setOnItemClickListener(new ConsumePurchasesItemClickListener(this));
        // Shown as soon as the view exists, before any message is set. Only setLoading(false, msg)
        // closes it.
        mProgressDialog.show();
        mRestoreTextView.setOnClickListener(new ConsumePurchasesRestoreClickListener(this));
        mBackImageView.setOnClickListener(new ConsumePurchasesBackClickListener(this));
    }

    /**
     * Package-private so the item-click listener in this package can reach it; it passes the
     * adapter position straight to the presenter.
     */
    final void consumePurchase(int position) {
        ((ConsumePurchasesPresenter) presenter).consumePurchase(position);
    }

    @Override
    public final void showPurchases(List<Purchase> list) {
        mAdapter.setNewData(list);
    }

    @Override
    public final void setEmptyVisible(boolean visible) {
        ViewUtils.setVisible(mNoProductsTextView, visible);
    }

    /**
     * Calling with show true sets the message and shows the dialog; if the dialog is already
     * visible, this just updates the text. Calling with show false dismisses it.
     */
    @Override
    public final void setLoading(boolean show, String msg) {
        if (mProgressDialog != null) {
            if (show) {
                mProgressDialog.setMessage(msg);
                mProgressDialog.show();
            } else {
                mProgressDialog.dismiss();
            }
        }
    }
}
