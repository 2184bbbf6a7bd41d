/*
 * Enumerates the kinds of content a message can carry.
 */
package com.vallanex.sst.mvvm.adapter;

public enum MsgType {
    TEXT,
    AUDIO,
    VIDEO,
    IMAGE,
    FILE,
    LOCATION
}
