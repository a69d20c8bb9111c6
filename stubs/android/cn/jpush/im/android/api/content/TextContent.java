// Stand-in for JMessage's cn.jpush.im.android.api.content.TextContent: the body of a text message
// of the in-process chat service (see JMessageClient). Text is the only content it carries.
package cn.jpush.im.android.api.content;

public class TextContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
