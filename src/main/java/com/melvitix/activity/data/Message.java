package com.melvitix.activity.data;

/**
 * 数据消息的基类
 */
public class Message {

}
