// Stand-in for the server API (see README): one block of a world; a sign block keeps four lines.
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    String[] lines = { "", "", "", "" };

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    /** A block that stops being a sign loses its lines. */
    public void setType(Material type) {
        if (!isSign(type)) {
            Arrays.fill(lines, "");
        }
        this.type = type;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    /** A snapshot of the block: a Sign for sign blocks. */
    public BlockState getState() {
        return isSign(type) ? new Sign(this) : new BlockState(this);
    }

    static boolean isSign(Material type) {
        return type == Material.SIGN_POST || type == Material.WALL_SIGN;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Block)) {
            return false;
        }
        Block b = (Block) o;
        return b.world.getName().equals(world.getName()) && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return (world.getName().hashCode() * 31 + x) * 31 * 31 + y * 31 + z;
    }
}
