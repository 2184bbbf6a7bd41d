package com.vallanex.sst.bean;

/** EventBus message, e.g. Constants.LOAD_DATA_COLLECT to reload the collection lists. */
public class MessageEvent {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
