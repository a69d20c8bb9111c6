/*
 * Customizes the library's standard video player with its own layout, hidden time labels, a
 * thumbnail overlay that tracks play state, and start-button images chosen per state. Each state
 * change from the library passes through setStateAndUi, which posts a PlayState event on the
 * EventBus default bus. It also passes through updateStartImage, which swaps the button image and
 * the thumbnail visibility. Horizontal seek gestures, double taps and the seek preview dialog are
 * disabled.
 */
package com.brirodor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.brirodor.app.R;
import com.brirodor.app.ui.entity.PlayState;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述 视频播放控件
 **/

public class MyVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Thumbnail overlay found in the player's layout; it is returned as the thumb view and shown
     * or hidden in updateStartImage.
     */
    private ImageView ivThumb;
    /**
     * Set only by the one- and two-argument constructors. It stays null with the fullFlag
     * constructor, which makes onClickUiToggle skip its extra logic.
     */
    private Context mContext;

    public MyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        init();
    }

    private void init() {
        // Runs after the superclass constructor, so the library's views already exist. The start
        // button begins hidden.
        mCurrentTimeTextView.setVisibility(GONE);
        mTotalTimeTextView.setVisibility(GONE);
        setViewShowState(mStartButton, GONE);
        ivThumb = (ImageView) findViewById(R.id.ivThumb);
    }

    public MyVideoPlayer(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_video;
    }

    public View getProgressView() {
        return mProgressBar;
    }

    @Override
    public ImageView getThumbImageView() {
        return ivThumb;
    }

    /**
     * 重写修改UI更改的监听，在这里面修改ui
     */
    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        Log.e("TAG", "mCurrentState====" + state);
        //暂停，播放的状态
        PlayState playState = new PlayState();
        // State 5 reports paused and state 2 playing; any other state still posts a PlayState
        // whose play value is left at its default.
        if (state == 5) {
            playState.setPlay(false);
        }else if (state == 2){
            playState.setPlay(true);
        }
        EventBus.getDefault().post(playState);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    public void onStartButtonClick() {
        mStartButton.performClick();
    }

    @Override
    protected void updateStartImage() {
        // Only an ImageView start button is restyled, and states outside the five handled keep the
        // current image and thumbnail visibility.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == 2) {
                imageView.setImageResource(R.mipmap.btn_zanting);
                ivThumb.setVisibility(View.GONE);
            } else if (mCurrentState == 5) {
                imageView.setImageResource(R.mipmap.btn_bofang);
                mStartButton.setVisibility(View.VISIBLE);
                ivThumb.setVisibility(View.VISIBLE);
            } else if (mCurrentState == 1) {
                imageView.setImageResource(R.mipmap.btn_zanting);
                ivThumb.setVisibility(View.GONE);
            } else if (mCurrentState == 0) {
                imageView.setImageResource(R.mipmap.btn_bofang);
                ivThumb.setVisibility(View.VISIBLE);
            } else if (mCurrentState == 6) {
                imageView.setImageResource(R.mipmap.btn_bofang);
                ivThumb.setVisibility(View.VISIBLE);
            }
        }
        Log.e("TAG", "mCurrentState====" + isInPlayingState());
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        super.touchSurfaceMove(deltaX, deltaY, y);
        // Clearing the flag after super stops horizontal drags from turning into a seek.
        mChangePosition = false;
    }

    /**
     * Left empty so a double tap does nothing.
     */
    @Override
    protected void touchDoubleUp() {

    }

    /**
     * 全屏逻辑，和显示
     */
    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        if (mContext != null) {
            // A tap first reveals a hidden start button; a tap while the button is visible
            // switches to the full-screen window.
            if (mStartButton.getVisibility() == INVISIBLE || mStartButton.getVisibility() == GONE) {
                mStartButton.setVisibility(View.VISIBLE);
            } else {
                startWindowFullscreen(mContext, false, true);
            }
        }
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        //不展示滑动快进
    }

}
