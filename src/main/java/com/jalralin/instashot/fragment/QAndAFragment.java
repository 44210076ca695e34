/*
 * Shows a scrolling list of question-and-answer items from QaItem.createQaItems under a toolbar,
 * as the view half of QAndAPresenter. The presenter colours the toolbar background, the back icon
 * and the title through three setters. Each setter turns a colour resource id into a colour before
 * applying it. Clicks on the back icon go to QAndAClickListener.
 */
package com.jalralin.instashot.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.instashot.adapter.QAndAAdapter;
import com.jalralin.instashot.adapter.QaItem;
import com.jalralin.instashot.fragment.base.MvpFragment;
import com.jalralin.mvp.base.BasePresenter;
import com.jalralin.mvp.presenter.QAndAPresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.view2.QAndAView;
import com.jalralin.utils.ViewUtils;

import videoeditor.videomaker.videostars.starvideos.R;

public class QAndAFragment extends MvpFragment<QAndAView, QAndAPresenter> implements QAndAView {

    @BindView(R.id.btn_back)
    View mToolbar;
    @BindView(R.id.setting_title)
    TextView mText;
    @BindView(R.id.icon_back)
    ImageView mBackImageView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected final QAndAPresenter createPresenter(QAndAView view) {
        return new QAndAPresenter((QAndAView) view);
    }

    @Override
    protected final String getLogTag() {
        return "QAndAFragment";
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_setting_qa_layout;
    }

    @Override
    public void onViewCreated(View v, Bundle s) {
        super.onViewCreated(v, s);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(new QAndAAdapter(QaItem.createQaItems()));
        mBackImageView.setOnClickListener(new QAndAClickListener(this));
    }

    /**
     * Each int here is treated as a colour resource id, not a colour value; the suppression
     * silences lint's resource-type check. Passing an already resolved colour such as 0xFF000000
     * fails the resource lookup.
     */
    @SuppressLint("ResourceType")
    @Override
    public final void setTitleColor(int color) {
        mToolbar.setBackgroundColor(getResources().getColor(color));
    }

    @SuppressLint("ResourceType")
    @Override
    public final void setBackColor(int color) {
        ViewUtils.setImageTint(mBackImageView, getResources().getColor(color));
    }

    @SuppressLint("ResourceType")
    @Override
    public final void setTextColor(int color) {
        mText.setTextColor(getResources().getColor(color));
    }
}
