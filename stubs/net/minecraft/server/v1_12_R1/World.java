// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final Map<Integer, Entity> entities = new HashMap<>();

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    // the entity with this id, or null
    public Entity a(int id) {
        return entities.get(id);
    }
}
