/*
 * Three chat visibility settings: FULL, SYSTEM and HIDDEN.
 */
package com.melrivo.enums;

public enum ChatVisibility {
    FULL, SYSTEM, HIDDEN;

}
