/*
 * Fills banner pages with either a Glide-loaded image or a new video player, chosen by the type of
 * view the banner hands in. Each video page gets its own MyVideoPlayer, which is added to players.
 * The player field holds only the most recently created one, so onPause, onResume and isPlaying
 * act on that last player. onClickStarButton pauses all of them.
 */
package com.brirodor.app.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brirodor.app.widget.MyVideoPlayer;
import com.youth.banner.loader.VideoLoader;

import java.util.ArrayList;
import java.util.List;

public class MyVideoLoader extends VideoLoader {
    private MyVideoPlayer player;

    private  List<MyVideoPlayer> players = new ArrayList<>();
    @Override
    public void displayImage(Context context, Object path, View view) {
        // The path must be a String; for a video page it may be the video and cover addresses
        // joined by a pipe.
        String filePath = (String) path;
        Log.e("TAG","图片："+filePath);
        if (view instanceof ImageView){
            Log.e("TAG","图片：");
            ImageView imageView= (ImageView) view;
            Glide.with(context).load(path).into(imageView);
        }else {
            // Any view that is not an ImageView is cast to FrameLayout to host the player.
            FrameLayout frameLayout= (FrameLayout) view;
            player = new MyVideoPlayer(context);
            frameLayout.addView(player);
            players.add(player);
            // 路径格式为 "视频地址|封面图地址"
            String[] split = filePath.split("\\|");
            // Example: a.mp4|c.jpg splits into video a.mp4 and cover c.jpg. A path with no pipe
            // leaves the whole path in split[0] and loads no cover. Both branches hide the back,
            // fullscreen and progress controls.
            if (filePath.contains("|") && split.length>=2){
                    ImageView imageView = player.getThumbImageView();
                    Log.e("TAG","显示视频图片："+split[1]);
                    Log.e("TAG","显示视频图片filePath："+filePath);
                    Glide.with(context).load(split[1]).into(imageView);
                    player.getBackButton().setVisibility(View.GONE);
                    player.setUp(split[0],true,"");
                    player.getFullscreenButton().setVisibility(View.GONE);
                    player.getProgressView().setVisibility(View.GONE);
                }else {
                    player.getBackButton().setVisibility(View.GONE);
                    player.setUp(split[0],true,"");
                    player.getFullscreenButton().setVisibility(View.GONE);
                    player.getProgressView().setVisibility(View.GONE);
                }
        }
    }
    public void onClickStarButton() {
        for (int i = 0; i <players.size(); i++) {
            players.get(i).onVideoPause();
        }
    }
    public void onPause 	(	) {
        if (player!=null)
            player.onVideoPause();
    }

    public void onResume 	(	) {
        if (player!=null)
            player.onVideoResume();
    }

    public boolean isPlaying(){
        // Returns false until a video page has been built.
        return player != null? player.isInPlayingState():false;
    }
}
