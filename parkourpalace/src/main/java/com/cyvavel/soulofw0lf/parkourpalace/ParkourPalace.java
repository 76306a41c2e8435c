/*
 * Runs a parkour plugin for a Bukkit server. Courses are read from per-world YAML folders into
 * courseStats and worldCourses when the plugin is enabled, and written back when it is disabled or
 * when a course is saved. A player starts a course by clicking its start block. The move handler
 * then reacts to the block under the player (checkpoints, vanishing blocks, bad blocks), and a
 * click on the end block finishes the run. Per-player progress sits in maps keyed by world name;
 * it is filled at login and written to each world's Players folder on quit or kick. Editing goes
 * through chat commands, two inventory menus and sign clicks, all acting on the player's
 * activeEdit entry.
 */
package com.cyvavel.soulofw0lf.parkourpalace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The plugin is its own event listener. onEnable registers this instance, so every handler below
 * shares the fields declared here. Those fields are keyed by player name, and most are keyed by
 * world name first.
 */
public class ParkourPalace extends JavaPlugin implements Listener{
    
    /**
     * Loaded once when the class is initialised, from a path relative to the server's working
     * directory, before onEnable runs; onEnable hands it to Loaders.loadLocale. The static locale
     * maps below are read with get everywhere, so a key missing from them gives null, and the
     * replaceAll chains called on such a null text throw.
     */
    public static YamlConfiguration localeConfig = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Locale.yml"));
    /**
     * Set to this in onEnable; the scheduled tasks pass it to runTaskLater and runTaskTimer as
     * their owning plugin.
     */
    ParkourPalace plugin;
    /**
     * Also holds the course start location, put there when a run begins or lives run out. A
     * bad-block touch or a failed checkpoint timer teleports the player to this entry.
     */
    public Map<String, Map<String, Location>> tempProgress = new HashMap();//stores the last checkpoint reached for the player
    /**
     * World name, then player name, to the highest course number the player may start: a player at
     * level L can start courses 0 to L. Filled from each world's player file at login, raised by
     * one when the player finishes a course numbered at or above it, and written back as Highest
     * Course on quit or kick.
     */
    public Map<String, Map<String, Integer>> playerLevel = new HashMap<String, Map<String, Integer>>();
    /**
     * World name, then player name, to a course number, which parkourMove and the end-block click
     * look up in courseStats. It is set when a run starts and removed when the run finishes or the
     * course timer ends.
     */
    public Map<String, Map<String, Integer>> playerActiveLevel = new HashMap<String, Map<String, Integer>>(); //this is the course level the player is actively on
    /**
     * World name, then course number, to the loaded course; this is the lookup used during a run.
     * Two courses in one world with the same number leave only the later one here, while
     * worldCourses keeps both.
     */
    public Map<String, Map<Integer, CourseObject>> courseStats = new HashMap<String, Map<Integer, CourseObject>>();
    /**
     * Entries last 40 ticks (2 seconds); a task scheduled at the checkpoint touch removes them.
     */
    public List<String> justStepped = new ArrayList<String>();//this stops players from triggering a checkpoint again right after touching one
    /**
     * Names of the world folders found by loadCourses, plus any world where a course is created.
     * Only these worlds get their player files written on quit or kick, and playerTouch ignores
     * clicks in any other world.
     */
    public List<String> worldNames = new ArrayList<String>();
    /**
     * Players in block edit mode, toggled by the base command's edit-mode subcommand. While a
     * player is listed, parkourMove returns at once, so checkpoints, vanishing blocks and bad
     * blocks do nothing to that player.
     */
    public List<String> carpetImmune = new ArrayList<String>();
    /**
     * Prefix put before the text of the messages sent to players.
     */
    public static String stub = "";
    public static Map<String, String> localeMessages = new HashMap<String, String>();
    public static Map<String, String> localeCommands = new HashMap<String, String>();
    public static Map<String, String> localePermissions = new HashMap<String, String>();
    /**
     * Global switches read from config.yml in onEnable. Courses and checkpoints have their own
     * switches as well, and effects and timers run only when both the global and the local switch
     * are on.
     */
    public Boolean UseEffects = false;
    public Boolean UseTimers = false;
    public Boolean UseCourseSigns = false;
    public Boolean UseLeaderCourseSigns = false;
    /**
     * While true, onEnable writes sample files instead of loading courses, and the move and
     * interact handlers return early, so no course can be played. Sign setting in playerTouch
     * still works because it comes before that check.
     */
    public Boolean FirstRun = true;
    /**
     * Filled at login, updated by the course-timer task when a player finishes, and saved on quit
     * or kick as Courses.<course>.Time. The times are whole seconds as counted by that task.
     */
    public Map<String, Map<String, Map<String, Integer>>> playerBestTimes = new HashMap<String, Map<String, Map<String, Integer>>>();// worldName, Map(playerName, Map(CourseName, CourseTime))
    /**
     * The checkpoint-timer and course-timer tasks check this list on every run and stop once the
     * player is no longer in it.
     */
    public List<String> inParkour = new ArrayList<String>();//This is a players who are currently on the parkour course
    /**
     * Players with a running checkpoint timer. A checkpoint only starts a timer for a player who
     * is not in this list, so each player has at most one checkpoint timer at a time. The timer
     * task removes the name when the timer succeeds or runs out.
     */
    public List<String> checkPointTimers = new ArrayList<String>();
    /**
     * Lives left on the current course. Set to the course's lives when a run starts, and lowered
     * by one for each bad-block touch in parkourMove.
     */
    public Map<String, Integer> playerLives = new HashMap<String, Integer>();
    /**
     * Config switches that restore full health: on a bad-block touch, on reaching a checkpoint
     * (also used when a course is finished), and when a checkpoint timer fails or succeeds.
     */
    public Boolean healOnFall = false;
    public Boolean healOnCheckPoint = false;
    public Boolean healOnTimerFail = false;
    public Boolean healOnTimerSuccess = false;
    /**
     * Players whose course timer is running. The end-block handler removes the name, and the
     * course-timer task treats the missing name as a finish, so this list carries the finish
     * signal from one to the other.
     */
    public List<String> playerTimer = new ArrayList<String>();
    /**
     * World name to every loaded course in that world, in load or creation order. Its size gives
     * the number of a new or pasted course, and playerTouch scans it to find which start block was
     * clicked.
     */
    public Map<String, List<CourseObject>> worldCourses = new HashMap<String, List<CourseObject>>();
    /**
     * The inner map has one entry: where the player stood when copying, mapped to the course. A
     * paste moves every block by the difference between that spot and the spot where the player
     * pastes.
     */
    public Map<String, Map<Location, CourseObject>> copyCourse = new HashMap<String, Map<Location, CourseObject>>();//Current player copied level
    /**
     * Created by the create subcommand, changed by the other subcommands, the menus and sign
     * clicks, and removed by the save subcommand. The menu and sign handlers read it without a
     * null check, so they expect the player to be editing.
     */
    public Map<String, CourseObject> activeEdit = new HashMap<String, CourseObject>();// current player editing level. 
    public static Map<String, String> localeInventory = new HashMap<String, String>();
    /**
     * Materials offered in the vanish menu, read from the config list Vanishable Blocks in
     * onEnable.
     */
    public List<Material> vanishableBlocks = new ArrayList<Material>();
    /**
     * Players whose next click on a sign sets the leader sign of their edited course. playerTouch
     * removes the entry once it has been used.
     */
    public Map<String, CourseObject> settingLeader = new HashMap<String, CourseObject>();
    /**
     * Players whose next click on a sign sets the course sign. A pending course-sign request is
     * served before a pending leader-sign request.
     */
    public Map<String, CourseObject> settingCourseSign = new HashMap<String, CourseObject>();

    
    
    /**
     * saveDefaultConfig writes config.yml only when it is absent, so edited settings survive
     * restarts. After that the plugin registers its handlers, fills the locale through Loaders,
     * and reads the switches. It then either writes the sample course and player files (first run)
     * or loads every course.
     */
    public void onEnable(){
        plugin = this;
        this.saveDefaultConfig();
        System.out.print("Loaded");
        getServer().getPluginManager().registerEvents(this, this);
        Loaders.loadLocale(localeConfig);
        this.UseEffects = this.getConfig().getBoolean("Use Effects");//configure if to use effects, if no then do nothing with effects.
        this.UseTimers = this.getConfig().getBoolean("Use Timers");//configure to use timers, if not then do nothing.
        this.UseCourseSigns = this.getConfig().getBoolean("Use Course Signs");
        this.UseLeaderCourseSigns = this.getConfig().getBoolean("Use Leader Course Signs");
        this.healOnFall = this.getConfig().getBoolean("Healing.On Fall");
        this.healOnCheckPoint = this.getConfig().getBoolean("Healing.On CheckPoint");
        this.healOnTimerFail = this.getConfig().getBoolean("Healing.On Timer Fail");
        this.healOnTimerSuccess = this.getConfig().getBoolean("Healing.On Timer Success");
        this.FirstRun = this.getConfig().getBoolean("First Run");
        // Each name must be a Material constant, because Material.valueOf throws on any other name
        // and stops onEnable here. A missing list makes getList return null, and the loop then
        // throws.
        for (String mats : (List<String>) this.getConfig().getList("Vanishable Blocks")){
            this.vanishableBlocks.add(Material.valueOf(mats));
        }
        
        // The sample course shows the layout of keys under Blocks that loadCourses reads, with
        // placeholder text where a location string belongs. It is written under the world folder
        // named world and is not loaded during this run.
        if (this.FirstRun){
            YamlConfiguration newCourse = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/world/Courses/samplecourse.yml"));
            YamlConfiguration newPlayer = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/world/Players/sampleplayer.yml"));
            newCourse.set("Course Number", 0);
            newCourse.set("Course Name", "Sample Course");
            newCourse.set("Course Active", true);
            newCourse.set("Blocks.Start Block.Type", "GOLD_BLOCK");
            newCourse.set("Blocks.Start Block.Location", "a location goes here");
            newCourse.set("Use Total Course Timer", true);
            newCourse.set("Course Timer", 500);
            newCourse.set("Blocks.End Block.Type", "DIAMOND_BLOCK");
            newCourse.set("Blocks.End Block.Location", "a world location goes here");
            newCourse.set("Blocks.Leader Sign.Location", "a location goes here");
            // Sign templates have exactly four lines because LeaderSignUpdate and CourseSignUpdate
            // read entries 0 to 3. In the leader text @c becomes the course name, @p the record
            // holder and @i the time; & starts a colour code.
            List<String> leaderText = new ArrayList();
            leaderText.add(0,"&4@c");
            leaderText.add(1,"&2Current Record Holder");
            leaderText.add(2,"&6@p");
            leaderText.add(3,"&2Time - &F@i &2Seconds");
            newCourse.set("Blocks.Leader Sign.Text", leaderText);
            newCourse.set("Blocks.Course Sign.Location", "a location goes here");
            List<String> courseText = new ArrayList();
            courseText.add(0,"&6@c");
            courseText.add(1,"&2Difficulty - &41");
            courseText.add(2,"&6Style - Free Parkour");
            courseText.add(3,"&2Timed - &4No");
            newCourse.set("Blocks.Course Sign.Text", courseText);
            newCourse.set("Blocks.Temporary.1.Type", "IRON_BLOCK");
            newCourse.set("Blocks.Temporary.1.Use Effects", false);
            newCourse.set("Blocks.Temporary.1.Effect.Types.Invisibility.Duration", 30);
            newCourse.set("Blocks.Temporary.1.Effect.Types.Invisibility.Strength", 2);
            newCourse.set("Blocks.Temporary.1.Location", "a location goes here");
            newCourse.set("Blocks.Temporary.1.Timer", true);
            newCourse.set("Blocks.Temporary.1.Time", 120);
            List<String> endBlocks = new ArrayList();
            endBlocks.add("GRASS");
            newCourse.set("Blocks.Temporary.1.Stop Blocks", endBlocks);
            newCourse.set("Use Lives", true);
            newCourse.set("Lives", 5);
            List<String> badBlocks = new ArrayList();
            badBlocks.add("CARPET");
            badBlocks.add("FIRE");
            newCourse.set("Blocks.Bad Blocks", badBlocks);
            newCourse.set("Use Dissapearing Blocks", true);
            // The value is in seconds. parkourMove multiplies it by 20 ticks, so 6 hides the block
            // after 120 ticks and brings it back 120 ticks later.
            newCourse.set("Dissapearing Block Type.STONE", 6);
            newCourse.set("Dissapearing Block Type.OBSIDIAN", 6);
            
            newPlayer.set("Active Course", 0);
            newPlayer.set("Courses.samplecourse.Time", 13);
            
            // A failed write is only printed, and enabling goes on.
            try { 
                newCourse.save(new File("plugins/ParkourPalace/Worlds/world/Courses/samplecourse.yml"));
                newPlayer.save(new File("plugins/ParkourPalace/Worlds/world/Players/sampleplayer.yml"));

              } catch (IOException e) { System.out.print(e); }
        }
        // Courses are loaded only when the config's First Run is false.
        if (!this.FirstRun){
        loadCourses();
        }
    }
    
