/*
 * A one-to-one chat screen over JMessageClient. onCreate reads the target user from the intent,
 * builds the list and the send button, then loads the conversation with refresh. send creates and
 * sends a text message, and its completion callback clears the input and calls refresh again.
 * refresh reloads the whole conversation into the shared messages list and scrolls to the end.
 */
package jiguang.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.frame.utils.XToastUtil;
import com.base.frame.weigt.Toolbar;
import com.brirodor.app.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

/**
 * 单聊: the messages exchanged with the user named by the "targetId" extra, and a box to send text.
 * "conv_title" (optional) is shown as the title.
 */
public class ChatActivity extends BaseActivity {

    private String targetId;
    private String title;
    private ListView mListView;
    private EditText edContent;
    /**
     * The adapter's backing list. It is cleared and refilled in place and never replaced, because
     * the adapter keeps this exact list.
     */
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        targetId = getIntent().getStringExtra("targetId");
        // A missing or empty extra ends here, before any view is looked up, so nothing else in
        // onCreate runs.
        if (TextUtils.isEmpty(targetId)) {
            XToastUtil.showToast(this, "聊天对象不存在");
            finish();
            return;
        }
        title = getIntent().getStringExtra("conv_title");
        // Falls back to the target's user name, which also becomes the label on the other side's
        // rows.
        if (TextUtils.isEmpty(title)) {
            title = targetId;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = findViewById(R.id.chat_list);
        edContent = findViewById(R.id.chat_input);
        adapter = new ArrayAdapter<Message>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and writes the item's toString
                // into text1; both texts are overwritten just below.
                View view = super.getView(position, convertView, parent);
                Message message = getItem(position);
                // A message counts as mine when its sender is not the target, so in a single chat
                // the signed-in user's messages get the label 我.
                boolean mine = !TextUtils.equals(message.getFromUser().getUserName(), targetId);
                ((TextView) view.findViewById(android.R.id.text1)).setText(mine ? "我" : title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getContent().getText());
                return view;
            }
        };
        mListView.setAdapter(adapter);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Must run after the adapter is created, because refresh calls notifyDataSetChanged on it.
        refresh();
    }

    private void send() {
        String text = edContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            XToastUtil.showToast(this, "请输入内容");
            return;
        }
        Message message = JMessageClient.createSingleTextMessage(targetId, text);
        // A null message is taken to mean no chat user is signed in, and the same toast as
        // BaseActivity's is shown.
        if (message == null) {
            XToastUtil.showToast(this, "聊天未登录，请重新登录");
            return;
        }
        message.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // A code of 0 is success. The input is cleared only then, so text that failed to
                // send stays in the box to be sent again.
                if (responseCode == 0) {
                    edContent.setText("");
                    refresh();
                } else {
                    XToastUtil.showToast(ChatActivity.this, "发送失败");
                }
            }
        });
        // The callback is attached before sending, so it is already in place when the send
        // completes.
        JMessageClient.sendMessage(message);
    }

    private void refresh() {
        // A null conversation leaves the list empty.
        Conversation conversation = JMessageClient.getSingleConversation(targetId);
        messages.clear();
        if (conversation != null) {
            messages.addAll(conversation.getAllMessage());
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Selecting the last index keeps the newest message in view; for example, 5 messages
            // select position 4.
            mListView.setSelection(messages.size() - 1);
        }
    }
}
