/*
 * Client-settings packet holding a language string, a view value, a chat visibility setting, a
 * colors flag and model part flags. All of them are stored unchanged after Packet records the
 * direction.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.ChatVisibility;
import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C15PacketClientSettings extends Packet {

    String lang;
    int view;
    ChatVisibility chatVisibility;
    boolean enableColors;
    /**
     * Kept as one int; this class does not split it into separate flags.
     */
    int modelPartFlags;

    public C15PacketClientSettings(PacketDirection direction, String lang, int view, ChatVisibility chatVisibility, boolean enableColors, int modelPartFlags) {
        super(direction);
        this.lang = lang;
        this.view = view;
        this.chatVisibility = chatVisibility;
        this.enableColors = enableColors;
        this.modelPartFlags = modelPartFlags;
    }

    public String getLang() {
        return lang;
    }

    public int getView() {
        return view;
    }

    public ChatVisibility getChatVisibility() {
        return chatVisibility;
    }

    /**
     * Boolean getter named with "is" rather than "get"; it returns enableColors.
     */
    public boolean isEnableColors() {
        return enableColors;
    }

    public int getModelPartFlags() {
        return modelPartFlags;
    }
}
