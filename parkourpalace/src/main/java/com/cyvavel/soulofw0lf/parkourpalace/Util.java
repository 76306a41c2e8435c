package com.cyvavel.soulofw0lf.parkourpalace;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Locations as stored in course files: world name, x, y, z, yaw and pitch, separated by commas.
 */
public class Util {

    public static String locToString(Location loc){
        if (loc == null){
            return null;
        }
        return loc.getWorld().getName() + "," + loc.getX() + "," + loc.getY() + "," + loc.getZ() + "," + loc.getYaw() + "," + loc.getPitch();
    }

    public static Location stringToLoc(String s){
        if (s == null){
            return null;
        }
        String[] parts = s.split(",");
        return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]),
                Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
    }
}
