/*
 * Mutable holder for a received text push message: title, body and a custom content string. Each
 * is set by the constructor and can be replaced by a setter, and no field is validated, so any may
 * be null.
 */
package com.belrevex.open.fastaccess.channel.push.model;

public class PushTextMessage {
    /**
     * 标题
     */
    private String title;
    /**
     * 消息内容
     */
    private String content;

    /**
     * Extra payload kept as a raw string.
     */
    private String customContent;

    public PushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
