package com.vallanex.sst.bean;

/** The common request data, serialised to JSON and RSA-encrypted as common_data. */
public class ReqParams {
    private long timestamp;
    private String device_id;
    private String app_version;
    private String channel;

    public ReqParams(long timestamp, String device_id, String app_version, String channel) {
        this.timestamp = timestamp;
        this.device_id = device_id;
        this.app_version = app_version;
        this.channel = channel;
    }
}
