package com.vallanex.sst.bean;

/** The question site's ShowAnswer reply; answer is HTML. */
public class AnswerBean {
    private String topicId;
    private String answer;

    public String getAnswer() {
        return answer;
    }
}
