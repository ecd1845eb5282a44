/*
 * Which side a packet belongs to: CLIENT or SERVER.
 */
package com.melrivo.enums;

public enum PacketDirection {
    CLIENT, SERVER;

}
