package com.iflytek.event;

/**
 * 定位失败时通过EventBus发出的事件
 */
public class LocationEvent {
}
