// Stand-in for the server API (see README): the kinds of potion effect, found by name in any case.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/**
 * Only eight types exist here, so names Bukkit knows, such as poison, give null from getByName.
 */
public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<String, PotionEffectType>();
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType BLINDNESS = new PotionEffectType("BLINDNESS");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name.toLowerCase(), this);
    }

    public String getName() {
        return name;
    }

    /** Null for an unknown name. */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.get(name.toLowerCase());
    }
}
