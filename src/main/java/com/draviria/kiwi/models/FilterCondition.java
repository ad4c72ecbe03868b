/*
 * Holds the three tag choices of a filter (publisher, task and activity) as plain get/set pairs.
 * Each reads null until it is set, because nothing assigns it at construction.
 */
package com.draviria.kiwi.models;

public class FilterCondition {
    private Tag publisherTag;
    private Tag taskTag;//任务标签
    private Tag activityTag;

    public Tag getPublisherTag() {
        return publisherTag;
    }

    public void setPublisherTag(Tag publisherTag) {
        this.publisherTag = publisherTag;
    }

    public Tag getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(Tag taskTag) {
        this.taskTag = taskTag;
    }

    public Tag getActivityTag() {
        return activityTag;
    }

    public void setActivityTag(Tag activityTag) {
        this.activityTag = activityTag;
    }

}
