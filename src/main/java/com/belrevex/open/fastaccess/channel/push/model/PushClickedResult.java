/*
 * Mutable holder for the data of a clicked push notification: a numeric message id, a title, a
 * text, an activity name and a custom content string. All of them are set through the constructor
 * and can be changed later through setters.
 */
package com.belrevex.open.fastaccess.channel.push.model;

public class PushClickedResult {
    /**
     * 消息id
     */
    private long msgId;
    /**
     * 标题
     */
    private String title;
    /**
     * 文本
     */
    private String content;

    /**
     * Activity name tied to the click, stored exactly as given with no check.
     */
    private String activityName;

    /**
     * Free-form extra payload string, which this class keeps but never parses.
     */
    private String customContent;

    public PushClickedResult(long msgId, String title, String content, String activityName, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activityName = activityName;
        this.customContent = customContent;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
