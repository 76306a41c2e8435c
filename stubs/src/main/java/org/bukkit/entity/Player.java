// Stand-in for the server API (see README): a player; what happens to it is printed by the server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements Entity {
    private final Server server;
    private final String name;
    private final Set<String> permissions;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    private Location location;
    private boolean sneaking;
    private Inventory openInventory;

    public Player(Server server, String name, Location location, Collection<String> permissions) {
        this.server = server;
        this.name = name;
        this.location = location;
        this.permissions = new HashSet<String>(permissions);
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** A copy: moving the player later does not change it. */
    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    /** Where the player stands after a move that no plug-in cancelled. */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * No PlayerTeleportEvent is fired and the move always succeeds, whereas in Bukkit a handler
     * can cancel the teleport, which then returns false.
     */
    public boolean teleport(Location to) {
        location = Objects.requireNonNull(to, "location");
        server.print(name + " teleported to " + to);
        return true;
    }

    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    /**
     * Only the permissions given at join count, with no operator status or permission defaults as
     * Bukkit applies.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Always 20; Bukkit reports the player's actual maximum, which can be changed.
     */
    public double getMaxHealth() {
        return 20;
    }

    /**
     * Health is only printed and never stored, and no range check is made, unlike Bukkit, which
     * throws for values outside zero to the maximum health.
     */
    public void setHealth(double health) {
        server.print(name + " health set to " + health);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        server.print(name + " gains effect " + effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<PotionEffect>(effects.values());
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            server.print(name + " loses effect " + type.getName());
        }
    }

    /**
     * Gives an Inventory or null, whereas Bukkit returns an InventoryView, which is never null.
     */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /** Closes the open inventory first, as a player can look at one only. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        server.print(name + " opens inventory \"" + inventory.getTitle() + "\" of " + inventory.getSize() + " slots");
        updateInventory();
    }

    public void closeInventory() {
        Inventory closing = openInventory;
        if (closing == null) {
            return;
        }
        openInventory = null;
        server.print(name + " closes inventory \"" + closing.getTitle() + "\"");
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, closing));
    }

    /** Shows the open inventory's slots again, as the client would redraw them. */
    public void updateInventory() {
        if (openInventory == null) {
            return;
        }
        for (int i = 0; i < openInventory.getSize(); i++) {
            ItemStack item = openInventory.getItem(i);
            if (item != null) {
                server.print("  slot " + i + ": " + item.getType() + " x" + item.getAmount() + " durability " + item.getDurability()
                        + (item.getItemMeta() == null ? "" : " \"" + item.getItemMeta().getDisplayName() + "\" " + item.getItemMeta().getLore()));
            }
        }
    }

    /** The server holds no commands of its own, so it only shows what was performed. */
    public boolean performCommand(String command) {
        server.print(name + " performs /" + command);
        return true;
    }
}
