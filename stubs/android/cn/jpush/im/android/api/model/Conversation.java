// Stand-in for JMessage's cn.jpush.im.android.api.model.Conversation: the signed-in user's view of
// a one-to-one chat of the in-process chat service (see JMessageClient), over the messages the
// service keeps for that pair of users.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final String targetId;
    private final List<Message> messages;

    /**
     * Made by JMessageClient; messages is the pair's list, shared with the other user's view.
     */
    public Conversation(String targetId, List<Message> messages) {
        this.targetId = targetId;
        this.messages = messages;
    }

    /**
     * The other user's name.
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * The messages, oldest first.
     */
    public List<Message> getAllMessage() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * The newest message, or null.
     */
    public Message getLatestMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }
}
