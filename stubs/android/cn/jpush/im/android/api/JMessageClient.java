// Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient: chat is an outside service, so
// this in-process replacement keeps the registered users, the signed-in user and the text messages
// of each pair of users (one conversation per pair) in memory (per process) and answers on the
// main thread with JMessage's result codes.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static final int CODE_SUCCESS = 0;
    /** login: the user is not registered */
    public static final int CODE_USER_NOT_EXIST = 801003;
    /** login: the password does not match */
    public static final int CODE_INVALID_PASSWORD = 801004;
    /** register: the user name is taken */
    public static final int CODE_USER_EXIST = 898001;
    /** sendMessage: no user is signed in, or the message is not from the signed-in user */
    public static final int CODE_NOT_LOGIN = 871300;

    /** user name -> password */
    private static final Map<String, String> users = new HashMap<>();
    private static UserInfo myInfo;
    /** user name -> (other user name -> their messages, oldest first; one list shared by both users) */
    private static final Map<String, Map<String, List<Message>>> chats = new HashMap<>();

    public static void register(String userName, String password, BasicCallback callback) {
        synchronized (users) {
            if (users.containsKey(userName)) {
                answer(callback, CODE_USER_EXIST, "user exist");
                return;
            }
            users.put(userName, password);
        }
        answer(callback, CODE_SUCCESS, "Success");
    }

    public static void login(String userName, String password, BasicCallback callback) {
        synchronized (users) {
            if (!users.containsKey(userName)) {
                answer(callback, CODE_USER_NOT_EXIST, "user not exist");
                return;
            }
            String known = users.get(userName);
            if (known == null ? password != null : !known.equals(password)) {
                answer(callback, CODE_INVALID_PASSWORD, "invalid password");
                return;
            }
            myInfo = new UserInfo(userName);
        }
        answer(callback, CODE_SUCCESS, "Success");
    }

    public static void logout() {
        synchronized (users) {
            myInfo = null;
        }
    }

    /**
     * The signed-in user, or null.
     */
    public static UserInfo getMyInfo() {
        synchronized (users) {
            return myInfo;
        }
    }

    /**
     * The signed-in user's conversation with userName, or null when signed out or when they have
     * exchanged no message yet.
     */
    public static Conversation getSingleConversation(String userName) {
        synchronized (users) {
            if (myInfo == null) {
                return null;
            }
            Map<String, List<Message>> mine = chats.get(myInfo.getUserName());
            List<Message> messages = mine == null ? null : mine.get(userName);
            return messages == null ? null : new Conversation(userName, messages);
        }
    }

    /**
     * The signed-in user's conversations, the latest message first; empty when signed out.
     */
    public static List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        synchronized (users) {
            Map<String, List<Message>> mine = myInfo == null ? null : chats.get(myInfo.getUserName());
            if (mine != null) {
                for (Map.Entry<String, List<Message>> e : mine.entrySet()) {
                    list.add(new Conversation(e.getKey(), e.getValue()));
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLatestMessage().getCreateTime(), a.getLatestMessage().getCreateTime());
            }
        });
        return list;
    }

    /**
     * A text message from the signed-in user to userName, not yet sent; null when signed out.
     */
    public static Message createSingleTextMessage(String userName, String text) {
        synchronized (users) {
            return myInfo == null ? null : new Message(myInfo, userName, new TextContent(text));
        }
    }

    /**
     * Adds the message to its pair's conversation and answers on its send-complete callback.
     */
    public static void sendMessage(Message message) {
        synchronized (users) {
            if (myInfo == null || !myInfo.getUserName().equals(message.getFromUser().getUserName())) {
                answer(message.getOnSendCompleteCallback(), CODE_NOT_LOGIN, "user not login");
                return;
            }
            String from = message.getFromUser().getUserName();
            String to = message.getTargetName();
            List<Message> messages = pairMessages(from, to);
            message.setCreateTime(System.currentTimeMillis());
            synchronized (messages) {
                messages.add(message);
            }
        }
        answer(message.getOnSendCompleteCallback(), CODE_SUCCESS, "Success");
    }

    /**
     * The messages of a pair of users, made on first use; callers hold the users lock.
     */
    private static List<Message> pairMessages(String a, String b) {
        Map<String, List<Message>> ofA = chats.get(a);
        if (ofA == null) {
            ofA = new HashMap<>();
            chats.put(a, ofA);
        }
        List<Message> messages = ofA.get(b);
        if (messages == null) {
            messages = new ArrayList<>();
            ofA.put(b, messages);
            Map<String, List<Message>> ofB = chats.get(b);
            if (ofB == null) {
                ofB = new HashMap<>();
                chats.put(b, ofB);
            }
            ofB.put(a, messages);
        }
        return messages;
    }

    private static void answer(final BasicCallback callback, final int code, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, message);
            }
        });
    }
}
