package com.brirodor.app.ui.entity;

/**
 * EventBus message from the video player: whether the video is playing.
 */
public class PlayState {
    private boolean play;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
