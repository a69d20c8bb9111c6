package jiguang.chat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.base.frame.utils.XToastUtil;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Base of the chat screens: they work for the user signed in to chat, so a screen opened while
 * nobody is says so.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JMessageClient.getMyInfo() == null) {
            XToastUtil.showToast(this, "聊天未登录，请重新登录");
        }
    }
}
