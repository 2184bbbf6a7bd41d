package com.vallanex.sst.bean;

/** A question as found on the question site's page, with the ids ShowAnswer needs. */
public class TopicDetailBean {
    private String title;
    private String topicid;
    private String topicid2;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicid2() {
        return topicid2;
    }

    public void setTopicid2(String topicid2) {
        this.topicid2 = topicid2;
    }
}
