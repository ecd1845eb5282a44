/*
 * The six block faces, plus NONE for when no face applies.
 */
package com.melrivo.enums;

public enum EnumFacing {
    DOWN, UP, NORTH, SOUTH, WEST, EAST, NONE;

}
