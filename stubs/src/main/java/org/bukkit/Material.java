// Stand-in for the server API (see README): block and item types with their numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20),
    WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), BRICK(45), OBSIDIAN(49), FIRE(51), DIAMOND_BLOCK(57),
    SIGN_POST(63), WALL_SIGN(68), ICE(79), SNOW_BLOCK(80), CLAY(82), NETHERRACK(87), GLOWSTONE(89),
    EMERALD_BLOCK(133), REDSTONE_BLOCK(152), QUARTZ_BLOCK(155), SLIME_BLOCK(165), BARRIER(166), CARPET(171),
    DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), DIAMOND_SWORD(276), PAPER(339), BOOK(340), COMPASS(345),
    WATCH(347), ENDER_PEARL(368), EMERALD(388), SKULL_ITEM(397);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** The type with that numeric id, or null. */
    public static Material getMaterial(int id) {
        for (Material m : values()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
