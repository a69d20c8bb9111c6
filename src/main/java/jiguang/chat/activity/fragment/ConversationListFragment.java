/*
 * Lists chat conversations in a two-line list. onCreateView builds the list, the adapter and the
 * click handler. onResume reloads the conversations from JMessageClient into the list the adapter
 * reads. A tap starts ChatActivity with the tapped conversation's targetId and no title extra, so
 * the chat screen falls back to showing the id.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirodor.app.R;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import jiguang.chat.activity.ChatActivity;

/**
 * 会话列表: the signed-in user's conversations, latest first, each showing the other user and the
 * last message; a tap opens the chat.
 */
public class ConversationListFragment extends Fragment {

    /**
     * Read by both the adapter and the click handler, so a tapped position matches the row drawn
     * at that position.
     */
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment_conversation_list, container, false);
        ListView listView = root.findViewById(R.id.chat_list);
        // chat_empty shows in place of the list while conversations is empty, for example before
        // onResume's first load or when the user has no conversations.
        listView.setEmptyView(root.findViewById(R.id.chat_empty));
        adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // text1 gets the target id, and text2 the latest message's text, or an empty
                // string when the conversation has no latest message.
                Conversation conversation = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(conversation.getTargetId());
                ((TextView) view.findViewById(android.R.id.text2)).setText(conversation.getLatestMessage() == null ? "" : conversation.getLatestMessage().getContent().getText());
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // targetId is ChatActivity's required extra; without it that screen shows a toast
                // and closes at once.
                intent.putExtra("targetId", conversations.get(position).getTargetId());
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from a chat, its new messages show.
        conversations.clear();
        // A null list is treated the same as no conversations.
        List<Conversation> list = JMessageClient.getConversationList();
        if (list != null) {
            conversations.addAll(list);
        }
        // onResume runs after onCreateView, so the adapter already exists here.
        adapter.notifyDataSetChanged();
    }
}
