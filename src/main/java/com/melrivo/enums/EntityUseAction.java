/*
 * Three ways of using an entity: interact, attack and interact at.
 */
package com.melrivo.enums;

public enum EntityUseAction {
    INTERACT, ATTACK, INTERACT_AT;

}
