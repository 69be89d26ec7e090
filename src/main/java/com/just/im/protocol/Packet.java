/*
 * One decoded frame: readPacket sets length to the number of header bytes read and body to the
 * decoded text.
 */
package com.just.im.protocol;

/**
 * 数据包定义
 */
public final class Packet {
    public static int frameHeaderLength = 4;  //包头长度
    public int length;
    public String body;
}
