/*
 * Full-screen viewer that pages through the images passed in the intent, with its layout built
 * entirely in code: a black backdrop, a HackyViewPager of PhotoViews, a progress bar with text,
 * and a back button. show() stores the tapped ImageView's geometry in the static mInfo, then
 * starts the activity with no transition. On back press, out() fades the backdrop and animates the
 * current photo toward that stored geometry, and the end of the fade calls finish(). Each page's
 * image is loaded only when that page becomes the primary one.
 */
package com.brirodor.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.frame.pager.HackyViewPager;
import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.ImageEntity;
import com.brirodor.app.utils.XImageUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePlayActivity extends AppCompatActivity {

    private HackyViewPager mViewPager;
    private View mBg;
    /**
     * Both fades are set to 300 ms in onCreate. The out fade's listener ends the activity, so
     * finish() follows the end of the backdrop fade.
     */
    AlphaAnimation in = new AlphaAnimation(0, 1);
    AlphaAnimation out = new AlphaAnimation(1, 0);
    /**
     * True until the exit animation starts. It is separate from the Activity method isFinishing()
     * used in onPause.
     */
    private boolean isFinishing = true;
    private ImageView ivBack;
    public ProgressBar mProgressBar;
    public TextView mProgressBarText;
    private ArrayList<ImageEntity> mDatas;
    private int mPosition;
    private SamplePagerAdapter samplePagerAdapter;
    private final String BASE_PATH = android.os.Environment.getExternalStorageDirectory().getPath() + File.separator;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout layout = new FrameLayout(this);
        mViewPager = new HackyViewPager(this);
        // Keeps up to three pages on each side of the current one attached, so nearby PhotoViews
        // survive swipes.
        mViewPager.setOffscreenPageLimit(3);
        mBg = new View(this);
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }
        });
        mBg.setBackgroundColor(0xff000000);
        // -1 is MATCH_PARENT for width and height, so the black backdrop fills the frame behind
        // the pager.
        layout.addView(mBg, -1, -1);
        layout.addView(mViewPager);
        ivBack = new ImageView(this);
        FrameLayout.LayoutParams ivLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLp.gravity = Gravity.LEFT | Gravity.TOP;
        // Margins are in pixels, which places the back button 65 px below the top edge.
        ivLp.setMargins(0, 65, 10, 0);
        ivBack.setImageResource(R.drawable.ic_write_back);
        ivBack.setLayoutParams(ivLp);
        mProgressBar = new ProgressBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mProgressBarText = new TextView(this);
        mProgressBar.setLayoutParams(layoutParams);
        mProgressBarText.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams textViewParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        textViewParams.setMargins(0, 65, 10, 0);

        layout.addView(mProgressBar);
        layout.addView(mProgressBarText);
        layout.addView(ivBack);
        setContentView(layout);
        // "images" and "position" are the extras written by show(). A missing list leaves the
        // adapter with zero pages.
        mDatas = getIntent().getParcelableArrayListExtra("images");
        mPosition = getIntent().getIntExtra("position", 0);
        // The adapter reads mInfo when it is built, and show() sets that field just before this
        // activity starts.
        samplePagerAdapter = new SamplePagerAdapter(mPosition, mInfo, mDatas,mProgressBarText,mProgressBar);
        mBg.startAnimation(in);
        mViewPager.setAdapter(samplePagerAdapter);
        mViewPager.setCurrentItem(mPosition);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static so that show(), which runs in the calling activity, can pass the thumbnail geometry
     * to the new instance; onPause resets it to null.
     */
    private static Info mInfo;

    /**
     * A null imageView leaves mInfo unchanged. Any exception while building or starting the intent
     * is caught and ignored.
     */
    public static void show(Activity activity, ImageView imageView, ArrayList<ImageEntity> imgs, int position) {
        try {
            Intent intent = new Intent(activity, ImagePlayActivity.class);
            intent.putParcelableArrayListExtra("images", imgs);
            intent.putExtra("position", position);
            if (imageView != null) {
                mInfo = PhotoView.getImageViewInfo(imageView);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        // Turns off the system closing transition only when the activity is really ending,
        // matching the zero transition used in show().
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
        mInfo = null;
    }

    public void onBackPressed() {
        out();
    }

    /**
     * Runs once, because the flag is cleared on the first call and later back presses during the
     * animation do nothing. If setPrimaryItem has not yet supplied a PhotoView, there is nothing
     * to animate and the activity closes at once.
     */
    private void out() {
        if (isFinishing) {
            isFinishing = false;
            if (samplePagerAdapter.getmPhotoView() == null) {
                finish();
                return;
            }
            mBg.startAnimation(out);
            // Photo gestures and pager scrolling are turned off so the image cannot be moved while
            // it animates back.
            samplePagerAdapter.getmPhotoView().disenable();
            mViewPager.setScanScroll(false);
            // The pager is hidden when the photo animation completes, while finish() comes from
            // the end of the backdrop fade.
            samplePagerAdapter.getmPhotoView().animaTo(mInfo, new Runnable() {
                @Override
                public void run() {
                    mViewPager.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Holds the shared progress views and records the current page's PhotoView for out().
     */
    private class SamplePagerAdapter extends PagerAdapter {
        private final int mPosition;
        private final Info mInfo;
        private final ArrayList<ImageEntity> mDatas;
        private PhotoView mPhotoView;
        private final TextView mProgressBarText;
        public ProgressBar mProgressBar;

        public SamplePagerAdapter(int position, Info mInfo, ArrayList<ImageEntity> datas, TextView mProgressBarText, ProgressBar mProgressBar) {
            this.mPosition = position;
            this.mInfo = mInfo;
            this.mDatas = datas;
            this.mProgressBarText=mProgressBarText;
            this.mProgressBar=mProgressBar;
        }

        @Override
        public int getCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates an empty PhotoView. Its image is set later in loadIndex, when the page
            // becomes primary, so off-screen pages stay blank until then.
            PhotoView mImagePhotoView = new PhotoView(container.getContext());
            mImagePhotoView.enable();
            mImagePhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(mImagePhotoView);
            return mImagePhotoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager can call this again for the same page, so the same image may be loaded
            // more than once.
            mPhotoView = (PhotoView) object;
            loadIndex(position);
        }
        boolean isFalst=true;

        public PhotoView getmPhotoView() {
            return mPhotoView;
        }

        private void loadIndex(int index) {
            // The progress views are hidden here and not shown again by this class, so they are
            // not visible while the image loads.
            String photoPath = mDatas.get(index).image;
            mProgressBar.setVisibility(View.GONE);
            mProgressBarText.setVisibility(View.GONE);
            XImageUtils.loadFitImage(getApplicationContext(),photoPath,mPhotoView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // matches each key to its view.
            return view == object;
        }
    }
}
