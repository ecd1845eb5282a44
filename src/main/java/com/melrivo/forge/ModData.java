package com.melrivo.forge;

import java.util.Map;

public class ModData {
    // mod id to version, in the order the client sent them
    Map<String, String> mods;

    public ModData(Map<String, String> mods) {
        this.mods = mods;
    }

    public Map<String, String> getMods() {
        return mods;
    }
}
