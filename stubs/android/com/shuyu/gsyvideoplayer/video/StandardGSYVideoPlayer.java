// Stand-in for GSYVideoPlayer (not served): a plain video player view. The platform VideoView plays
// the url given to setUp; over it sit the thumbnail, the subclass layout (getLayoutId), a top bar
// (back, title), a start button and a bottom bar (time, seek bar, total, fullscreen). The states
// are the library's (0 normal, 1 preparing, 2 playing, 5 paused, 6 completed, 7 error). A tap
// toggles the bars, a double tap plays or pauses, a horizontal drag seeks.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Locale;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    /** True while a horizontal drag is seeking. */
    protected boolean mChangePosition;
    protected boolean mIfCurrentIsFullscreen;

    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mThumbImageView;

    private FrameLayout mSurfaceContainer;
    private VideoView mVideoView;
    private GestureDetector mGestureDetector;
    private String mUrl;
    private boolean mCache;
    private String mTitle;
    private int mThreshold;
    private float mDownX;
    private int mDownPosition;
    private int mSeekTimePosition;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null && mCurrentState == CURRENT_STATE_PLAYING) {
                showPosition(mVideoView.getCurrentPosition(), mVideoView.getDuration());
                postDelayed(this, 1000);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        build(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        build(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setBackgroundColor(Color.BLACK);
        mSurfaceContainer = new FrameLayout(context);
        addView(mSurfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mThumbImageView = new ImageView(context);
        mThumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The library's getLayoutId returns its standard player layout, which holds these views.
        // This stub builds the bars in code and inflates a layout only when a subclass returns a
        // nonzero id.
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        mTopContainer = top;
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        mStartButton = start;
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = timeText(context);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mTotalTimeTextView = timeText(context);
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        bottom.addView(mCurrentTimeTextView);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mTotalTimeTextView);
        bottom.addView(mFullscreenButton);
        mBottomContainer = bottom;
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getContext(), true, true);
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the library the back button leaves fullscreen through its own restore path.
                // Here it pauses the fullscreen copy and removes it from its parent, and the
                // inline player stays paused.
                if (mIfCurrentIsFullscreen && getParent() != null) {
                    onVideoPause();
                    ((ViewGroup) getParent()).removeView(StandardGSYVideoPlayer.this);
                }
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVideoView != null && mVideoView.getDuration() > 0) {
                    mVideoView.seekTo(seekBar.getProgress() * mVideoView.getDuration() / 100);
                }
            }
        });

        mThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        showPosition(0, 0);
    }

    private TextView timeText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        return text;
    }

    /** A layout inflated over the video (0 for none). */
    public int getLayoutId() {
        return 0;
    }

    public ImageView getThumbImageView() {
        return mThumbImageView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Sets the video to play (not started yet) and the title. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        // The cache flag is only stored and passed to the fullscreen copy. The library uses it to
        // cache the video while it plays, which this stub does not do.
        mCache = cacheWithPlay;
        mTitle = title;
        mTitleTextView.setText(title);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    private void startPlayLogic() {
        if (mVideoView == null) {
            // Playback uses the platform VideoView, one for each player view. The library instead
            // drives one shared player through its video manager.
            mVideoView = new VideoView(getContext());
            mSurfaceContainer.addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mCurrentState == CURRENT_STATE_PREPAREING) {
                        setStateAndUi(CURRENT_STATE_PLAYING);
                    }
                }
            });
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                }
            });
            mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setStateAndUi(CURRENT_STATE_ERROR);
                    return true;
                }
            });
        }
        mVideoView.setVideoURI(Uri.parse(mUrl));
        mVideoView.start();
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    private void clickStartIcon() {
        if (mUrl == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    public void onVideoPause() {
        if (mVideoView != null && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING)) {
            mVideoView.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mVideoView != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mVideoView.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Started and not ended: preparing, playing or paused. */
    public boolean isInPlayingState() {
        return mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != CURRENT_STATE_ERROR;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressTask);
        } else if (state == CURRENT_STATE_NORMAL) {
            showPosition(0, 0);
        }
        mThumbImageView.setVisibility(state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        updateStartImage();
    }

    /** Shows play or pause on the start button. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A tap: shows or hides the top and bottom bars. */
    protected void onClickUiToggle() {
        int visibility = mBottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
        setViewShowState(mTopContainer, visibility);
        setViewShowState(mBottomContainer, visibility);
    }

    /** A double tap: plays or pauses. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /** A drag over the video; while mChangePosition is set it moves the seek target. */
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        // Only the horizontal seek drag is handled. deltaY and y are ignored, so the library's
        // vertical drags for volume and brightness do nothing here.
        if (mChangePosition && mVideoView != null && getWidth() > 0) {
            int total = mVideoView.getDuration();
            mSeekTimePosition = Math.max(0, Math.min(total, mDownPosition + (int) (deltaX * total / getWidth())));
            showProgressDialog(deltaX, stringForTime(mSeekTimePosition), mSeekTimePosition, stringForTime(total), total);
        }
    }

    /** Shows the seek target while dragging. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // The library shows a seek dialog here. This stub writes the seek target into the
        // current-time text and the seek bar instead.
        mCurrentTimeTextView.setText(seekTime);
        if (totalTimeDuration > 0) {
            mProgressBar.setProgress(seekTimePosition * 100 / totalTimeDuration);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mChangePosition = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                if (!mChangePosition && Math.abs(deltaX) > mThreshold && isInPlayingState()) {
                    mChangePosition = true;
                    mDownPosition = mVideoView.getCurrentPosition();
                }
                touchSurfaceMove(deltaX, 0, event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition && mVideoView != null) {
                    mVideoView.seekTo(mSeekTimePosition);
                }
                mChangePosition = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Opens a fullscreen copy of this player (same class, built with fullFlag true) over the
     * activity's content, continuing from here; its back button closes it. The action and status
     * bars are left as they are.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException("fullscreen player needs a (Context, Boolean) constructor", e);
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.setUp(mUrl, mCache, mTitle);
        // The library's fullscreen view takes over the same running player. This stub pauses the
        // inline player, starts a new VideoView in the copy, and seeks it to the saved position,
        // so the video is prepared again.
        if (isInPlayingState() && mVideoView != null) {
            int position = mVideoView.getCurrentPosition();
            onVideoPause();
            full.startPlayLogic();
            full.mVideoView.seekTo(position);
        }
        return full;
    }

    private void showPosition(int position, int duration) {
        mCurrentTimeTextView.setText(stringForTime(position));
        mTotalTimeTextView.setText(stringForTime(duration));
        mProgressBar.setProgress(duration > 0 ? position * 100 / duration : 0);
    }

    private static String stringForTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
