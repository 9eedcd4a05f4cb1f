// Stand-in for Project MMO's Core: keeps skill experience per player and skill (one store for the integrated server).
package harmonised.pmmo.core;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;

public class Core {
    private static final Core INSTANCE = new Core();
    private final DataStorage data = new DataStorage();

    public static Core get(Level level) {
        return INSTANCE;
    }

    public DataStorage getData() {
        return data;
    }

    public static class DataStorage {
        private final Map<UUID, Map<String, Long>> xp = new HashMap<>();

        /** Adds change to the player's experience in the skill. */
        public boolean setXpDiff(UUID playerID, String skillName, long change) {
            xp.computeIfAbsent(playerID, id -> new HashMap<>()).merge(skillName, change, Long::sum);
            return true;
        }

        /** The player's raw experience in the skill (0 when none). */
        public long getXpRaw(UUID playerID, String skillName) {
            return xp.getOrDefault(playerID, Map.of()).getOrDefault(skillName, 0L);
        }
    }
}
