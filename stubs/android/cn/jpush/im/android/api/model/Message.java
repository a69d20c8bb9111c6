// Stand-in for JMessage's cn.jpush.im.android.api.model.Message: a text message of the in-process
// chat service, made by JMessageClient.createSingleTextMessage and sent by JMessageClient.sendMessage.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.api.BasicCallback;

public class Message {

    private final UserInfo fromUser;
    private final String targetName;
    private final TextContent content;
    private long createTime;
    private BasicCallback sendCompleteCallback;

    public Message(UserInfo fromUser, String targetName, TextContent content) {
        this.fromUser = fromUser;
        this.targetName = targetName;
        this.content = content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /**
     * The user name the message goes to.
     */
    public String getTargetName() {
        return targetName;
    }

    public TextContent getContent() {
        return content;
    }

    /**
     * When it was sent (milliseconds), 0 before.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Told the result when JMessageClient.sendMessage has handled this message.
     */
    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }
}
