// Stand-in for JMessage's cn.jpush.im.api.BasicCallback (chat is an outside service; see JMessageClient).
package cn.jpush.im.api;

public abstract class BasicCallback {

    /**
     * @param responseCode 0 on success, otherwise the JMessage error code
     * @param responseMessage a short description of the result
     */
    public abstract void gotResult(int responseCode, String responseMessage);
}
