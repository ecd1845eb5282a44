/*
 * Turns '&' colour codes into Bukkit chat colours, so "&cHi" comes out as red text.
 */
package com.melrivo.chat;

import org.bukkit.ChatColor;

public class Chat {
    public static String getMessage(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