    /**
     * Writes every loaded course back to its file. Player progress is not saved here; it is saved
     * per player on quit or kick.
     */
    public void onDisable(){
        saveCourses();
    }
    
    /**
     * Walks plugins/ParkourPalace/Worlds. Each subfolder is a world, and each file in its Courses
     * folder becomes a course put into both courseStats and worldCourses for that world. Loading
     * also changes the world itself: start, end and checkpoint blocks are set to their stored
     * types and the signs are redrawn. A world folder without a readable Courses folder gets no
     * entry in either map.
     */
    public void loadCourses(){
        File f = new File("plugins/ParkourPalace/Worlds");
        File[] files = f.listFiles();
        if (files != null){
            for (File worlds : files){
                // Every subfolder is listed as a world, even one with no courses, so quit and kick
                // write player files for it too.
                worldNames.add(worlds.getName());
                System.out.print(worlds.getName());
                File r = new File("plugins/ParkourPalace/Worlds/" + worlds.getName());
                File[] files1 = r.listFiles();
                if (files1 != null){
                for (File courses : files1){
                   // Only the Courses folder is read here. Players is left for playerJoin, and any
                   // other entry is skipped.
                   if (!courses.getName().equalsIgnoreCase("Players")){
                       if (courses.getName().equalsIgnoreCase("Courses")){
                            System.out.print("Courses Exists");
                            File c = new File("plugins/ParkourPalace/Worlds/" + worlds.getName() + "/Courses");
                            File[] filesc = c.listFiles();
                            if (filesc != null){
                                Map<Integer, CourseObject> cOs = new HashMap<Integer, CourseObject>();
                                List<CourseObject> courseObjs = new ArrayList<CourseObject>();
                                // Every file in Courses is read as YAML, whatever its extension. A
                                // missing material name or a missing list throws partway through,
                                // which stops the loading of the remaining courses and worlds.
                                for(File courseFiles : filesc){
                                    System.out.print("Course " + courseFiles.getName() + " Exists");
                                    YamlConfiguration courseConfig = YamlConfiguration.loadConfiguration(courseFiles);
                                    CourseObject thisCourse = new CourseObject();//create an empty course object to hold values
                                    thisCourse.setCourseNumber(courseConfig.getInt("Course Number"));//set the course number that was retrieved and put it into course object
                                    thisCourse.setStartLoc(Util.stringToLoc(courseConfig.getString("Starting Location")));
                                    thisCourse.setEndLoc(Util.stringToLoc(courseConfig.getString("Ending Location")));
                                    thisCourse.setLobbyLoc(Util.stringToLoc(courseConfig.getString("Lobby Location")));
                                    thisCourse.setCreator(courseConfig.getString("Course Creator"));
                                    thisCourse.setCourseName(courseConfig.getString("Course Name"));
                                    thisCourse.setCourseActive(courseConfig.getBoolean("Course Active"));
                                    thisCourse.setUseTimer(courseConfig.getBoolean("Use Total Course Timer"));
                                    // The record holder and record time are read only for timed
                                    // courses, because only the course-timer task sets a record.
                                    // An untimed course keeps whatever values CourseObject starts
                                    // with.
                                    if (thisCourse.getUseTimer()){
                                        thisCourse.setCourseTimer(courseConfig.getInt("Course Timer"));
                                        thisCourse.setRecordHolder(courseConfig.getString("Record Holder"));
                                        thisCourse.setRecord(courseConfig.getInt("Record Time"));
                                    }
                                    List<Material> badBlocks = new ArrayList<Material>();
                                    // Materials that send a player back to the last save point
                                    // when stood on. parkourMove checks the block under the player
                                    // against this list.
                                    for (String blockType : (List<String>) courseConfig.getList("Blocks.Bad Blocks")){
                                        badBlocks.add(Material.valueOf(blockType));
                                    }
                                    thisCourse.setBadBlocks(badBlocks);
                                    
                                    thisCourse.setUseVanishBlocks(courseConfig.getBoolean("Use Dissapearing Blocks"));
                                    if (thisCourse.getUseVanishBlocks()){
                                        Map<Material, Integer> vanishTimers = new HashMap<Material, Integer>();
                                        // A course with no material timed has no section.
                                        if (courseConfig.getConfigurationSection("Dissapearing Block Type") != null){
                                        // Each key is a material name and its value is the vanish
                                        // delay in seconds, so STONE set to 6 makes stone vanish 6
                                        // seconds after a player stands on it.
                                        for (String disBlock : courseConfig.getConfigurationSection("Dissapearing Block Type").getKeys(false)){
                                            vanishTimers.put(Material.valueOf(disBlock), courseConfig.getInt("Dissapearing Block Type." + disBlock));
                                        }
                                        }
                                        thisCourse.setVanishTimers(vanishTimers);
                                    }
                                    
                                    thisCourse.setUseLives(courseConfig.getBoolean("Use Lives"));
                                    if (thisCourse.getUseLives()){
                                        thisCourse.setCourseLives(courseConfig.getInt("Lives"));
                                    }
                                    
                                    // The start block is set to its stored type in the world, so
                                    // the clickable block is there again even if it was changed
                                    // while the server was down. playerTouch compares the clicked
                                    // block with this Block by equals.
                                    String startLoc = courseConfig.getString("Blocks.Start Block.Location");
                                    Location loc = Util.stringToLoc(startLoc);
                                    Block b = loc.getBlock();
                                    b.setType(Material.valueOf(courseConfig.getString("Blocks.Start Block.Type")));
                                    thisCourse.setStartBlock(b);//put the location of the start block into the course object
                                       
                                    String endLoc = courseConfig.getString("Blocks.End Block.Location");
                                    Location eloc = Util.stringToLoc(endLoc);
                                    Block eb = eloc.getBlock();
                                    eb.setType(Material.valueOf(courseConfig.getString("Blocks.End Block.Type")));
                                    thisCourse.setEndBlock(eb);//put the location of the end block into the course object
                                    
                                    // Sign blocks are only located, not placed. The later redraw
                                    // casts their state to Sign, so a sign must stand at that
                                    // location.
                                    String leaderLocS = courseConfig.getString("Blocks.Leader Sign.Location");
                                    Location leaderLoc = Util.stringToLoc(leaderLocS);
                                    Block lb = leaderLoc.getBlock();
                                    thisCourse.setLeaderSign(lb);//put the location of the leader sign block into the course object.
                                    thisCourse.setLeaderText((List<String>) courseConfig.getList("Blocks.Leader Sign.Text"));
                                    
                                    String courseLocS = courseConfig.getString("Blocks.Course Sign.Location");
                                    Location courseLoc = Util.stringToLoc(courseLocS);
                                    Block cb = courseLoc.getBlock();
                                    thisCourse.setCourseSign(cb);//put the location of the course sign block into the course object.
                                    thisCourse.setCourseSignText((List<String>) courseConfig.getList("Blocks.Course Sign.Text"));
                                    
                                    List<CheckPoint> coursePoints = new ArrayList<CheckPoint>(); //initiate the list of checkpoints that will be contained in the course object
                                    // Each key under Blocks.Temporary is one checkpoint. A course with no
                                    // checkpoint has no section.
                                    if (courseConfig.getConfigurationSection("Blocks.Temporary") != null){
                                    // Keys must be whole numbers because parseInt turns each one
                                    // into the checkpoint number. saveCourses writes the section
                                    // back under that same number.
                                    for (String key : courseConfig.getConfigurationSection("Blocks.Temporary").getKeys(false)){//this will get each checkpoint returns it as a string.
                                        CheckPoint cp = new CheckPoint();//Create a new checkpoint object so it can be added to the list.
                                        cp.setCheckPointNumber(Integer.parseInt(key));//Converts the key to a integer for checkpoint
                                        cp.setUseEffects(courseConfig.getBoolean("Blocks.Temporary." + key + ".Use Effects"));//grabs the boolean for if to use effects
                                        if (cp.getUseEffects()){
                                            List<PotionEffect> cpEffects = new ArrayList<PotionEffect>();//Create a new list that will hold all the effects in 
                                            // Each effect key is passed to
                                            // PotionEffectType.getByName. Duration is in ticks and
                                            // Strength is the amplifier, in the order the
                                            // PotionEffect constructor takes them.
                                            for (String effect : courseConfig.getConfigurationSection("Blocks.Temporary." + key + ".Effect.Types").getKeys(false)){//Returns all the effects as keys.
                                                PotionEffect pE = new PotionEffect(PotionEffectType.getByName(effect), //Create a new effect with the effect, level, and duration given.
                                                courseConfig.getInt("Blocks.Temporary." + key + ".Effect.Types." + effect + ".Duration"), 
                                                courseConfig.getInt("Blocks.Temporary." + key + ".Effect.Types." + effect + ".Strength"));
                                            cpEffects.add(pE);//add it to the list of effects
                                            }
                                        cp.setBlockEffects(cpEffects);//Add the list of effects to the checkpoint
                                        }
                                        cp.setUseTimer(courseConfig.getBoolean("Blocks.Temporary." + key + ".Timer"));//grabs the boolean for if to use timer
                                        if (cp.getUseTimer()){
                                            cp.setCheckPointTimer(courseConfig.getInt("Blocks.Temporary." + key + ".Time"));
                                            List<Material> endBlocks = new ArrayList<Material>();//Create a new list to add each type of block given
                                            // Stop Blocks lists the materials that end a
                                            // checkpoint timer with success when the player stands
                                            // on one of them.
                                            for (String eB : (List<String>) courseConfig.getList("Blocks.Temporary." + key + ".Stop Blocks")){
                                                endBlocks.add(Material.valueOf(eB));//add each endblock to the list
                                            }
                                            cp.setEndBlocks(endBlocks);//Add the end blocks to the checkpoint
                                        }
                                        String tempLoc = courseConfig.getString("Blocks.Temporary." + key + ".Location");
                                        Location cploc = Util.stringToLoc(tempLoc);
                                        Block cpb = cploc.getBlock();
                                        // As with the start block, each checkpoint block is set to
                                        // its stored type. parkourMove matches the block under the
                                        // player against it with equals.
                                        cpb.setType(Material.valueOf(courseConfig.getString("Blocks.Temporary." + key + ".Type")));
                                        cp.setCheckBlock(cpb); //Finally we convert each location to a block with location and add it
                                        coursePoints.add(cp);
                                        // Both signs are redrawn once for each checkpoint read.
                                        // The course sign gets the creator's name and the leader
                                        // sign gets the stored record. A course with no checkpoint
                                        // section keeps its signs as they stand.
                                        CourseSignUpdate(thisCourse.getCreator(), thisCourse);
                                        LeaderSignUpdate(thisCourse.getRecordHolder(),thisCourse.getRecord(),thisCourse);
                                        
                                        
                                    } 
                                    }
                                    thisCourse.setCheckPoints(coursePoints);
                                    courseObjs.add(thisCourse);//add the course object that was just created to a list of course
                                    // Keyed by course number, so a second file with the same
                                    // number replaces the first here, while the list keeps both.
                                    cOs.put(thisCourse.getCourseNumber(), thisCourse); //add the course object to the map of level to that level
                                }
                                 // A world's maps are put only after all of its course files have
                                 // been read, and they replace any earlier maps for that world.
                                 courseStats.put(worlds.getName(), cOs);
                                 worldCourses.put(worlds.getName(), courseObjs);
                            }
                       }
                   }
                }
                }
            }
        }
        
    }
    
