/*
 * Server version constants, whose ordinals follow the order they are declared in.
 */
package com.melrivo.enums;

public enum ServerVersion {
    MC107, MC108, MC109, MC110, MC11, MC112, MC113, MC114, MC115, MC116
}
