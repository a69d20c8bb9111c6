// Stand-in for JMessage's cn.jpush.im.android.api.model.UserInfo: a user of the in-process chat
// service (see JMessageClient).
package cn.jpush.im.android.api.model;

public class UserInfo {

    private final String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
