/*
 * Carries one evaluation event: its Event kind, a score, indexes into a list of review items and
 * their images, an image count, and text content. It only stores these values and does not check
 * the indexes against the count.
 */
package com.brirodor.app.ui.entity;

public class EventEvaluate {
    public enum Event {
        EVENT_SUBMIT,
        EVENT_ADD_IMG,
        EVENT_DEL_IMG
    }
    /**
     * The int fields default to 0, so an event whose indexes were never set points at the first
     * item and the first image.
     */
    private int score;       // 分数

    private int evaluateDataListIndex ;   // 该 event 所在的评论item的 index

    private int evaluateItemImgIndex; // img的 index

    private Event Event;    // 传递的event

    private int evaluateItemImgNums; // img的总个数

    private String content;

    /**
     * The field named Event has the same name as the enum, which is why the type is written
     * EventEvaluate.Event. Where a bare Event could mean either, Java reads it as the field.
     */
    public EventEvaluate.Event getEvent() {
        return Event;
    }

    public void setEvent(EventEvaluate.Event event) {
        this.Event = event;
    }

    public int getEvaluateDataListIndex() {
        return evaluateDataListIndex;
    }

    public void setEvaluateDataListIndex(int evaluateDataListIndex) {
        this.evaluateDataListIndex = evaluateDataListIndex;
    }

    public int getEvaluateItemImgIndex() {
        return evaluateItemImgIndex;
    }

    public void setEvaluateItemImgIndex(int evaluateItemImgIndex) {
        this.evaluateItemImgIndex = evaluateItemImgIndex;
    }

    public int getEvaluateItemImgNums() {
        return evaluateItemImgNums;
    }

    public void setEvaluateItemImgNums(int evaluateItemImgNums) {
        this.evaluateItemImgNums = evaluateItemImgNums;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
