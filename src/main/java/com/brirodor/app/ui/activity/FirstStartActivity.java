/*
 * Shows a four-page image guide on the app's first start, and otherwise goes straight to
 * MainActivity. The guide is left by dragging past the last page. onPageSelected records whether
 * the last page is showing, onPageScrollStateChanged records whether a drag is under way, and
 * onPageScrolled starts MainActivity when both hold and the page has not moved.
 */
package com.brirodor.app.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.base.frame.utils.XAppUtil;
import com.base.frame.weigt.adapter.XViewPagerAdapter;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_start)
public class FirstStartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @ViewInject(R.id.viewPager)
    private ViewPager mViewPager;

    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * Cleared before the first jump, so repeated scroll events during the same drag start
     * MainActivity only once.
     */
    private boolean canJumpPage = true;
    private ArrayList<View> mListViews;


    @Override
    public void getData() {
        if (XAppUtil.isFirstStart(this, this.getPackageName())) {
            initData();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void initView() {

    }

    private void initData() {

        LayoutInflater inflater = LayoutInflater.from(this);

        mListViews = new ArrayList<>();
        // Every page reuses the start_one layout, and index i picks img1 to img4, so the loop
        // bound and the image choices must change together.
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.start_one, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            if (i == 0)
                imageView.setImageResource(R.mipmap.img1);
            else if (i == 1)
                imageView.setImageResource(R.mipmap.img2);
            else if (i == 2)
                imageView.setImageResource(R.mipmap.img3);
            else if (i == 3)
                imageView.setImageResource(R.mipmap.img4);
            mListViews.add(view);
        }

        XViewPagerAdapter adapter = new XViewPagerAdapter(this, mListViews);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        // On the last page there is nothing further to scroll to, so dragging onward leaves
        // positionOffsetPixels at 0; this combination is taken as the wish to leave the guide.
        if (isLastPage && isDragPage && positionOffsetPixels == 0) {
            if (canJumpPage) {
                canJumpPage = false;
                JumpToNext();
            }
        }
    }

    private void JumpToNext() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onPageSelected(int position) {
        // With four pages, this is true only for position 3.
        isLastPage = (position == mListViews.size() - 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isDragPage = (state == ViewPager.SCROLL_STATE_DRAGGING);
    }

}
