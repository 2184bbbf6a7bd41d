/*
 * Lists the send states a message can be in.
 */
package com.vallanex.sst.mvvm.adapter;

public enum MsgSendStatus {
    DEFAULT,
    SENDING,
    FAILED,
    SENT
}
