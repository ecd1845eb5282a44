/*
 * Three client status actions, from respawn to the achievement inventory.
 */
package com.melrivo.enums;

public enum ClientState {
    PERFORM_RESPAWN, REQUEST_STATS, OPEN_INVENTORY_ACHIEVEMENT;

}
