/*
 * Loads the plugin's locale file into static lookup state on ParkourPalace, writing a full set of
 * default text first when the file has no Messages section. Its one method reads the YAML file,
 * fills in defaults if needed, saves the file back, then translates the stub prefix into
 * ParkourPalace.stub and copies every key of each section into localeMessages, localePermissions,
 * localeInventory and localeCommands. Commands and sub commands share one map, so the order in
 * which those two sections are copied decides which value wins when a key appears in both.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

public class Loaders {
    /**
     * Reads the file itself, fills defaults when needed, then loads each section into the static
     * maps.
     */
    public static void loadLocale(YamlConfiguration localeConfig){
        // The path is relative to the server's working directory; when the file does not exist the
        // loaded configuration is empty, so the Messages check below finds nothing and the
        // defaults are written.
        localeConfig = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Locale.yml"));
        // Only the Messages section is tested: if it exists, every value in the file is kept as it
        // is and no default is added for any key the file lacks.
        if(localeConfig.getConfigurationSection("Messages") == null){ //if config file has not been built yet build it
            // A top level key rather than part of a section; it is read back alone, colour
            // translated and kept in ParkourPalace.stub instead of a map.
            localeConfig.set("Stub Message","&f[&2Parkour Palace&f] &e");
            // Messages keep their & colour codes and @ tokens such as @i or @n exactly as written;
            // this method translates colour codes only for the stub and replaces no tokens.
            localeConfig.set("Messages.Checkpoint Reached", "You have reached a &2Checkpoint");
            localeConfig.set("Messages.Reloaded","You have reloaded all &4Parkour Palace &esettings.");
            localeConfig.set("Messages.Checkpoint Completed", "You have beaten the timer for this &2Checkpoint");
            localeConfig.set("Messages.Savepoint Reached", "Your progress has been &2saved");
            localeConfig.set("Messages.Server Best", "New Server Record! @p completed @n in @i seconds!!!");
            localeConfig.set("Messages.Old Savepoint Reached", "&8You have already gotten this save point!");
            localeConfig.set("Messages.Bad Command", "You have used this command wrong, please use&2 @c &eor&2 @h &efor a full list of commands");
            localeConfig.set("Messages.Current Level", "You are currently at course @i on this world");
            localeConfig.set("Messages.Level Too Low", "You are not progressed enough to do this course");
            localeConfig.set("Messages.No Progress", "You have not reached any checkpoints on this world");
            localeConfig.set("Messages.Start at Old Level", "now attempting level @i this is an old level for you");
            localeConfig.set("Messages.Resume Progress", "You are now continuing your saved progress on level @i");
            localeConfig.set("Messages.Effect Gained", "You now have a @e @s boost for @i seconds");
            localeConfig.set("Messages.Timer Started", "You have @i seconds to complete this course, good luck!");
            localeConfig.set("Messages.Time Remaining", "You have @i seconds remaining complete this course, better hurry!");
            localeConfig.set("Messages.Lives Remaining", "You have @i lives remaining to complete this course!");
            localeConfig.set("Messages.Timer Failed", "You have left the world, Timed course failed!");
            localeConfig.set("Messages.Out of Time", "You have run out of time!");
            localeConfig.set("Messages.Out of Lives", "You have run out of lives! Restarting level!");
            localeConfig.set("Messages.Out of Bounds", "You have fallen off the course! Restarting level!");
            localeConfig.set("Messages.Bad Block", "You have stepped out of bounds!");
            localeConfig.set("Messages.Course Complete", "You have completed @n!!!");
            localeConfig.set("Messages.Personal Best", "You have completed @n in @i seconds, that is your best time yet!!!!");
            localeConfig.set("Messages.Course Doesnt Exist", "That course does not exist!");
            localeConfig.set("Messages.Course Copied", "Course selection has been copied from your location.");
            localeConfig.set("Messages.Course Pasted", "Course selection has been pasted from your location.");
            localeConfig.set("Messages.Course Started", "Course @c has been started! You have @t seconds to complete it!");
            localeConfig.set("Messages.No Perms", "You do not have permission to perform this command.");
            localeConfig.set("Messages.No Copy", "You do not have a course copied.");
            localeConfig.set("Messages.End Set", "You have set the End Block for the course.");
            localeConfig.set("Messages.No Edit" , "You do not have an active course you are editing.");
            localeConfig.set("Messages.Now Editing", "You are now editing Course @c.");
            localeConfig.set("Messages.Already Editing", "You already have an active course being edited!");
            localeConfig.set("Messages.Bad Block Added", "You have added @m blocks to the list of bad blocks.");
            localeConfig.set("Messages.Bad Block Removed", "You have removed @m blocks from the list of bad blocks.");
            localeConfig.set("Messages.Setting Course Sign", "Right click a sign to set it as the Course Sign");
            localeConfig.set("Messages.Setting Leader Sign", "Right click a sign to set it as the Course Leader Sign");
            localeConfig.set("Messages.Course Sign Set", "You have set the Course Sign");
            localeConfig.set("Messages.Leader Sign Set", "You have set the Course Leader Sign");
            localeConfig.set("Messages.Course On", "You have activated this course");
            localeConfig.set("Messages.Course Off", "You have de-activated this course");
            localeConfig.set("Messages.Checkpoint Added", "You have added a new checkpoint to this course");
            localeConfig.set("Messages.Course Saved", "Course saved, edit mode disabled!");
            localeConfig.set("Messages.Start Location Saved", "Starting Location has been saved!");
            localeConfig.set("Messages.End Location Saved", "Ending Location has been saved!");
            localeConfig.set("Messages.Lobby Location Saved", "Lobby Location has been saved!");
            localeConfig.set("Messages.Immune To Parkour", "you are now immune to parkour effects!");
            localeConfig.set("Messages.Left Course", "you have left the course!!");
            localeConfig.set("Messages.Progress Toggled", "you have turned course progression @a for this course.");
            // Several menu keys repeat the same wording, such as the right click texts for timers,
            // lives and vanish blocks, but each has its own key so each line can be edited on its
            // own.
            localeConfig.set("Item Menus.Edit Menu", "Edit course");
            localeConfig.set("Item Menus.Vanish Blocks Menu", "Vanish Blocks");
            localeConfig.set("Item Menus.Right Click Vanish Blocks", "Right click to turn off.");
            localeConfig.set("Item Menus.Left Click Vanish Blocks", "Left click to turn on.");
            localeConfig.set("Item Menus.Shift Right Click Vanish Blocks", "Shift right click To reduce timer.");
            localeConfig.set("Item Menus.Shift Left Click Vanish Blocks", "Shift left click to increase timer.");
            localeConfig.set("Item Menus.Use Timers", "Use Course Timer?");
            localeConfig.set("Item Menus.Right Click Timers", "Right click to turn off.");
            localeConfig.set("Item Menus.Left Click Timers", "Left click to turn on.");
            localeConfig.set("Item Menus.Shift Right Click Timers", "Shift right click To reduce timer.");
            localeConfig.set("Item Menus.Shift Left Click Timers", "Shift left click to increase timer.");
            localeConfig.set("Item Menus.Use Lives", "Use Course Lives?");
            localeConfig.set("Item Menus.Right Click Lives", "Right click to turn off.");
            localeConfig.set("Item Menus.Left Click Lives", "Left click to turn on.");
            localeConfig.set("Item Menus.Shift Right Click Lives", "Shift right click To reduce Lives.");
            localeConfig.set("Item Menus.Shift Left Click Lives", "Shift left click to increase Lives.");
            localeConfig.set("Item Menus.Use Vanish", "Use Course Vanish Blocks?");
            localeConfig.set("Item Menus.Right Click Vanish", "Right click to turn off.");
            localeConfig.set("Item Menus.Left Click Vanish", "Left click to turn on.");
            localeConfig.set("Item Menus.Vanish Names", "&2@m");
            localeConfig.set("Item Menus.Vanish On", "&2@m is a vanish block");
            localeConfig.set("Item Menus.Vanish Off", "&2@m is not a vanished block");
            localeConfig.set("Item Menus.Vanish Left Click", "&2Left click to vanish @m");
            localeConfig.set("Item Menus.Vanish Right Click", "&2Right click to turn off vanish for @m");
            localeConfig.set("Item Menus.Vanish Shift Left Click", "&2Shift left click to increase vanish timer for @m");
            localeConfig.set("Item Menus.Vanish Shift Right Click", "&2Shift right click to decrease timer for @m");
            // Values here are permission node strings, copied into localePermissions keyed by
            // names such as "Create Course".
            localeConfig.set("Permissions.Create Course","pp.create");
            localeConfig.set("Permissions.Copy Level","pp.copy");
            localeConfig.set("Permissions.Paste Level","pp.paste");
            localeConfig.set("Permissions.Reload Permission","pp.reload");
            localeConfig.set("Permissions.Immune To Parkour","pp.immune");
            // Base command names; they go into localeCommands keyed by names such as "Base
            // Command".
            localeConfig.set("Commands.Base Command", "pp");
            localeConfig.set("Commands.Help Command", "pphelp");
            localeConfig.set("Commands.Reload Command", "reloadpp");
            localeConfig.set("Commands.Copy Command", "cc");
            localeConfig.set("Commands.Paste Command", "cp");
            // Sub commands are copied into the same localeCommands map as Commands; "Help Command"
            // is a key in both sections.
            localeConfig.set("Sub Commands.Toggle Block Edit Mode", "edit");
            localeConfig.set("Sub Commands.Create New", "create");
            localeConfig.set("Sub Commands.Select a Level", "level");
            localeConfig.set("Sub Commands.Set Check Point", "addcp");
            localeConfig.set("Sub Commands.Set End Block", "setend");
            localeConfig.set("Sub Commands.Set Course Sign", "setcsign");
            localeConfig.set("Sub Commands.Set Leader Sign", "setlsign");
            localeConfig.set("Sub Commands.Help Command", "help");
            localeConfig.set("Sub Commands.Add Bad Block", "addbad");
            localeConfig.set("Sub Commands.Remove Bad Block", "removebad");
            localeConfig.set("Sub Commands.Toggle Active", "toggle");
            localeConfig.set("Sub Commands.Save Course", "save");
            localeConfig.set("Sub Commands.Set Start Location", "sstart");
            localeConfig.set("Sub Commands.Set End Location", "send");
            localeConfig.set("Sub Commands.Set Lobby Location", "slobby");
            localeConfig.set("Sub Commands.Leave Course", "leave");
            localeConfig.set("Sub Commands.Set Progressive", "prog");
        }
        try {
            // The save runs on every call, not only after defaults were written, so the file is
            // rewritten each time from the loaded values.
            localeConfig.save(new File("plugins/ParkourPalace/Locale.yml")); //save the file
        } catch (IOException e) {
            // On IOException only the exception is printed and the method goes on, so the values
            // in memory, defaults included, still reach the maps for this run.
            System.out.print(e); //print error message
        }
        // translateAlternateColorCodes turns each & followed by a colour code into Minecraft's
        // section sign code, so "&e" in the stub becomes the yellow colour code.
        ParkourPalace.stub = ChatColor.translateAlternateColorCodes('&',localeConfig.getString("Stub Message"));//get message stub string
        // getKeys(false) gives only the direct children, such as "Checkpoint Reached", and each
        // value is read back with the section name as prefix. The maps are not cleared, so put
        // replaces an entry with the same key, but an entry from an earlier load stays if its key
        // was later removed from the file.
        for(String messages : localeConfig.getConfigurationSection("Messages").getKeys(false)){//load messages back into the map
            ParkourPalace.localeMessages.put(messages,localeConfig.getString("Messages." + messages));
        }
        for(String perms : localeConfig.getConfigurationSection("Permissions").getKeys(false)){//load permissions into the map
            ParkourPalace.localePermissions.put(perms,localeConfig.getString("Permissions." + perms));
        }
        for(String invs : localeConfig.getConfigurationSection("Item Menus").getKeys(false)){//load item menu text into the map
            ParkourPalace.localeInventory.put(invs,localeConfig.getString("Item Menus." + invs));
        }
        // Commands are copied before Sub Commands, so for a key found in both the sub command
        // value wins: with the defaults, "Help Command" first maps to "pphelp" and is then
        // replaced by "help".
        for(String cmd : localeConfig.getConfigurationSection("Commands").getKeys(false)){//load commands into the map
            ParkourPalace.localeCommands.put(cmd,localeConfig.getString("Commands." + cmd));
        }
        for(String subCmd : localeConfig.getConfigurationSection("Sub Commands").getKeys(false)){//load sub commands into the command map
            ParkourPalace.localeCommands.put(subCmd,localeConfig.getString("Sub Commands." + subCmd));
        }
    }
}