    /**
     * Writes each course in worldCourses to Worlds/<world>/Courses/<course name>.yml. The file
     * name comes from the course name. Any existing file is loaded first, so keys this method does
     * not set are kept.
     */
    public void saveCourses(){
        for (String world : worldCourses.keySet()) {
            for (CourseObject cO : worldCourses.get(world)){
                File courseDir = new File("plugins/ParkourPalace/Worlds/" + world +"/Courses");
                File courseTarget = new File(courseDir, cO.getCourseName() + ".yml");
                // A course name such as ../x would put the file outside the Courses folder.
                // isInsideFolder rejects such a name, and that course is skipped, with a printed
                // message and no file written.
                if (!isInsideFolder(courseDir, courseTarget)){
                    System.out.print("Invalid course name: " + cO.getCourseName());
                    continue;
                }
                // Loading the existing file first keeps keys this method does not set; the ones it
                // does set are overwritten.
                YamlConfiguration courseFile = YamlConfiguration.loadConfiguration(courseTarget);
                
                courseFile.set("Course Number", cO.getCourseNumber());
                courseFile.set("Course Name", cO.getCourseName());
                courseFile.set("Course Creator", cO.getCreator());
                courseFile.set("Course Active", cO.getCourseActive());
                courseFile.set("Starting Location", Util.locToString(cO.getStartLoc()));
                courseFile.set("Ending Location", Util.locToString(cO.getEndLoc()));
                courseFile.set("Lobby Location", Util.locToString(cO.getLobbyLoc()));
                courseFile.set("Use Total Course Timer", cO.getUseTimer());
                if (cO.getUseTimer()){
                    courseFile.set("Course Timer", cO.getCourseTimer());
                }
                List<String> badBlocks = new ArrayList<String>();
                for (Material mat : cO.getBadBlocks()){
                    badBlocks.add(mat.toString());
                }
                courseFile.set("Blocks.Bad Blocks", badBlocks);
                
                courseFile.set("Use Dissapearing Blocks", cO.getUseVanishBlocks());
                // The record holder and time are written for every course, although loadCourses
                // reads them back only for timed courses.
                courseFile.set("Record Holder", cO.getRecordHolder());
                courseFile.set("Record Time", cO.getRecord());
                
                // The vanish times are written anew, so a material no longer timed leaves no key.
                courseFile.set("Dissapearing Block Type", null);
                if (cO.getUseVanishBlocks()){
                    for (Material mat : cO.getVanishTimers().keySet()){
                        courseFile.set("Dissapearing Block Type." + mat.toString(), cO.getVanishTimers().get(mat));
                    }
                }
                
                courseFile.set("Use Lives", cO.getUseLives());
                if (cO.getUseLives()){
                    courseFile.set("Lives", cO.getCourseLives());
                }
                
                // Each block is stored as its location string and its current material. The
                // material is read from the world at save time, and loadCourses puts that same
                // material back, so a block changed in the world changes the saved type.
                courseFile.set("Blocks.Start Block.Location", Util.locToString(cO.getStartBlock().getLocation()));
                courseFile.set("Blocks.Start Block.Type", cO.getStartBlock().getType().toString());
                
                courseFile.set("Blocks.End Block.Location", Util.locToString(cO.getEndBlock().getLocation()));
                courseFile.set("Blocks.End Block.Type", cO.getEndBlock().getType().toString());
                
                courseFile.set("Blocks.Leader Sign.Location", Util.locToString(cO.getLeaderSign().getLocation()));
                courseFile.set("Blocks.Leader Sign.Text", cO.getLeaderText());
                
                courseFile.set("Blocks.Course Sign.Location", Util.locToString(cO.getCourseSign().getLocation()));
                courseFile.set("Blocks.Course Sign.Text", cO.getCourseSignText());
               
                // Each checkpoint is written under Blocks.Temporary.<number>, the key that
                // loadCourses parses back into the checkpoint number.
                for (CheckPoint cP : cO.getCheckPoints()){
                    courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Use Effects", cP.getUseEffects());
                        if (cP.getUseEffects()){
                            for (PotionEffect pE : cP.getBlockEffects()){
                                courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Effect.Types." + pE.getType().getName() + ".Duration", pE.getDuration());
                                courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Effect.Types." + pE.getType().getName() + ".Strength", pE.getAmplifier());
                            }
                        }
                    courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Timer", cP.getUseTimer());
                        
                        
                        if (cP.getUseTimer()){
                            courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Time", cP.getCheckPointTimer());
                            List<String> matTypes = new ArrayList<String>();
                            for (Material mat : cP.getEndBlocks()){
                                matTypes.add(mat.toString());
                            }
                            courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Stop Blocks", matTypes);
                        }
                    courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Location", Util.locToString(cP.getCheckBlock().getLocation()));
                    courseFile.set("Blocks.Temporary." + cP.getCheckPointNumber() + ".Type", cP.getCheckBlock().getType().toString());
                    
                }
                
                    // A failed write is only printed; the course stays in memory as it was.
                    try { 
                courseFile.save(courseTarget);
                    } catch (IOException e) { System.out.print(e); }
                
                }
            }
        }
    
