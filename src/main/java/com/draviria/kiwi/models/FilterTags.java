/*
 * Pairs two Tag values, a tag and a publisher tag; both stay null until set.
 */
package com.draviria.kiwi.models;

public class FilterTags {
    private Tag tag;
    private Tag publisherTag;

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public Tag getPublisherTag() {
        return publisherTag;
    }

    public void setPublisherTag(Tag publisherTag) {
        this.publisherTag = publisherTag;
    }
}
