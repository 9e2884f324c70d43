package com.qq.gdt.action;

/**
 * Stand-in for the tencent media-tracking SDK's channel types.
 */
public enum ChannelType {
    CHANNEL_TENCENT
}