    /**
     * Tells whether file lies inside base by comparing canonical paths, which resolve . and ..
     * segments. An I/O error while resolving counts as outside.
     */
    private boolean isInsideFolder(File base, File file){
        try {
            // The trailing separator makes the prefix test exact: without it, a folder named
            // CoursesX would pass as being inside Courses. The base folder itself fails the test,
            // because its canonical path has no trailing separator.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * At login, reads the player's file from every world's Players folder and merges the highest
     * course and the per-course best times into playerLevel and playerBestTimes. Entries of other
     * players in that world are kept. A world that has a Players folder but no file for this
     * player still gets an empty entry in both maps.
     */
    @EventHandler
    public void playerJoin(PlayerLoginEvent event){
        Player player = event.getPlayer();
        //Load player progress for every world
           File f = new File("plugins/ParkourPalace/Worlds");
            File[] files = f.listFiles();
            if (files != null){
                for (File worlds : files){
                    File r = new File("plugins/ParkourPalace/Worlds/" + worlds.getName());
                    File[] files1 = r.listFiles();
                    if (files1 != null){
                    for (File courses : files1){
                       if (courses.getName().equalsIgnoreCase("Players")){
                                File p = new File("plugins/ParkourPalace/Worlds/" + worlds.getName()+ "/Players");
                                File[] filesp = p.listFiles();
                                if (filesp != null){
                                    Map<String, Integer> playersLevel = new HashMap<String, Integer>();
                                    Map<String, Map<String, Integer>> playersTimes = new HashMap<String, Map<String, Integer>>();
                                    for(File playerFiles : filesp){
                                        // The file name is matched to the player name plus .yml
                                        // without regard to case. A missing Highest Course key
                                        // reads as 0, so such a player can start only course 0.
                                        if(playerFiles.getName().equalsIgnoreCase(player.getName() + ".yml")){
                                        Map<String, Integer> perCourseTime = new HashMap<String, Integer>();
                                            YamlConfiguration playersConfig = YamlConfiguration.loadConfiguration(playerFiles);
                                            playersLevel.put(player.getName(), playersConfig.getInt("Highest Course"));
                                            // A player with no timed course yet has no Courses section.
                                            if (playersConfig.getConfigurationSection("Courses") != null){
                                            for (String cName : playersConfig.getConfigurationSection("Courses").getKeys(false)){
                                                // The times are whole seconds, as written by
                                                // playerQuit and playerKick.
                                                perCourseTime.put(cName, playersConfig.getInt("Courses." + cName + ".Time"));
                                            }
                                            }
                                            playersTimes.put(player.getName(), perCourseTime);
                                        }
                                    }
                                // The players already online in this world keep their entries.
                                playerLevel.computeIfAbsent(worlds.getName(), k -> new HashMap<String, Integer>()).putAll(playersLevel);
                                playerBestTimes.computeIfAbsent(worlds.getName(), k -> new HashMap<String, Map<String, Integer>>()).putAll(playersTimes);
                                }
                       }
                    }
                    }
                }
            }
    }
    /**
     * A world gets its entries in the progress maps when someone plays there; one nobody played in
     * gets empty ones here.
     */
    private void addWorldMaps(String world){
        // putIfAbsent leaves existing maps and the players in them alone. Quit and kick call this
        // before their get calls, so those calls never meet a missing world entry.
        tempProgress.putIfAbsent(world, new HashMap<String, Location>());
        playerLevel.putIfAbsent(world, new HashMap<String, Integer>());
        playerBestTimes.putIfAbsent(world, new HashMap<String, Map<String, Integer>>());
        playerActiveLevel.putIfAbsent(world, new HashMap<String, Integer>());
    }
    
    /**
     * On a kick, writes the player's highest course and best times for every world in worldNames
     * to the player's file, then removes the player from every in-memory list and map. Removing
     * the name from inParkour is what stops the player's timer tasks, since both timers check it
     * on each run.
     */
    @EventHandler
    public void playerKick(PlayerKickEvent event){
        Player p = event.getPlayer();
        String name = p.getName();
        
        for(String world : worldNames){
            // The existing file is loaded so that keys not written here are kept. The save below
            // runs for every listed world, so the player gets a file in each of them even with no
            // data there.
            YamlConfiguration playerFile = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/" + world +"/Players/" + name + ".yml"));
            // The world's entries are created first, so the get calls below never return null.
            addWorldMaps(world);
             if (tempProgress.get(world).containsKey(name)){
                 tempProgress.get(world).remove(name);
             }
             if (playerLevel.get(world).containsKey(name)){
                 // Only the highest course and the best times go to the file; the last save point
                 // and active course are dropped, so a returning player starts a course from its
                 // start block.
                 playerFile.set("Highest Course", playerLevel.get(world).get(name));
                 playerLevel.get(world).remove(name);
             }
             if (playerBestTimes.get(world).containsKey(name)){
                 for (String course : playerBestTimes.get(world).get(name).keySet()){
                     playerFile.set("Courses." + course + ".Time", playerBestTimes.get(world).get(name).get(course));
                 }
                 playerBestTimes.get(world).remove(name);
             }
             if (playerActiveLevel.get(world).containsKey(name)){
                 playerActiveLevel.get(world).remove(name);
             }  
             try { 
             playerFile.save(new File("plugins/ParkourPalace/Worlds/" + world +"/Players/" + name + ".yml"));
             } catch (IOException e) { System.out.print(e); }
        }
        // Clearing these per-player lists means a returning player starts outside edit mode, with
        // no copied course and no course in edit.
        if (justStepped.contains(name)){
                 justStepped.remove(name);
             }
        if (carpetImmune.contains(name)){
            carpetImmune.remove(name);
        }
        if (inParkour.contains(name)){
            inParkour.remove(name);
        }
        if (checkPointTimers.contains(name)){
            checkPointTimers.remove(name);
        }
        if (playerLives.containsKey(name)){
            playerLives.remove(name);
        }
        if (playerTimer.contains(name)){
            playerTimer.remove(name);
        }
        if (copyCourse.containsKey(name)){
            copyCourse.remove(name);
        }
        if (activeEdit.containsKey(name)){
            activeEdit.remove(name);
        }
    }
    
    /**
     * Does the same work as playerKick for a player who leaves; a change to one of them usually
     * belongs in the other too.
     */
    @EventHandler
    public void playerQuit(PlayerQuitEvent event){
        Player p = event.getPlayer();
        String name = p.getName();
        for(String world : worldNames){
            YamlConfiguration playerFile = YamlConfiguration.loadConfiguration(new File("plugins/ParkourPalace/Worlds/" + world +"/Players/" + name + ".yml"));
            addWorldMaps(world);
             if (tempProgress.get(world).containsKey(name)){
                 tempProgress.get(world).remove(name);
             }
             if (playerLevel.get(world).containsKey(name)){
                 playerFile.set("Highest Course", playerLevel.get(world).get(name));
                 playerLevel.get(world).remove(name);
             }
             if (playerBestTimes.get(world).containsKey(name)){
                 for (String course : playerBestTimes.get(world).get(name).keySet()){
                     playerFile.set("Courses." + course + ".Time", playerBestTimes.get(world).get(name).get(course));
                 }
                 playerBestTimes.get(world).remove(name);
             }
             if (playerActiveLevel.get(world).containsKey(name)){
                 playerActiveLevel.get(world).remove(name);
             }  
             try { 
             playerFile.save(new File("plugins/ParkourPalace/Worlds/" + world +"/Players/" + name + ".yml"));
             } catch (IOException e) { System.out.print(e); }
        }
        if (justStepped.contains(name)){
                 justStepped.remove(name);
             }
        if (carpetImmune.contains(name)){
            carpetImmune.remove(name);
        }
        if (inParkour.contains(name)){
            inParkour.remove(name);
        }
        if (checkPointTimers.contains(name)){
            checkPointTimers.remove(name);
        }
        if (playerLives.containsKey(name)){
            playerLives.remove(name);
        }
        if (playerTimer.contains(name)){
            playerTimer.remove(name);
        }
        if (copyCourse.containsKey(name)){
            copyCourse.remove(name);
        }
        if (activeEdit.containsKey(name)){
            activeEdit.remove(name);
        }
    }
    
     /**
      * Drives play for players on a course, on every move event, at highest priority. From the
      * block under the player it starts vanishing timers, handles a checkpoint touch (save point,
      * effects, checkpoint timer) and sends the player back from a bad block. The course is found
      * through playerActiveLevel and courseStats for the player's current world.
      */
     @EventHandler (priority=EventPriority.HIGHEST)
    public void parkourMove(PlayerMoveEvent event){
        Player p = event.getPlayer();
        // Courses are not loaded on the first run, so there is nothing to check.
        if (this.FirstRun){
            return;
        }
        // Players in block edit mode can walk over course blocks with no effect.
        if (carpetImmune.contains(p.getName())){
            return;
        }
        if (inParkour.contains(p.getName())){
            String world = p.getWorld().getName();
            // A world with no level map takes the player off the course, but the steps below still
            // run for this event.
            if (!playerLevel.containsKey(world)){ // check if the player has a list of world progress
                inParkour.remove(p.getName());
            }
            
            // Creating the world entry keeps the get below from throwing; a player missing from it
            // gets a null level and so a null course.
            if (!playerActiveLevel.containsKey(world)){ // check if the player has a list of world progress
                    Map<String, Integer> pLev = new HashMap<String, Integer>();
                    pLev.put(p.getName(), 0);
                    playerActiveLevel.put(world, pLev);
                }
                Integer currentLevel = playerActiveLevel.get(world).get(p.getName());
                // courseStats is expected to hold this world, as it does for any world where a
                // course could be started.
                CourseObject cO = courseStats.get(world).get(currentLevel);
                // The block under the player's feet is the one stood on. While the player is in
                // the air it is AIR, and nothing happens.
                Block b = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
                if (b.getType().equals(Material.AIR)){//tests if the block underneath is air then ignore
                    return;
                }
                // No course under this number, for example after the active course was removed at
                // the finish, leaves nothing to check.
                if (cO == null){
                    return;
                }
                if(cO.getUseVanishBlocks()){//if this course uses vanishing blocks
                    if (cO.getVanishTimers().containsKey(b.getType())){//if a certain block has a timer
                        // The vanish time is in seconds and a second is 20 ticks, so a value of 6
                        // gives 120 ticks. The first task turns the block to air 120 ticks from
                        // now, and the task it schedules puts the saved material back 120 ticks
                        // after that. A new pair is scheduled on every move event over such a
                        // block.
                        Integer i = cO.getVanishTimers().get(b.getType()) * 20;
                        final Block vanish = b;
                        final Material mat = b.getType();
                        new BukkitRunnable() { public void run(){
                            vanish.setType(Material.AIR);
                            new BukkitRunnable() { public void run(){
                                vanish.setType(mat);
                            }}.runTaskLater(plugin, i);
                        }}.runTaskLater(plugin, i);
                    }
                }
                // Each checkpoint of the current course is compared by block equality with the
                // block stood on. The returns inside this loop end the whole event, so when a
                // touch is ignored the bad-block check below is skipped as well.
                for (CheckPoint cP : cO.getCheckPoints()){
                    if (b.equals(cP.getCheckBlock())){
                         // A player who touched a checkpoint less than 40 ticks (2 seconds) ago is
                         // ignored.
                         if (justStepped.contains(p.getName())){ //check if the player just recently touched a checkpoint
                            return;
                        }
                        if (tempProgress.containsKey(world)){ // check if the player has a list of world progress
                            if (tempProgress.get(world).containsKey(p.getName())){ //check if The saved location is within 3 of the player
                               // Second guard: a player within 3 blocks of the last save point,
                               // for example still standing on the same checkpoint after the 2
                               // seconds, does not trigger it again. A player 3.5 blocks away
                               // does.
                               if (!(p.getLocation().distance(tempProgress.get(world).get(p.getName())) > 3)){
                                 return;
                               }
                            }
                        }
                         // Each behaviour attached to the checkpoint runs before the save point
                         // moves.
                         for (CheckPointBehavior behavior : cP.getBehaviors()){
                             behavior.onStep(p);
                         }
                         // The save point is the player's exact location, not the block, so a
                         // bad-block touch later puts the player back where they stood on the
                         // checkpoint.
                         tempProgress.computeIfAbsent(world, k -> new HashMap<String, Location>()).put(p.getName(), p.getLocation());
                         p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.stub + this.localeMessages.get("Checkpoint Reached")));
                         // The name is cleared by a task 40 ticks later, which makes the
                         // justStepped guard a 2-second window.
                         justStepped.add(p.getName());
                        final String stepName = p.getName();
                        new BukkitRunnable() { public void run(){
                            justStepped.remove(stepName);
                        }}.runTaskLater(plugin, 40);
                        if (healOnCheckPoint){
                            p.setHealth(p.getMaxHealth());
                        }
                        // Effects are given only when effects are on both globally and for this
                        // checkpoint.
                        if (UseEffects && cP.getUseEffects()){
                            for (PotionEffect pE : cP.getBlockEffects()){
                                p.addPotionEffect(pE);
                                Integer amp = pE.getAmplifier();
                                // Durations are stored in ticks, so the message shows seconds: 200
                                // ticks is shown as 10. @e is replaced by the effect name, @s by
                                // the amplifier and @i by the seconds.
                                Integer pTime = pE.getDuration() / 20;
                                p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        this.stub + this.localeMessages.get("Effect Gained")
                                        .replaceAll("@e", pE.getType().getName()).replaceAll("@s", amp.toString())
                                       .replaceAll("@i", pTime.toString())));
                            }
                        }
                        // A checkpoint timer starts only when timers are on globally and for this
                        // checkpoint, and the player has no timer running.
                        if (UseTimers && cP.getUseTimer() && !checkPointTimers.contains(p.getName())){
                            final List<Material> mats = cP.getEndBlocks();
                            final Integer time = cP.getCheckPointTimer();
                            checkPointTimers.add(p.getName());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        this.stub + this.localeMessages.get("Timer Started")
                                       .replaceAll("@i", time.toString())));
                            final Player pl = p;
                            // Runs every tick, starting 20 ticks from now. timer counts down the
                            // ticks of the whole time (120 seconds gives 2400). timeCount counts
                            // the 20 ticks between announcements, and timeLeft is the number of
                            // seconds announced. The first announcement shows the full time and
                            // comes on the 21st run.
                            new BukkitRunnable() {
                                Integer timeLeft = time;
                                Integer timer = timeLeft * 20;
                                Integer timeCount = 20;
                                
                                public void run(){
                                // A player who is no longer on the course stops the task, with no
                                // message and no teleport.
                                if (!inParkour.contains(pl.getName())){
                                    cancel();
                                    return;
                                }
                                // When the time runs out, the player goes back to the last save
                                // point in the world the player is in now, and the timer slot is
                                // freed.
                                if (timer == 0){
                                    pl.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Out of Time")));
                                    pl.teleport(tempProgress.get(pl.getWorld().getName()).get(pl.getName()));
                                    checkPointTimers.remove(pl.getName());
                                    if (healOnTimerFail){
                                        pl.setHealth(pl.getMaxHealth());
                                    }
                                    cancel();                                 
                                    return;
                                }
                                // Standing on any of the checkpoint's stop materials completes it,
                                // and every active potion effect on the player is removed, not
                                // only those the checkpoint gave.
                                if (mats.contains(pl.getLocation().getBlock().getRelative(BlockFace.DOWN).getType())){
                                    pl.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Checkpoint Completed")));
                                    checkPointTimers.remove(pl.getName());
                                    Collection<PotionEffect> playerPots = pl.getActivePotionEffects();
                                    if (healOnTimerSuccess){
                                        pl.setHealth(pl.getMaxHealth());
                                    }
                                    if (playerPots != null){
                                        for(PotionEffect pE : playerPots){
                                            if (pE != null){
                                                pl.removePotionEffect(pE.getType());
                                            }
                                        } 
                                    }
                                    cancel();
                                    return;
                                }
                                // Every 20 runs, which is one second, the remaining seconds are
                                // announced and counted down.
                                if (timeCount == 0){    
                                    pl.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Time Remaining").replaceAll("@i",timeLeft.toString())));
                                    timeLeft--;
                                    timeCount = 20;
                                }
                                timeCount--;
                                timer--;
                            }
                            }.runTaskTimer(plugin, 20L, 1L);
                        }
                        
                    }
                }
                // Bad-block handling: with lives on, each touch costs a life; otherwise the player
                // is only sent back to the save point.
                if(cO.getBadBlocks().contains(b.getType())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Out of Bounds")));
                    if (healOnFall){
                        p.setHealth(p.getMaxHealth());
                    }
                    if (cO.getUseLives()){
                        // Lives are set to the course's value when a run starts. With 5 lives, the
                        // fifth touch leaves 0 and the run restarts. The map must hold the player,
                        // which the start-block handler ensures for courses that use lives.
                        Integer pL = playerLives.get(p.getName()) - 1;
                        if (pL <= 0) {
                            // Out of lives: the save point becomes the course start, effects and
                            // any running checkpoint timer are cleared, and the lives are
                            // refilled. The return skips the teleport below because the player has
                            // already been moved.
                            tempProgress.get(world).remove(p.getName());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Out of Lives")));
                            Location loc = cO.getStartLoc();
                            tempProgress.get(world).put(p.getName(), loc);
                            p.teleport(loc);
                            if (UseEffects){
                                Collection<PotionEffect> playerPots = p.getActivePotionEffects();
                                if (playerPots != null){
                                    for(PotionEffect pE : playerPots){
                                        if (pE != null){
                                            p.removePotionEffect(pE.getType());
                                        }
                                    }
                                }
                            }
                            if (UseTimers && checkPointTimers.contains(p.getName())){
                                checkPointTimers.remove(p.getName());
                            }
                            playerLives.remove(p.getName());
                            playerLives.put(p.getName(), cO.getCourseLives());
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Lives Remaining").replaceAll("@i", cO.getCourseLives().toString())));
                            return;
                        }
                        playerLives.remove(p.getName());
                        playerLives.put(p.getName(), pL);
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', stub + localeMessages.get("Lives Remaining").replaceAll("@i", pL.toString())));
                    }
                    // Teleports the player back to the last save point. Any exception, such as a
                    // missing save point, is printed and the player stays put.
                    try{
                    p.teleport(tempProgress.get(world).get(p.getName()));
                    } catch(Exception e){
                         e.printStackTrace();
                    }
                    return;
                 }
        }
    }
    
    /**
     * Handles block clicks in worlds listed in worldNames. A click on a sign first serves a
     * pending leader-sign or course-sign request from the edit commands. For a player on a course,
     * only a click on that course's end block counts, as a finish. For any other player, a click
     * on a start block in this world starts that course if it is active and unlocked.
     */
    @EventHandler
    public void playerTouch(PlayerInteractEvent event){
        if (event.getClickedBlock() == null || event.getClickedBlock().getType().equals(Material.AIR)){
            return;
        }
        Player p = event.getPlayer();
        final String world = p.getWorld().getName();
        if (!worldNames.contains(world)){
            return;
        }
        Block b = event.getClickedBlock();
        // Sign clicks are checked before the First Run guard, so signs can be set for a course in
        // edit even then. The sign's current four lines become the template.
        if (b.getState() instanceof Sign){
            if (settingCourseSign.containsKey(p.getName())){
                CourseObject cO = activeEdit.get(p.getName());
                cO.setCourseSign(b);
                Sign courseSign = (Sign) b.getState();
                List<String> signText = new ArrayList<String>();
                for (String text : courseSign.getLines()){
                    signText.add(text);
                }
                cO.setCourseSignText(signText);
                CourseSignUpdate(p.getName(),cO);
                updateEditedCourse(p.getName(),cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.stub + this.localeMessages.get("Course Sign Set")));
                settingCourseSign.remove(p.getName());
                // Cancelling the event and denying the block use keep the click from also acting
                // on the sign.
                event.setCancelled(true);
                event.setUseInteractedBlock(Event.Result.DENY);
                return;
            }
            else if (settingLeader.containsKey(p.getName())){
                CourseObject cO = activeEdit.get(p.getName());
                cO.setLeaderSign(b);
                Sign courseSign = (Sign) b.getState();
                List<String> signText = new ArrayList<String>();
                for (String text : courseSign.getLines()){
                    signText.add(text);
                }
                cO.setLeaderText(signText);
                // The leader sign is drawn with the editor's name and the number 9999 in place of
                // a time.
                LeaderSignUpdate(p.getName(),9999,cO);
                updateEditedCourse(p.getName(),cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.stub + this.localeMessages.get("Leader Sign Set")));
                settingLeader.remove(p.getName());
                event.setCancelled(true);
                event.setUseInteractedBlock(Event.Result.DENY);
                return;
            }
        }
        if (this.FirstRun){ // courses are not loaded on the first run
        return;
        }
        if (inParkour.contains(p.getName())){
            
                // Both maps must hold the player. The start-block handler puts the level entry and
                // the active course before it adds the player to inParkour.
                int currentLevel = playerActiveLevel.get(world).get(p.getName());
                int maxLevel = playerLevel.get(world).get(p.getName());
                CourseObject cO = courseStats.get(world).get(currentLevel);
                    if (b.equals(cO.getEndBlock())){
                        // Finishing a course at or above the player's level unlocks the next one:
                        // at level 2, finishing course 2 sets the level to 3, while finishing
                        // course 1 changes nothing.
                        if (cO.getCourseNumber() >= maxLevel){
                            playerLevel.get(world).remove(p.getName());
                            playerLevel.get(world).put(p.getName(), maxLevel + 1);
                        }
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.stub + this.localeMessages.get("Course Complete").replaceAll("@n", cO.getCourseName())));
                        // The checkpoint healing switch also applies at the finish.
                        if (healOnCheckPoint){
                            p.setHealth(p.getMaxHealth());
                        }
                        // With timers on, removing the name from playerTimer is what tells the
                        // course-timer task the player finished. That task then takes the player
                        // off the course. Without timers the player leaves the course here.
                        // A course without its own timer has no task to do that, so the player
                        // leaves it here too.
                        if (UseTimers && cO.getUseTimer()){
                            playerTimer.remove(p.getName());
                        } else {
                            playerTimer.remove(p.getName());
                            inParkour.remove(p.getName());
                        }
                        // The active course is cleared, so later move events find no course. With
                        // a course timer running, the player stays in inParkour until the timer
                        // task notices the finish.
                        if (!playerActiveLevel.containsKey(world)){ // check if the player has a list of world progress
                            Map<String, Integer> pLev = new HashMap<String, Integer>();
                            pLev.put(p.getName(), 0);
                            playerActiveLevel.put(world, pLev);
                        }
                        playerActiveLevel.get(world).remove(p.getName());
                    }
                    return;
        }
            if (!worldCourses.containsKey(world)){
                return;
            }
            // A click that matches a course's start block tries to start that course. An inactive
            // or locked course ends the handler with no run started.
            for (CourseObject cO : worldCourses.get(world)){
                if (b.equals(cO.getStartBlock())){ 
                    // A course that is switched off does not start.
                    if (!cO.getCourseActive()){
                        return;
                    }
                    // A world or player not yet in playerLevel is put there at level 0, so the
                    // unlock check below can read the level.
                    if(!playerLevel.containsKey(world)){
                            Map<String, Integer> pLev = new HashMap<String, Integer>();
                            pLev.put(p.getName(), 0);
                            playerLevel.put(world, pLev);
                        }
                        if (!playerLevel.get(world).containsKey(p.getName())){ 
                            playerLevel.get(world).put(p.getName(), 0);
                        }
                        // Course n needs level n or higher: at level 0 only course 0 starts, so
                        // course 1 is refused until course 0 has been finished.
                        if (cO.getCourseNumber() >= playerLevel.get(world).get(p.getName()) +1){
                            p.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', this.localeMessages.get("Level Too Low")));
                             return;
                        }
                        // The save point starts at the course's start location, so a bad block
                        // touched before any checkpoint sends the player back there.
                        inParkour.add(p.getName());
                        tempProgress.computeIfAbsent(world, k -> new HashMap<String, Location>()).put(p.getName(), cO.getStartLoc());
                        if (!playerActiveLevel.containsKey(world)){ // check if the player has a list of world progress
                            Map<String, Integer> pLev = new HashMap<String, Integer>();
                            pLev.put(p.getName(), 0);
                            playerActiveLevel.put(world, pLev);
                        }
                        // Lives are set only for courses that use them; parkourMove reads this
                        // entry on a bad-block touch.
                        if (cO.getUseLives()){
                            playerLives.put(p.getName(), cO.getCourseLives());
                        }
                            playerActiveLevel.get(world).put(p.getName(), cO.getCourseNumber());
                            // @t shows the course timer even for an untimed course.
                            p.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', 
                                    this.localeMessages.get("Course Started")
                                            .replaceAll("@c", cO.getCourseName()).replaceAll("@t", cO.getCourseTimer().toString())));
                            p.teleport(cO.getStartLoc());
                            // When timers are on globally, playerTimer gets the player whether or
                            // not the course has a timer, so the end-block handler can remove the
                            // name in either case.
                            if (UseTimers){
                                playerTimer.add(p.getName());
                                if (cO.getUseTimer()){
                                    final CourseObject fCO = cO;
                                    final Player pl = p;
                                    final String worldName = world;
                                    // The course timer waits 120 ticks (6 seconds) before its
                                    // first run, then runs every 20 ticks and lowers time by one
                                    // on each run, starting from the course timer. The result is
                                    // worked out from how far time has fallen, so the first 6
                                    // seconds are not counted.
                                    new BukkitRunnable() { Integer time = fCO.getCourseTimer();public void run(){
                                        
                                        // Something other than finishing took the player off the
                                        // course, such as quitting or a kick. The end block keeps
                                        // a finisher on it, so this comes first. The player goes
                                        // back to the course start, not the lobby.
                                        if (!inParkour.contains(pl.getName())){
                                            pl.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', localeMessages.get("Timer Failed")));
                                            // A missing world entry here would throw, but this
                                            // handler's own start step and login put the world
                                            // into these maps.
                                            playerActiveLevel.get(worldName).remove(pl.getName());
                                            playerTimer.remove(pl.getName());
                                            tempProgress.get(worldName).remove(pl.getName());
                                            Location loc = fCO.getStartLoc();
                                            pl.teleport(loc);
                                            cancel();
                                            return;
                                        }
                                        // Finishing is signalled by the end block handler removing
                                        // the name from playerTimer. This check comes after the
                                        // left-course check and before the out-of-time check, so a
                                        // finish on the last second still counts.
                                        if (!playerTimer.contains(pl.getName())){
                                            pl.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', localeMessages.get("Savepoint Reached")));
                                            inParkour.remove(pl.getName());
                                            tempProgress.get(worldName).remove(pl.getName());
                                            // Elapsed seconds are the course timer minus the time
                                            // left: with a 500-second timer and 470 left at the
                                            // finish, the time is 30.
                                            Integer newTime = fCO.getCourseTimer() - time;
                                            Map<String, Integer> courseTimers = playerBestTimes.computeIfAbsent(worldName, k -> new HashMap<String, Map<String, Integer>>())
                                                    .computeIfAbsent(pl.getName(), k -> new HashMap<String, Integer>());
                                            // On a first finish the time is stored and reported.
                                            // The comparison below then finds it equal to the best
                                            // and sends nothing more.
                                            if (!courseTimers.containsKey(fCO.getCourseName())){
                                                courseTimers.put(fCO.getCourseName(), newTime);
                                                pl.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', 
                                                        localeMessages.get("Personal Best")
                                                        .replaceAll("@n", fCO.getCourseName())
                                                        .replaceAll("@i", newTime.toString())));
                                            }
                                            Integer best = playerBestTimes.get(worldName).get(pl.getName()).get(fCO.getCourseName());
                                            // With whole-number times, newTime <= best - 1 means
                                            // strictly faster: 29 beats 30, and 30 does not.
                                            if (newTime <= best-1){
                                                courseTimers.put(fCO.getCourseName(), newTime);
                                                pl.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', 
                                                        localeMessages.get("Personal Best")
                                                        .replaceAll("@n", fCO.getCourseName())
                                                        .replaceAll("@i", newTime.toString())));
                                            }
                                            // The course record goes to a strictly faster time, or
                                            // to any time while the record holder is empty. The
                                            // record holder is read with isEmpty, so it must not
                                            // be null at this point.
                                            if (newTime <= fCO.getRecord()-1 || fCO.getRecordHolder().isEmpty()){
                                                fCO.setRecord(newTime);
                                                fCO.setRecordHolder(pl.getName());
                                                Bukkit.broadcastMessage(stub 
                                                    + ChatColor.translateAlternateColorCodes('&', 
                                                        localeMessages.get("Server Best")
                                                        .replaceAll("@n", fCO.getCourseName())
                                                        .replaceAll("@i", newTime.toString())
                                                        .replaceAll("@p", pl.getName())));
                                            // Without braces, only the sign redraw depends on this
                                            // switch; the record itself is always updated.
                                            if (UseLeaderCourseSigns)
                                            LeaderSignUpdate(pl.getName(),newTime,fCO);
                                            }
                                            // A player who finishes is sent to the course's end
                                            // location.
                                            pl.teleport(fCO.getEndLoc());
                                            cancel();
                                            return;
                                        }
                                        // Out of time: all course state for the player is cleared
                                        // and the player goes to the lobby location. In the
                                        // left-course case above, the player is sent to the start
                                        // instead.
                                        if (time <= 0){
                                            pl.sendMessage(stub + ChatColor.translateAlternateColorCodes('&', localeMessages.get("Out of Time")));
                                            playerActiveLevel.get(worldName).remove(pl.getName());
                                            playerTimer.remove(pl.getName());
                                            tempProgress.get(worldName).remove(pl.getName());
                                            inParkour.remove(pl.getName());
                                            Location loc = fCO.getLobbyLoc();
                                            pl.teleport(loc);
                                            cancel();
                                            return;
                                        }
                                       time--;
                                    }
                                    }.runTaskTimer(this.plugin, 120L, 20L);
                                }
                            }
                }
        }
    }
    
    private void LeaderSignUpdate(String name, Integer newTime, CourseObject cO){
        Block b = cO.getLeaderSign(); // retrieve the block that contains the leader sign
        Sign sign = (Sign) b.getState();//get the sign state of the block
            sign.setLine(0, ChatColor.translateAlternateColorCodes('&', cO.getLeaderText().get(0).replaceAll("@i", newTime.toString()).replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(1, ChatColor.translateAlternateColorCodes('&', cO.getLeaderText().get(1).replaceAll("@i", newTime.toString()).replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(2, ChatColor.translateAlternateColorCodes('&', cO.getLeaderText().get(2).replaceAll("@i", newTime.toString()).replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(3, ChatColor.translateAlternateColorCodes('&', cO.getLeaderText().get(3).replaceAll("@i", newTime.toString()).replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
        sign.update();
    }
    
    private void CourseSignUpdate(String name, CourseObject cO){
        Block b = cO.getCourseSign(); // retrieve the block that contains the course sign
        Sign sign = (Sign) b.getState();//get the sign state of the block
            sign.setLine(0, ChatColor.translateAlternateColorCodes('&', cO.getCourseSignText().get(0)
                    .replaceAll("@i", cO.getCourseTimer().toString())
                    .replaceAll("@l", cO.getCourseLives().toString())
                    .replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(1, ChatColor.translateAlternateColorCodes('&', cO.getCourseSignText().get(1)
                    .replaceAll("@i", cO.getCourseTimer().toString())
                    .replaceAll("@l", cO.getCourseLives().toString())
                    .replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(2, ChatColor.translateAlternateColorCodes('&', cO.getCourseSignText().get(2)
                    .replaceAll("@i", cO.getCourseTimer().toString())
                    .replaceAll("@l", cO.getCourseLives().toString())
                    .replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
            sign.setLine(3, ChatColor.translateAlternateColorCodes('&', cO.getCourseSignText().get(3)
                    .replaceAll("@i", cO.getCourseTimer().toString())
                    .replaceAll("@l", cO.getCourseLives().toString())
                    .replaceAll("@p", name).replaceAll("@c", cO.getCourseName())));
        sign.update();
    }
    
    /**
     * Handles clicks in the two edit menus, which are told apart by inventory title. In the vanish
     * menu a click sets or clears a material's vanish time, which is the stack size in seconds. In
     * the edit menu the wool items turn timers, lives and vanishing on or off and set the course
     * timer and lives from the stack size. Every change is stored back into activeEdit.
     */
    @EventHandler
    public void invClick(InventoryClickEvent event){
        Player p = (Player)event.getWhoClicked();
        Inventory inv = event.getInventory();
        // The titles compared here are the colour-translated locale texts, so only a menu opened
        // with that exact title is handled.
        if(inv.getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Vanish Blocks Menu")))){
            ItemStack iS = event.getCurrentItem();
            // A click in the player's own inventory below the menu is left alone.
            if (iS == null || event.getRawSlot() >= inv.getSize()){
                return;
            }
            if (iS.getType().equals(Material.AIR)){
                return;
            }
            // Only items with meta and a display name, as the menus create them, are acted on; any
            // other click in the menu goes through.
            ItemMeta iM = iS.getItemMeta();
            if (iM == null){
                return;
            }
            String displayName = iM.getDisplayName();
            if (displayName == null){
                return;
            }
           
            //only get to here if the inventory click was for vanish blocks and it is a valid material inventory tab
            event.setCancelled(true);
            // Cancelling and denying keep the item in its slot, so the menu works as a set of
            // buttons.
            event.setResult(Event.Result.DENY);
            CourseObject cO = activeEdit.get(p.getName());
            ClickType click = event.getClick();
            // A left click turns vanishing on for the material, with the current stack size as
            // seconds: a stack of 6 gives 6, which parkourMove turns into 120 ticks.
            if (click.equals(ClickType.LEFT)){
                Map<Material, Integer> matMap = cO.getVanishTimers();
                if (matMap.containsKey(iS.getType())){
                    matMap.remove(iS.getType());
                }
                matMap.put(iS.getType(), iS.getAmount());
                cO.setVanishTimers(matMap);
                Material mat = iS.getType();
                List<String> vanishClicks = new ArrayList<String>();
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish On").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Left Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Right Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Left Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Right Click").replaceAll("@m", mat.toString())));
                    // The lore is rebuilt, starting with the on-state line; the other lines repeat
                    // the click help.
                    iM.setLore(vanishClicks);
                    iS.setItemMeta(iM);
                p.updateInventory();
                updateEditedCourse(p.getName(), cO);
                return;
            } else if (click.equals(ClickType.RIGHT)){
                // A right click removes the material's timer, so parkourMove no longer makes that
                // material vanish on this course.
                Map<Material, Integer> matMap = cO.getVanishTimers();
                matMap.remove(iS.getType());
                cO.setVanishTimers(matMap);
                Material mat = iS.getType();
                List<String> vanishClicks = new ArrayList<String>();
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Off").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Left Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Right Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Left Click").replaceAll("@m", mat.toString())));
                    vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Right Click").replaceAll("@m", mat.toString())));
                    iM.setLore(vanishClicks);
                    iS.setItemMeta(iM);
                p.updateInventory();
                updateEditedCourse(p.getName(), cO);
                return;
            }else if (click.equals(ClickType.SHIFT_LEFT)){
                // A shift-left click adds one second. It also turns vanishing on for the material,
                // because the new stack size is stored as its timer.
                iS.setAmount(iS.getAmount()+1);
                Map<Material, Integer> matMap = cO.getVanishTimers();
                if (matMap.containsKey(iS.getType())){
                    matMap.remove(iS.getType());
                }
                matMap.put(iS.getType(), iS.getAmount());
                cO.setVanishTimers(matMap);
                p.updateInventory();
                updateEditedCourse(p.getName(), cO);
                return;
            }else if (click.equals(ClickType.SHIFT_RIGHT)){
                // A shift-right click never goes below one second; at one it does nothing.
                if (iS.getAmount() <= 1){
                    return;
                }
                iS.setAmount(iS.getAmount()-1);
                Map<Material, Integer> matMap = cO.getVanishTimers();
                if (matMap.containsKey(iS.getType())){
                    matMap.remove(iS.getType());
                }
                matMap.put(iS.getType(), iS.getAmount());
                cO.setVanishTimers(matMap);
                p.updateInventory();
                updateEditedCourse(p.getName(), cO);
                return;
            }
        }
        // The edit menu uses the same guards as the vanish menu before any click is acted on.
        if (inv.getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Edit Menu")))){
            ItemStack iS = event.getCurrentItem();
            // A click in the player's own inventory below the menu is left alone.
            if (iS == null || event.getRawSlot() >= inv.getSize()){
                return;
            }
            if (iS.getType().equals(Material.AIR)){
                return;
            }
            ItemMeta iM = iS.getItemMeta();
            if (iM == null){
                return;
            }
            String displayName = iM.getDisplayName();
            if (displayName == null){
                return;
            }
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);
            CourseObject cO = activeEdit.get(p.getName());
            // Timers item: left and right clicks turn the course timer on and off, marked on the
            // item by durability 13 or 14. Shift clicks set the course timer to the new stack
            // size, so the timer in seconds follows the item count.
            if (displayName.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Use Timers")))){
                ClickType click = event.getClick();
                if (click.equals(ClickType.LEFT)){
                    cO.setUseTimer(true);
                    Short dura = 13;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.RIGHT)){
                    cO.setUseTimer(false);
                    Short dura = 14;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.SHIFT_LEFT)){
                    // The course timer is set from the same amount + 1 as the stack, so both
                    // agree: a stack of 30 becomes 31, and so does the timer.
                    cO.setCourseTimer(iS.getAmount()+1);
                    iS.setAmount(iS.getAmount()+1);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.SHIFT_RIGHT)){
                    // At one or less, a shift-right click keeps the stack at one and leaves the
                    // course timer as it was.
                    if (iS.getAmount() <= 1){
                        iS.setAmount(1);
                        p.updateInventory();
                        updateEditedCourse(p.getName(), cO);
                        return;
                    }
                    cO.setCourseTimer(iS.getAmount()-1);
                    iS.setAmount(iS.getAmount()-1);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }
            }
            // Lives item: works like the timers item, with the stack size giving the number of
            // lives the course starts with.
            if (displayName.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Use Lives")))){
                 ClickType click = event.getClick();
                if (click.equals(ClickType.LEFT)){
                    cO.setUseLives(true);
                    Short dura = 13;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.RIGHT)){
                    cO.setUseLives(false);
                    Short dura = 14;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.SHIFT_LEFT)){
                    cO.setCourseLives(iS.getAmount()+1);
                    iS.setAmount(iS.getAmount()+1);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.SHIFT_RIGHT)){
                    if (iS.getAmount() <= 1){
                        iS.setAmount(1);
                        p.updateInventory();
                        updateEditedCourse(p.getName(), cO);
                        return;
                    }
                    cO.setCourseLives(iS.getAmount()-1);
                    iS.setAmount(iS.getAmount()-1);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }
            }
            // Vanish item: only left and right clicks are handled, turning vanishing on or off;
            // invClose reads this flag to decide whether the vanish menu opens.
            if (displayName.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Use Vanish")))){
                ClickType click = event.getClick();
                if (click.equals(ClickType.LEFT)){
                    cO.setUseVanishBlocks(true);
                    Short dura = 13;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }else if (click.equals(ClickType.RIGHT)){
                    cO.setUseVanishBlocks(false);
                    Short dura = 14;
                    iS.setDurability(dura);
                    p.updateInventory();
                    updateEditedCourse(p.getName(), cO);
                    return;
                }
            }
        }   
    }
    
    /**
     * Stores the edited course as the player's activeEdit entry, replacing any earlier one; most
     * callers pass back the object they took from that map.
     */
    public void updateEditedCourse(String name, CourseObject cO){
        if (activeEdit.containsKey(name)){
            activeEdit.remove(name);
        }
        activeEdit.put(name, cO);
    }
    
    /**
     * When the edit menu closes and the edited course uses vanishing blocks, the vanish menu opens
     * 5 ticks later, so it follows the first menu. Each material from vanishableBlocks becomes one
     * item with a stack size of 1, named from the Vanish Names text, so each material starts at
     * one second.
     */
    @EventHandler
    public void invClose(InventoryCloseEvent event){
        Inventory inv = event.getInventory();
        if (inv.getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', localeInventory.get("Edit Menu")))){
            Player p = (Player)event.getPlayer();
            // The closing edit menu is taken to belong to a player in activeEdit.
            CourseObject cO = activeEdit.get(p.getName());
            if (cO.getUseVanishBlocks()){
                final Player pl = p;
                new BukkitRunnable() { public void run(){
                    // 45 slots, five rows of nine. addItem keeps whatever does not fit out of the
                    // menu, so materials past the 45th are not shown.
                    Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', localeInventory.get("Vanish Blocks Menu")));
                    for(Material mat : vanishableBlocks){
                        ItemStack iS = new ItemStack(mat, 1);
                        ItemMeta iM = iS.getItemMeta();
                        iM.setDisplayName(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Names").replaceAll("@m",mat.toString())));
                        List<String> vanishClicks = new ArrayList<String>();
                        vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish On").replaceAll("@m", mat.toString())));
                        vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Left Click").replaceAll("@m", mat.toString())));
                        vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Right Click").replaceAll("@m", mat.toString())));
                        vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Left Click").replaceAll("@m", mat.toString())));
                        vanishClicks.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Vanish Shift Right Click").replaceAll("@m", mat.toString())));
                        iM.setLore(vanishClicks);
                        iS.setItemMeta(iM);
                        inv.addItem(iS);
                    }
                    pl.openInventory(inv);
                    }
                }.runTaskLater(plugin, 5L);
            }
        }
    }
    
    /**
     * Catches chat commands before the server handles them, comparing the first word, with slashes
     * removed, to the command names from the locale. A matching command is cancelled so the server
     * does not handle it too. Copy and paste are top-level commands; the rest are subcommands of
     * the base command, chosen by the second word. Unmatched commands pass through untouched.
     */
    @EventHandler
    public void commandHandler(PlayerCommandPreprocessEvent event){
        Player p = event.getPlayer();
        String s = event.getMessage();
        String[] args = s.split(" ");
        // replaceAll removes every slash, so /cmd and //cmd match the same name.
        String cmdAlias = args[0].replaceAll("/", "");
        
        if (cmdAlias.equalsIgnoreCase(localeCommands.get("Copy Command"))){
            event.setCancelled(true);
            if (!p.hasPermission(localePermissions.get("Copy Level"))){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                return;
            }
           // The second word must be the number of a course in the player's current world.
           if (args.length < 2 || !args[1].matches("\\d{1,9}")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                return;
            }
           // The pattern caps the number at nine digits, so parseInt cannot overflow: the largest,
           // 999999999, is below Integer's maximum. The course must exist in the player's current
           // world.
           if (!courseStats.containsKey(p.getWorld().getName()) || !courseStats.get(p.getWorld().getName()).containsKey(Integer.parseInt(args[1]))){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course Doesnt Exist")));
                return;
            }
            if (copyCourse.containsKey(p.getName())){
                copyCourse.remove(p.getName());
            }
            CourseObject cO = courseStats.get(p.getWorld().getName()).get(Integer.parseInt(args[1]));
            Map<Location, CourseObject> thisLoc = new HashMap<Location, CourseObject>();
            // The copy stores the player's location as the anchor, next to a reference to the
            // loaded course object.
            thisLoc.put(p.getLocation(), cO);
            copyCourse.put(p.getName(), thisLoc);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course Copied")));
            return;
        }
        // Paste needs its own permission and a prior copy; the copy stays stored, so it can be
        // pasted again.
        if (cmdAlias.equalsIgnoreCase(localeCommands.get("Paste Command"))){
            event.setCancelled(true);
            if (!p.hasPermission(localePermissions.get("Paste Level"))){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                return;
            }
            if (!copyCourse.containsKey(p.getName())){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Copy")));
                return;
            }
            Location loc = p.getLocation();
            Map<Location,CourseObject> copiedCourse = copyCourse.get(p.getName());
            // PasteCourse builds the course at this location's offset from the copy anchor. The
            // paste world must already have entries in courseStats and worldCourses, as any world
            // with loaded or saved courses has. The new course joins both maps at once, but it
            // reaches a file only at the next save.
            CourseObject cO = PasteCourse(loc, copiedCourse);
           courseStats.get(loc.getWorld().getName()).put(cO.getCourseNumber(), cO);
           List<CourseObject> lCo = worldCourses.get(loc.getWorld().getName());
           lCo.add(cO);
           worldCourses.remove(loc.getWorld().getName());
           worldCourses.put(loc.getWorld().getName(), lCo);
            p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course Pasted")));
            return;
        }
        
        
        // Every base subcommand needs a second word; without one the player gets the Bad Command
        // message.
        if (cmdAlias.equalsIgnoreCase(localeCommands.get("Base Command"))) {
            event.setCancelled(true);
            
            if (args.length < 2){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                return;
            }
            
            // The location subcommands record the player's exact position on the edited course:
            // the start location is where a player starting the course is teleported, the end is
            // where a finisher is sent, and the lobby is where a timed-out player goes.
            if (args[1].equalsIgnoreCase(localeCommands.get("Set Start Location"))){
                if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                cO.setStartLoc(p.getLocation());
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Start Location Saved")));
                
                return;
            }
            
            if (args[1].equalsIgnoreCase(localeCommands.get("Set End Location"))){
                if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                cO.setEndLoc(p.getLocation());
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("End Location Saved")));
                
                return;
            }
            
            if (args[1].equalsIgnoreCase(localeCommands.get("Set Lobby Location"))){
                if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                cO.setLobbyLoc(p.getLocation());
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Lobby Location Saved")));
                
                return;
            }
            
            // Saving needs the create permission and a course in edit.
            if (args[1].equalsIgnoreCase(localeCommands.get("Save Course"))){
                if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                // The course file needs the end block and both signs, so the course stays in edit
                // until they are set.
                if (cO.getEndBlock() == null || cO.getCourseSign() == null || cO.getLeaderSign() == null){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                    return;
                }
                // The course joins both lookup maps for the player's current world, which is not
                // necessarily the world where it was created.
                if (worldCourses.containsKey(p.getWorld().getName())){
                    worldCourses.get(p.getWorld().getName()).add(cO);
                } else {
                    List<CourseObject> cOl = new ArrayList<CourseObject>();
                    cOl.add(cO);
                    worldCourses.put(p.getWorld().getName(), cOl);
                }
                Map<Integer, CourseObject> iCo = new HashMap<Integer, CourseObject>();
                iCo.put(cO.getCourseNumber(), cO);
                if (courseStats.containsKey(p.getWorld().getName())){
                    courseStats.get(p.getWorld().getName()).put(cO.getCourseNumber(), cO);
                }
                else {
                    courseStats.put(p.getWorld().getName(), iCo);
                }
                // Once the course leaves edit, the menus and edit subcommands no longer reach it.
                // saveCourses then writes every loaded course, not just this one.
                activeEdit.remove(p.getName());
                this.saveCourses();
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course Saved")));
                return;
            }
            
            
            // Adds a checkpoint on the block under the player. After the subcommand come: effects
            // true or false, timer true or false, then (if timed) the seconds and comma-separated
            // stop materials, then (if effects are on) comma-separated effects as
            // NAME:ticks:amplifier. For example: true true 30 GRASS,SAND SPEED:200:1.
            if (args[1].equalsIgnoreCase(localeCommands.get("Set Check Point"))){
                if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                if (args.length < 4){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                CheckPoint cP = new CheckPoint();
                cP.setCheckBlock(p.getLocation().getBlock().getRelative(BlockFace.DOWN));
                // Checkpoints are numbered by the current count, so they get 0, 1, 2 in the order
                // they are added.
                cP.setCheckPointNumber(cO.getCheckPoints().size());
                // Any word other than true or false leaves the checkpoint's default value in
                // place.
                if (args[2].equalsIgnoreCase("false")){
                    cP.setUseEffects(false);
                }
                if (args[2].equalsIgnoreCase("true")){
                    cP.setUseEffects(true);
                }
                if (args[3].equalsIgnoreCase("false")){
                    cP.setUseTimer(false);
                }
                if (args[3].equalsIgnoreCase("true")){
                    cP.setUseTimer(true);
                }
                if (cP.getUseTimer()){
                    if (args.length < 6){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                        return;
                    }
                    // A non-number here, a name that is not a Material, or an effect without three
                    // colon-separated parts throws and ends the command; the course is unchanged
                    // because the checkpoint is added only at the end.
                    cP.setCheckPointTimer(Integer.parseInt(args[4]));
                    String[] blocks = args[5].split(",");
                    List<Material> endBlocks = new ArrayList<Material>();
                    for (String mat : blocks){
                        endBlocks.add(Material.valueOf(mat));
                    }
                    cP.setEndBlocks(endBlocks);
                    if (cP.getUseEffects()){
                        if (args.length < 7){
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                            return;
                        }
                        String[] effects = args[6].split(",");
                        List<PotionEffect> pEffects = new ArrayList<PotionEffect>(); 
                        for (String effect : effects){
                            String[] breakEffect = effect.split(":");
                            PotionEffect pE = new PotionEffect(PotionEffectType.getByName(breakEffect[0]), Integer.parseInt(breakEffect[1]), Integer.parseInt(breakEffect[2]));
                            pEffects.add(pE);
                        }
                        cP.setBlockEffects(pEffects);
                    }
                } else {
                    // Without a timer, the effects are the fifth word instead of the seventh.
                    if (cP.getUseEffects()){
                        if (args.length < 5){
                            p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                            return;
                        }
                        String[] effects = args[4].split(",");
                        List<PotionEffect> pEffects = new ArrayList<PotionEffect>(); 
                        for (String effect : effects){
                            String[] breakEffect = effect.split(":");
                            PotionEffect pE = new PotionEffect(PotionEffectType.getByName(breakEffect[0]), Integer.parseInt(breakEffect[1]), Integer.parseInt(breakEffect[2]));
                            pEffects.add(pE);
                        } 
                        cP.setBlockEffects(pEffects);
                    }
                }
                
                
                cO.getCheckPoints().add(cP);
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Checkpoint Added")));
                return;
            }
            
            // Toggles block edit mode. List.remove returns true when the name was present, so a
            // second use removes the player and ends with no message, while a first use adds the
            // player and confirms.
            if (args[1].equalsIgnoreCase(localeCommands.get("Toggle Block Edit Mode"))){
                if (!p.hasPermission(localePermissions.get("Immune To Parkour"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
               // A second use takes the player out of edit mode again.
               if (carpetImmune.remove(p.getName())){
                   return;
               }
               carpetImmune.add(p.getName());
               p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Immune To Parkour")));
               return;           
             }
            
            // The end block is the block under the player; clicking it during a run finishes the
            // course.
            if (args[1].equalsIgnoreCase(localeCommands.get("Set End Block"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                cO.setEndBlock(p.getLocation().getBlock().getRelative(BlockFace.DOWN));
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("End Set")));
                return;
            }
            
            // Toggles whether the course can be started; an inactive course ignores clicks on its
            // start block.
            if (args[1].equalsIgnoreCase(localeCommands.get("Toggle Active"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                if (cO.getCourseActive()){
                    cO.setCourseActive(false);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course Off")));
                } else {
                    cO.setCourseActive(true);
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Course On")));
                }
                updateEditedCourse(p.getName(), cO);
                return;
            }
            
            // Adds the material under the player to the bad blocks. A material already listed is
            // added again, which does not change the check in parkourMove.
            if (args[1].equalsIgnoreCase(localeCommands.get("Add Bad Block"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                List<Material> badBlocks = cO.getBadBlocks();
                Material mat = p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
                badBlocks.add(mat);
                cO.setBadBlocks(badBlocks);
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Block Added").replaceAll("@m", mat.toString())));
                return;
            }
            
             // The leader sign is chosen by clicking a sign after this subcommand; playerTouch
             // completes the request.
             if (args[1].equalsIgnoreCase(localeCommands.get("Set Leader Sign"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                settingLeader.put(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Setting Leader Sign")));
                return;
            }
            
            // The course sign is chosen the same way, by the next sign the player clicks.
            if (args[1].equalsIgnoreCase(localeCommands.get("Set Course Sign"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                settingCourseSign.put(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Setting Course Sign")));
                return;
            }
            
             if (args[1].equalsIgnoreCase(localeCommands.get("Remove Bad Block"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (!activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Edit")));
                    return;
                }
                CourseObject cO = activeEdit.get(p.getName());
                // Rebuilds the list without any copy of the material under the player; a material
                // not in the list leaves it as it was.
                List<Material> badBlocks = new ArrayList<Material>();
                Material mat = p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
                for(Material mats : cO.getBadBlocks()){
                    if (mats.equals(mat)){
                        continue;
                    }
                    badBlocks.add(mats);
                }
                cO.setBadBlocks(badBlocks);
                updateEditedCourse(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Block Removed").replaceAll("@m", mat.toString())));
                return;
            }
            
            // Starts editing a new course named by the third word; exactly three words are
            // required. The block under the player becomes the start block, the course number is
            // the count of courses already in this world, and the 9-slot edit menu opens with one
            // wool item each for timers, lives and vanishing.
            if (args[1].equalsIgnoreCase(localeCommands.get("Create New"))){
               if (!p.hasPermission(localePermissions.get("Create Course"))){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("No Perms")));
                    return;
                }
                if (args.length!=3){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Bad Command")));
                return;
            }
                if (activeEdit.containsKey(p.getName())){
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Already Editing")));
                    return;
                }
                if (!worldNames.contains(p.getWorld().getName())){
                    worldNames.add(p.getWorld().getName());
                }
                CourseObject cO = new CourseObject();
                cO.setCourseName(args[2]);
                cO.setCreator(p.getName());
                cO.setCourseWorld(p.getWorld().getName());
                Block b = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
                cO.setStartBlock(b);
                // Tells the player which material the chosen start block has.
                p.sendMessage(cO.getStartBlock().getType().toString());
                // With courses 0 to 2 loaded, the new course is number 3; a world with no courses
                // yet gives 0.
                Integer size = 0;
                if (worldCourses.containsKey(p.getWorld().getName())){
                    size = worldCourses.get(p.getWorld().getName()).size();
                }
                cO.setCourseNumber(size);
                activeEdit.put(p.getName(), cO);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&',this.stub + this.localeMessages.get("Now Editing").replaceAll("@c", cO.getCourseName())));
                Inventory inv = Bukkit.createInventory(null, 9, localeInventory.get("Edit Menu"));
                ItemStack iS = new ItemStack(Material.WOOL, 1);
                ItemMeta iM = iS.getItemMeta();
                iM.setDisplayName(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Use Timers")));
                List<String> timerLore = new ArrayList<String>();
                timerLore.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Right Click Timers")));
                timerLore.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Left Click Timers")));
                timerLore.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Shift Right Click Timers")));
                timerLore.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Shift Left Click Timers")));
                iM.setLore(timerLore);
                iS.setItemMeta(iM);
                // All three items start with durability 14, the same value the menus set on a
                // right click.
                Short dura = 14;
                iS.setDurability(dura);
                inv.addItem(iS);
                ItemStack iS1 = new ItemStack(Material.WOOL, 1);
                ItemMeta iM1 = iS1.getItemMeta();
                iM1.setDisplayName(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Use Lives")));
                List<String> timerLore1 = new ArrayList<String>();
                timerLore1.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Right Click Lives")));
                timerLore1.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Left Click Lives")));
                timerLore1.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Shift Right Click Lives")));
                timerLore1.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Shift Left Click Lives")));
                iM1.setLore(timerLore1);
                iS1.setItemMeta(iM1);
                iS1.setDurability(dura);
                inv.addItem(iS1);
                ItemStack iS2 = new ItemStack(Material.WOOL, 1);
                ItemMeta iM2 = iS2.getItemMeta();
                iM2.setDisplayName(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Use Vanish")));
                List<String> timerLore2 = new ArrayList<String>();
                timerLore2.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Right Click Vanish")));
                timerLore2.add(ChatColor.translateAlternateColorCodes('&',localeInventory.get("Left Click Vanish")));
                iM2.setLore(timerLore2);
                iS2.setItemMeta(iM2);
                iS2.setDurability(dura);
                inv.addItem(iS2);
                p.openInventory(inv);
                
            }
        }
    }
    
    /**
     * Builds a new course from the copied entry, shifted by the offset between the paste location
     * and the copy anchor. The start, end and sign blocks and every checkpoint block are placed in
     * the paste world with the original's material, and the course's settings and sign texts come
     * from the original. The signs are drawn at the end.
     */
    private CourseObject PasteCourse(Location loc, Map<Location, CourseObject> copiedCourse){
        CourseObject cO = new CourseObject();
        for (Location oldLoc : copiedCourse.keySet()){
            // The offsets are paste location minus copy location: a copy made at x 100 and pasted
            // at x 150 gives an xDiff of 50, so a start block at x 110 is placed at x 160.
            Double xDiff = loc.getX() - oldLoc.getX();
            Double yDiff = loc.getY() - oldLoc.getY();
            Double zDiff = loc.getZ() - oldLoc.getZ();
            CourseObject oC = copiedCourse.get(oldLoc);
            cO.setRecord(oC.getRecord());
            cO.setUseLives(oC.getUseLives());
            cO.setCourseActive(oC.getCourseActive());
            cO.setCourseLives(oC.getCourseLives());
            cO.setCourseSignText(oC.getCourseSignText());
            cO.setCourseWorld(loc.getWorld().getName());
            cO.setStartLoc(moveLoc(oC.getStartLoc(), loc, xDiff, yDiff, zDiff));
            cO.setEndLoc(moveLoc(oC.getEndLoc(), loc, xDiff, yDiff, zDiff));
            cO.setLobbyLoc(moveLoc(oC.getLobbyLoc(), loc, xDiff, yDiff, zDiff));
            // Block coordinates are whole numbers while the offset is a double, so with a
            // fractional offset the new block is the one that contains the shifted point.
            Double sX = oC.getStartBlock().getX() + xDiff;
            Double sY = oC.getStartBlock().getY() + yDiff;
            Double sZ = oC.getStartBlock().getZ() + zDiff;
            Location startBlock = new Location(loc.getWorld(), sX, sY, sZ);
            Block sB = startBlock.getBlock();
            sB.setType(oC.getStartBlock().getType());
            cO.setStartBlock(sB);
            Double eX = oC.getEndBlock().getX() + xDiff;
            Double eY = oC.getEndBlock().getY() + yDiff;
            Double eZ = oC.getEndBlock().getZ() + zDiff;
            Location endBlock = new Location(loc.getWorld(), eX, eY, eZ);
            Block eB = endBlock.getBlock();
            eB.setType(oC.getEndBlock().getType());
            cO.setEndBlock(eB);
            cO.setUseTimer(oC.getUseTimer());
            cO.setCourseTimer(oC.getCourseTimer());
            cO.setUseVanishBlocks(oC.getUseVanishBlocks());
            cO.setVanishTimers(oC.getVanishTimers());
            cO.setRecordHolder(oC.getRecordHolder());
            cO.setCreator(oC.getCreator());
            Double lX = oC.getLeaderSign().getX() + xDiff;
            Double lY = oC.getLeaderSign().getY() + yDiff;
            Double lZ = oC.getLeaderSign().getZ() + zDiff;
            Location leaderBlock = new Location(loc.getWorld(), lX, lY, lZ);
            Block lB = leaderBlock.getBlock();
            // The sign block's material is copied here; its lines are drawn from the templates at
            // the end of this method.
            lB.setType(oC.getLeaderSign().getType());
            cO.setLeaderSign(lB);
            Double cX = oC.getCourseSign().getX() + xDiff;
            Double cY = oC.getCourseSign().getY() + yDiff;
            Double cZ = oC.getCourseSign().getZ() + zDiff;
            Location courseSign = new Location(loc.getWorld(), cX, cY, cZ);
            Block cB = courseSign.getBlock();
            cB.setType(oC.getCourseSign().getType());
            cO.setCourseSign(cB);
            cO.setBadBlocks(oC.getBadBlocks());
            cO.setLeaderText(oC.getLeaderText());
            cO.setLeaderTimeText(oC.getLeaderTimeText());
            // The number is the count of courses in the paste world, and the name gets copy plus
            // that number: copying Jump into a world with 4 courses gives number 4 and the name
            // Jumpcopy4.
            cO.setCourseNumber(worldCourses.get(loc.getWorld().getName()).size());
            cO.setCourseName(oC.getCourseName()+"copy" + cO.getCourseNumber());
            List<CheckPoint> cPs = new ArrayList<CheckPoint>();
            // Each checkpoint keeps its number and settings; only its block moves by the offset.
            for (CheckPoint cP : oC.getCheckPoints()){
                CheckPoint nCp = new CheckPoint();
                nCp.setCheckPointNumber(cP.getCheckPointNumber());
                nCp.setUseEffects(cP.getUseEffects());
                nCp.setBlockEffects(cP.getBlockEffects());
                nCp.setUseTimer(cP.getUseTimer());
                nCp.setCheckPointTimer(cP.getCheckPointTimer());
                nCp.setEndBlocks(cP.getEndBlocks());
                nCp.setBehaviors(cP.getBehaviors());
                Double cpX = cP.getCheckBlock().getX() + xDiff;
                Double cpY = cP.getCheckBlock().getY() + yDiff;
                Double cpZ = cP.getCheckBlock().getZ() + zDiff;
                Location cPB = new Location(loc.getWorld(), cpX, cpY, cpZ);
                Block cpB = cPB.getBlock();
                cpB.setType(cP.getCheckBlock().getType());
                nCp.setCheckBlock(cpB);
                cPs.add(nCp);
            }
            cO.setCheckPoints(cPs);
            // The pasted signs are drawn as loadCourses draws them.
            CourseSignUpdate(cO.getCreator(), cO);
            LeaderSignUpdate(cO.getRecordHolder(), cO.getRecord(), cO);
        }
        
        return cO;
    }
    
    /**
     * A stored location moved by the paste offset into the paste location's world; null stays null.
     */
    private Location moveLoc(Location old, Location loc, Double xDiff, Double yDiff, Double zDiff){
        if (old == null){
            return null;
        }
        // Yaw and pitch are kept, so a player teleported to the moved location faces the same way
        // as at the original.
        return new Location(loc.getWorld(), old.getX() + xDiff, old.getY() + yDiff, old.getZ() + zDiff, old.getYaw(), old.getPitch());
    }
}
