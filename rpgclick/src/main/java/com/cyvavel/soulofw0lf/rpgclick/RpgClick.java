/*
 * Sneak-right-clicking another player opens a chest-style menu whose items are built from the
 * plugin config. Clicking an item there runs a configured command as the clicker, with @p and @t
 * filled in. onClick checks that the clicker is sneaking and has the permission, then calls
 * clickCommand, which builds the inventory and records it with its target in two maps keyed by the
 * clicker's name. onPlayerClick acts only on the inventory recorded for that clicker. It matches
 * the clicked item's display name against the configured names, runs the matching commands, clears
 * the record and closes the menu.
 */
package com.cyvavel.soulofw0lf.rpgclick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Deprecation warnings are muted because the menu uses older Bukkit calls, such as building
 * ItemStacks from numeric item ids and setting durability directly.
 */
@SuppressWarnings("deprecation")
public class RpgClick extends JavaPlugin implements Listener {	
	// Name of the most recently clicked target player, substituted for @t in commands
	public String lastTarget = "bob";
	RpgClick plugin;
	// Menu currently opened for each player and the target it was opened for
	private final Map<String, Inventory> menus = new HashMap<String, Inventory>();
	/**
	 * Both maps are keyed by the clicker's name. clickCommand writes them together and
	 * onPlayerClick clears them together, so a name is in both maps or in neither.
	 */
	private final Map<String, String> targets = new HashMap<String, String>();


	/**
	 * Registers this plugin as the listener for both handlers below. saveDefaultConfig writes the
	 * bundled config only when no config file exists yet, so edits an admin has made are kept.
	 * Both handlers read the config fresh on every event.
	 */
	@Override
	public void onEnable() {
		this.plugin = this;
		this.getLogger().info("Rpg Click has been enabled!");
		this.getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
	}
	/**
	 * Nothing to release: the menu maps live only in memory and are dropped with the plugin.
	 */
	@Override
	public void onDisable() {
	}

	/**
	 * Handles clicks in any inventory but acts only on the menu that clickCommand opened for this
	 * clicker. It runs at HIGH priority, and every click in the menu's own slots is cancelled and
	 * ends the menu.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerClick(InventoryClickEvent event) {
		Player player = (Player) event.getWhoClicked();
		// The title check is a cheap first filter. It is case-insensitive, so any inventory titled
		// "Click:" in any case gets past it to the map check below.
		if (!event.getInventory().getTitle()
				.equalsIgnoreCase("Click:"))
			return;
		// The map lookup ties the event to the exact inventory built for this player. A
		// same-titled inventory from elsewhere, or a player with no open menu, returns here.
		Inventory menu = menus.get(player.getName());
		if (menu == null || !menu.equals(event.getInventory()))
			return;
		// Raw slots past the menu's size are the player's own inventory below it, which the menu
		// leaves alone.
		if (event.getRawSlot() >= menu.getSize())
			return;
		// The target recorded when the menu opened is used first. The shared lastTarget, set by
		// whichever player opened a menu most recently and starting as "bob", is only a fallback.
		String target = targets.get(player.getName());
		if (target == null)
			target = lastTarget;
		// An empty slot or an item without meta leaves mname null. equalsIgnoreCase(null) is
		// false, so no command runs, but the click still cancels and closes the menu below.
		ItemStack item = event.getCurrentItem();
		ItemMeta im = item == null ? null : item.getItemMeta();
		String mname = im == null ? null : im.getDisplayName();
		
		// Walks every direct key under Commands, not only the entries shown in the menu's rows. A
		// Commands section must exist for getConfigurationSection to return something to iterate.
		for (String index:getConfig().getConfigurationSection("Commands").getKeys(false)) { 
			// Each walked entry needs a Name, because a missing one gives null from getString and
			// the equalsIgnoreCase call then throws.
			String iname = getConfig().getString("Commands." + index + ".Name");
			// The match is on display name, ignoring case. If several entries share a name, each
			// of their commands runs in key order.
			if (iname.equalsIgnoreCase(mname)){
				
			// @p is replaced first with the clicker, then @t with the target. For example, "tp @p
			// @t" with clicker P1 and target P2 becomes "tp P1 P2". performCommand runs it as the
			// clicker, so the clicker's own permissions decide whether it succeeds.
			player.performCommand(getConfig().getString("Commands." + index + ".Command").replaceAll("@p", player.getName()).replaceAll("@t", target));
			
			}
		}
		// Cancelling keeps the menu item from being picked up or moved into the player's
		// inventory.
		event.setCancelled(true);
		// Clearing the record before closing makes each menu good for one click. Any later click
		// on the same inventory fails the map check.
		menus.remove(player.getName());
		targets.remove(player.getName());
		player.closeInventory();
	}
	
	/**
	 * Opens the menu only when a sneaking player with the click.inv permission right-clicks
	 * another player. Right-clicks on other entities, or without sneaking, are left alone.
	 */
	@EventHandler
	public void onClick(PlayerInteractEntityEvent event)
	{
	    if(!(event.getRightClicked() instanceof Player))
	    {
	        return;
	    }
	    Player p=(Player)event.getRightClicked();
	    Player player = event.getPlayer();
	    if(!player.isSneaking())
	    {
	        return;
	    }
	    if(!player.hasPermission("click.inv"))
	    {
	    	return;
	    }
	    clickCommand(player, p);
	    // The interaction is cancelled only when the menu was opened; every early return leaves
	    // the event untouched.
	    event.setCancelled(true);
	}
	
	/**
	 * Builds a menu for player about target p and opens it. It also sets lastTarget and records
	 * the menu so onPlayerClick can recognise it. Slot i shows config entry Commands.(i+1).
	 */
	public void clickCommand(Player player, Player p) {
		// Rows is turned into slots, nine per row. For example, Rows 3 gives 27 slots.
		Integer slots=getConfig().getInt("Rows")*9;
		lastTarget = p.getName();
		// Capped at five rows, because only entries 1 to 45 are built below. Rows 6 would give 54,
		// which becomes 45.
		if(slots >= 45)
		{
			slots = 45;
		}
		// There is no holder. The title must match the string onPlayerClick checks.
		Inventory inv = Bukkit.createInventory(null, slots, "Click:");
	// All 45 stacks are created from each entry's Item Type even when fewer rows are shown. Only
	// those in filled rows get meta and go into the inventory.
	ItemStack item0 = new ItemStack(getConfig().getInt("Commands.1.Item Type"));
	ItemStack item1 = new ItemStack(getConfig().getInt("Commands.2.Item Type"));
	ItemStack item2 = new ItemStack(getConfig().getInt("Commands.3.Item Type"));
	ItemStack item3 = new ItemStack(getConfig().getInt("Commands.4.Item Type"));
	ItemStack item4 = new ItemStack(getConfig().getInt("Commands.5.Item Type"));
	ItemStack item5 = new ItemStack(getConfig().getInt("Commands.6.Item Type"));
	ItemStack item6 = new ItemStack(getConfig().getInt("Commands.7.Item Type"));
	ItemStack item7 = new ItemStack(getConfig().getInt("Commands.8.Item Type"));
	ItemStack item8 = new ItemStack(getConfig().getInt("Commands.9.Item Type"));
	
	ItemStack item9 = new ItemStack(getConfig().getInt("Commands.10.Item Type"));
	ItemStack item10 = new ItemStack(getConfig().getInt("Commands.11.Item Type"));
	ItemStack item11 = new ItemStack(getConfig().getInt("Commands.12.Item Type"));
	ItemStack item12 = new ItemStack(getConfig().getInt("Commands.13.Item Type"));
	ItemStack item13 = new ItemStack(getConfig().getInt("Commands.14.Item Type"));
	ItemStack item14 = new ItemStack(getConfig().getInt("Commands.15.Item Type"));
	ItemStack item15 = new ItemStack(getConfig().getInt("Commands.16.Item Type"));
	ItemStack item16 = new ItemStack(getConfig().getInt("Commands.17.Item Type"));
	ItemStack item17 = new ItemStack(getConfig().getInt("Commands.18.Item Type"));
	
	ItemStack item18 = new ItemStack(getConfig().getInt("Commands.19.Item Type"));
	ItemStack item19 = new ItemStack(getConfig().getInt("Commands.20.Item Type"));
	ItemStack item20 = new ItemStack(getConfig().getInt("Commands.21.Item Type"));
	ItemStack item21 = new ItemStack(getConfig().getInt("Commands.22.Item Type"));
	ItemStack item22 = new ItemStack(getConfig().getInt("Commands.23.Item Type"));
	ItemStack item23 = new ItemStack(getConfig().getInt("Commands.24.Item Type"));
	ItemStack item24 = new ItemStack(getConfig().getInt("Commands.25.Item Type"));
	ItemStack item25 = new ItemStack(getConfig().getInt("Commands.26.Item Type"));
	ItemStack item26 = new ItemStack(getConfig().getInt("Commands.27.Item Type"));
	
	ItemStack item27 = new ItemStack(getConfig().getInt("Commands.28.Item Type"));
	ItemStack item28 = new ItemStack(getConfig().getInt("Commands.29.Item Type"));
	ItemStack item29 = new ItemStack(getConfig().getInt("Commands.30.Item Type"));
	ItemStack item30 = new ItemStack(getConfig().getInt("Commands.31.Item Type"));
	ItemStack item31 = new ItemStack(getConfig().getInt("Commands.32.Item Type"));
	ItemStack item32 = new ItemStack(getConfig().getInt("Commands.33.Item Type"));
	ItemStack item33 = new ItemStack(getConfig().getInt("Commands.34.Item Type"));
	ItemStack item34 = new ItemStack(getConfig().getInt("Commands.35.Item Type"));
	ItemStack item35 = new ItemStack(getConfig().getInt("Commands.36.Item Type"));
		
	ItemStack item36 = new ItemStack(getConfig().getInt("Commands.37.Item Type"));
	ItemStack item37 = new ItemStack(getConfig().getInt("Commands.38.Item Type"));
	ItemStack item38 = new ItemStack(getConfig().getInt("Commands.39.Item Type"));
	ItemStack item39 = new ItemStack(getConfig().getInt("Commands.40.Item Type"));
	ItemStack item40 = new ItemStack(getConfig().getInt("Commands.41.Item Type"));
	ItemStack item41 = new ItemStack(getConfig().getInt("Commands.42.Item Type"));
	ItemStack item42 = new ItemStack(getConfig().getInt("Commands.43.Item Type"));
	ItemStack item43 = new ItemStack(getConfig().getInt("Commands.44.Item Type"));
	ItemStack item44 = new ItemStack(getConfig().getInt("Commands.45.Item Type"));
	
	
	// The first row is always filled. Each slot follows the same steps: display name, a one-line
	// lore, then meta, then durability, then placement.
	ItemMeta itemMeta0 = item0.getItemMeta();
	itemMeta0.setDisplayName(getConfig().getString("Commands.1.Name"));
	ArrayList<String> lore0 = new ArrayList<String>();
	// The lore fills @t with the target and @p with the clicker, so the same text can name both
	// players. A missing Description gives null from getString, and the replace call then throws.
	lore0.add(getConfig().getString("Commands.1.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta0.setLore(lore0);
	item0.setItemMeta(itemMeta0);
	// Durability is read as text and parsed to a short. A value that isn't a whole number in the
	// range -32768 to 32767 throws NumberFormatException, which ends the method before the menu is
	// recorded or opened.
	item0.setDurability(Short.parseShort(getConfig().getString("Commands.1.Durability")));
	// The slot index is the entry number minus one, so Commands.1 lands in the top-left slot.
	inv.setItem(0, item0);
	
	ItemMeta itemMeta1 = item1.getItemMeta();
	itemMeta1.setDisplayName(getConfig().getString("Commands.2.Name"));
	ArrayList<String> lore1 = new ArrayList<String>();
	lore1.add(getConfig().getString("Commands.2.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta1.setLore(lore1);
	item1.setItemMeta(itemMeta1);
	item1.setDurability(Short.parseShort(getConfig().getString("Commands.2.Durability")));
	inv.setItem(1, item1);
	
	ItemMeta itemMeta2 = item2.getItemMeta();
	itemMeta2.setDisplayName(getConfig().getString("Commands.3.Name"));
	ArrayList<String> lore2 = new ArrayList<String>();
	lore2.add(getConfig().getString("Commands.3.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta2.setLore(lore2);
	item2.setItemMeta(itemMeta2);
	item2.setDurability(Short.parseShort(getConfig().getString("Commands.3.Durability")));
	inv.setItem(2, item2);
	
	ItemMeta itemMeta3 = item3.getItemMeta();
	itemMeta3.setDisplayName(getConfig().getString("Commands.4.Name"));
	ArrayList<String> lore3 = new ArrayList<String>();
	lore3.add(getConfig().getString("Commands.4.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta3.setLore(lore3);
	item3.setItemMeta(itemMeta3);
	item3.setDurability(Short.parseShort(getConfig().getString("Commands.4.Durability")));
	inv.setItem(3, item3);
	
	ItemMeta itemMeta4 = item4.getItemMeta();
	itemMeta4.setDisplayName(getConfig().getString("Commands.5.Name"));
	ArrayList<String> lore4 = new ArrayList<String>();
	lore4.add(getConfig().getString("Commands.5.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta4.setLore(lore4);
	item4.setItemMeta(itemMeta4);
	item4.setDurability(Short.parseShort(getConfig().getString("Commands.5.Durability")));
	inv.setItem(4, item4);
	
	ItemMeta itemMeta5 = item5.getItemMeta();
	itemMeta5.setDisplayName(getConfig().getString("Commands.6.Name"));
	ArrayList<String> lore5 = new ArrayList<String>();
	lore5.add(getConfig().getString("Commands.6.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta5.setLore(lore5);
	item5.setItemMeta(itemMeta5);
	item5.setDurability(Short.parseShort(getConfig().getString("Commands.6.Durability")));
	inv.setItem(5, item5);
	
	ItemMeta itemMeta6 = item6.getItemMeta();
	itemMeta6.setDisplayName(getConfig().getString("Commands.7.Name"));
	ArrayList<String> lore6 = new ArrayList<String>();
	lore6.add(getConfig().getString("Commands.7.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta6.setLore(lore6);
	item6.setItemMeta(itemMeta6);
	item6.setDurability(Short.parseShort(getConfig().getString("Commands.7.Durability")));
	inv.setItem(6, item6);
	
	ItemMeta itemMeta7 = item7.getItemMeta();
	itemMeta7.setDisplayName(getConfig().getString("Commands.8.Name"));
	ArrayList<String> lore7 = new ArrayList<String>();
	lore7.add(getConfig().getString("Commands.8.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta7.setLore(lore7);
	item7.setItemMeta(itemMeta7);
	item7.setDurability(Short.parseShort(getConfig().getString("Commands.8.Durability")));
	inv.setItem(7, item7);
	
	ItemMeta itemMeta8 = item8.getItemMeta();
	itemMeta8.setDisplayName(getConfig().getString("Commands.9.Name"));
	ArrayList<String> lore8 = new ArrayList<String>();
	lore8.add(getConfig().getString("Commands.9.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
	itemMeta8.setLore(lore8);
	item8.setItemMeta(itemMeta8);
	item8.setDurability(Short.parseShort(getConfig().getString("Commands.9.Durability")));
	inv.setItem(8, item8);
	
	// Each row is filled only if the previous row was, through the nested ifs. The thresholds 10,
	// 19, 28 and 37 are each row's first slot plus one. Because slots is a multiple of nine, Rows
	// 2 gives 18: that passes 10 and fails 19, so entries 1 to 18 are shown.
	if(slots >= 10)
	{
		ItemMeta itemMeta9 = item9.getItemMeta();
		itemMeta9.setDisplayName(getConfig().getString("Commands.10.Name"));
		ArrayList<String> lore9 = new ArrayList<String>();
		lore9.add(getConfig().getString("Commands.10.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta9.setLore(lore9);
		item9.setItemMeta(itemMeta9);
		item9.setDurability(Short.parseShort(getConfig().getString("Commands.10.Durability")));
		// Slot 9 is the first slot of the second row, holding Commands.10.
		inv.setItem(9, item9);
	
		ItemMeta itemMeta10 = item10.getItemMeta();
		itemMeta10.setDisplayName(getConfig().getString("Commands.11.Name"));
		ArrayList<String> lore10 = new ArrayList<String>();
		lore10.add(getConfig().getString("Commands.11.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta10.setLore(lore10);
		item10.setItemMeta(itemMeta10);
		item10.setDurability(Short.parseShort(getConfig().getString("Commands.11.Durability")));
		inv.setItem(10, item10);
	
		ItemMeta itemMeta11 = item11.getItemMeta();
		itemMeta11.setDisplayName(getConfig().getString("Commands.12.Name"));
		ArrayList<String> lore11 = new ArrayList<String>();
		lore11.add(getConfig().getString("Commands.12.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta11.setLore(lore11);
		item11.setItemMeta(itemMeta11);
		item11.setDurability(Short.parseShort(getConfig().getString("Commands.12.Durability")));
		inv.setItem(11, item11);
	
		ItemMeta itemMeta12 = item12.getItemMeta();
		itemMeta12.setDisplayName(getConfig().getString("Commands.13.Name"));
		ArrayList<String> lore12 = new ArrayList<String>();
		lore12.add(getConfig().getString("Commands.13.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta12.setLore(lore12);
		item12.setItemMeta(itemMeta12);
		item12.setDurability(Short.parseShort(getConfig().getString("Commands.13.Durability")));
		inv.setItem(12, item12);
	
		ItemMeta itemMeta13 = item13.getItemMeta();
		itemMeta13.setDisplayName(getConfig().getString("Commands.14.Name"));
		ArrayList<String> lore13 = new ArrayList<String>();
		lore13.add(getConfig().getString("Commands.14.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta13.setLore(lore13);
		item13.setItemMeta(itemMeta13);
		item13.setDurability(Short.parseShort(getConfig().getString("Commands.14.Durability")));
		inv.setItem(13, item13);
	
		ItemMeta itemMeta14 = item14.getItemMeta();
		itemMeta14.setDisplayName(getConfig().getString("Commands.15.Name"));
		ArrayList<String> lore14 = new ArrayList<String>();
		lore14.add(getConfig().getString("Commands.15.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta14.setLore(lore14);
		item14.setItemMeta(itemMeta14);
		item14.setDurability(Short.parseShort(getConfig().getString("Commands.15.Durability")));
		inv.setItem(14, item14);
	
		ItemMeta itemMeta15 = item15.getItemMeta();
		itemMeta15.setDisplayName(getConfig().getString("Commands.16.Name"));
		ArrayList<String> lore15 = new ArrayList<String>();
		lore15.add(getConfig().getString("Commands.16.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta15.setLore(lore15);
		item15.setItemMeta(itemMeta15);
		item15.setDurability(Short.parseShort(getConfig().getString("Commands.16.Durability")));
		inv.setItem(15, item15);
	
		ItemMeta itemMeta16 = item16.getItemMeta();
		itemMeta16.setDisplayName(getConfig().getString("Commands.17.Name"));
		ArrayList<String> lore16 = new ArrayList<String>();
		lore16.add(getConfig().getString("Commands.17.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta16.setLore(lore16);
		item16.setItemMeta(itemMeta16);
		item16.setDurability(Short.parseShort(getConfig().getString("Commands.17.Durability")));
		inv.setItem(16, item16);
	
		ItemMeta itemMeta17 = item17.getItemMeta();
		itemMeta17.setDisplayName(getConfig().getString("Commands.18.Name"));
		ArrayList<String> lore17 = new ArrayList<String>();
		lore17.add(getConfig().getString("Commands.18.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta17.setLore(lore17);
		item17.setItemMeta(itemMeta17);
		item17.setDurability(Short.parseShort(getConfig().getString("Commands.18.Durability")));
		inv.setItem(17, item17);
	
	// The third row, entries 19 to 27, needs at least 27 slots, which means Rows 3 or more.
	if(slots >= 19)
	{
		ItemMeta itemMeta18 = item18.getItemMeta();
		itemMeta18.setDisplayName(getConfig().getString("Commands.19.Name"));
		ArrayList<String> lore18 = new ArrayList<String>();
		lore18.add(getConfig().getString("Commands.19.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta18.setLore(lore18);
		item18.setItemMeta(itemMeta18);
		item18.setDurability(Short.parseShort(getConfig().getString("Commands.19.Durability")));
		inv.setItem(18, item18);
	
		ItemMeta itemMeta19 = item19.getItemMeta();
		itemMeta19.setDisplayName(getConfig().getString("Commands.20.Name"));
		ArrayList<String> lore19 = new ArrayList<String>();
		lore19.add(getConfig().getString("Commands.20.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta19.setLore(lore19);
		item19.setItemMeta(itemMeta19);
		item19.setDurability(Short.parseShort(getConfig().getString("Commands.20.Durability")));
		inv.setItem(19, item19);
	
		ItemMeta itemMeta20 = item20.getItemMeta();
		itemMeta20.setDisplayName(getConfig().getString("Commands.21.Name"));
		ArrayList<String> lore20 = new ArrayList<String>();
		lore20.add(getConfig().getString("Commands.21.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta20.setLore(lore20);
		item20.setItemMeta(itemMeta20);
		item20.setDurability(Short.parseShort(getConfig().getString("Commands.21.Durability")));
		inv.setItem(20, item20);
	
		ItemMeta itemMeta21 = item21.getItemMeta();
		itemMeta21.setDisplayName(getConfig().getString("Commands.22.Name"));
		ArrayList<String> lore21 = new ArrayList<String>();
		lore21.add(getConfig().getString("Commands.22.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta21.setLore(lore21);
		item21.setItemMeta(itemMeta21);
		item21.setDurability(Short.parseShort(getConfig().getString("Commands.22.Durability")));
		inv.setItem(21, item21);
	
		ItemMeta itemMeta22 = item22.getItemMeta();
		itemMeta22.setDisplayName(getConfig().getString("Commands.23.Name"));
		ArrayList<String> lore22 = new ArrayList<String>();
		lore22.add(getConfig().getString("Commands.23.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta22.setLore(lore22);
		item22.setItemMeta(itemMeta22);
		item22.setDurability(Short.parseShort(getConfig().getString("Commands.23.Durability")));
		inv.setItem(22, item22);
	
		ItemMeta itemMeta23 = item23.getItemMeta();
		itemMeta23.setDisplayName(getConfig().getString("Commands.24.Name"));
		ArrayList<String> lore23 = new ArrayList<String>();
		lore23.add(getConfig().getString("Commands.24.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta23.setLore(lore23);
		item23.setItemMeta(itemMeta23);
		item23.setDurability(Short.parseShort(getConfig().getString("Commands.24.Durability")));
		inv.setItem(23, item23);
	
		ItemMeta itemMeta24 = item24.getItemMeta();
		itemMeta24.setDisplayName(getConfig().getString("Commands.25.Name"));
		ArrayList<String> lore24 = new ArrayList<String>();
		lore24.add(getConfig().getString("Commands.25.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta24.setLore(lore24);
		item24.setItemMeta(itemMeta24);
		item24.setDurability(Short.parseShort(getConfig().getString("Commands.25.Durability")));
		inv.setItem(24, item24);
	
		ItemMeta itemMeta25 = item25.getItemMeta();
		itemMeta25.setDisplayName(getConfig().getString("Commands.26.Name"));
		ArrayList<String> lore25 = new ArrayList<String>();
		lore25.add(getConfig().getString("Commands.26.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta25.setLore(lore25);
		item25.setItemMeta(itemMeta25);
		item25.setDurability(Short.parseShort(getConfig().getString("Commands.26.Durability")));
		inv.setItem(25, item25);
	
		ItemMeta itemMeta26 = item26.getItemMeta();
		itemMeta26.setDisplayName(getConfig().getString("Commands.27.Name"));
		ArrayList<String> lore26 = new ArrayList<String>();
		lore26.add(getConfig().getString("Commands.27.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta26.setLore(lore26);
		item26.setItemMeta(itemMeta26);
		item26.setDurability(Short.parseShort(getConfig().getString("Commands.27.Durability")));
		inv.setItem(26, item26);
	
	// The fourth row, entries 28 to 36, needs Rows 4 or more.
	if(slots >= 28)
	{
		ItemMeta itemMeta27 = item27.getItemMeta();
		itemMeta27.setDisplayName(getConfig().getString("Commands.28.Name"));
		ArrayList<String> lore27 = new ArrayList<String>();
		lore27.add(getConfig().getString("Commands.28.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta27.setLore(lore27);
		item27.setItemMeta(itemMeta27);
		item27.setDurability(Short.parseShort(getConfig().getString("Commands.28.Durability")));
		inv.setItem(27, item27);
	
		ItemMeta itemMeta28 = item28.getItemMeta();
		itemMeta28.setDisplayName(getConfig().getString("Commands.29.Name"));
		ArrayList<String> lore28 = new ArrayList<String>();
		lore28.add(getConfig().getString("Commands.29.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta28.setLore(lore28);
		item28.setItemMeta(itemMeta28);
		item28.setDurability(Short.parseShort(getConfig().getString("Commands.29.Durability")));
		inv.setItem(28, item28);
	
		ItemMeta itemMeta29 = item29.getItemMeta();
		itemMeta29.setDisplayName(getConfig().getString("Commands.30.Name"));
		ArrayList<String> lore29 = new ArrayList<String>();
		lore29.add(getConfig().getString("Commands.30.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta29.setLore(lore29);
		item29.setItemMeta(itemMeta29);
		item29.setDurability(Short.parseShort(getConfig().getString("Commands.30.Durability")));
		inv.setItem(29, item29);
	
		ItemMeta itemMeta30 = item30.getItemMeta();
		itemMeta30.setDisplayName(getConfig().getString("Commands.31.Name"));
		ArrayList<String> lore30 = new ArrayList<String>();
		lore30.add(getConfig().getString("Commands.31.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta30.setLore(lore30);
		item30.setItemMeta(itemMeta30);
		item30.setDurability(Short.parseShort(getConfig().getString("Commands.31.Durability")));
		inv.setItem(30, item30);
	
		ItemMeta itemMeta31 = item31.getItemMeta();
		itemMeta31.setDisplayName(getConfig().getString("Commands.32.Name"));
		ArrayList<String> lore31 = new ArrayList<String>();
		lore31.add(getConfig().getString("Commands.32.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta31.setLore(lore31);
		item31.setItemMeta(itemMeta31);
		item31.setDurability(Short.parseShort(getConfig().getString("Commands.32.Durability")));
		inv.setItem(31, item31);
	
		ItemMeta itemMeta32 = item32.getItemMeta();
		itemMeta32.setDisplayName(getConfig().getString("Commands.33.Name"));
		ArrayList<String> lore32 = new ArrayList<String>();
		lore32.add(getConfig().getString("Commands.33.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta32.setLore(lore32);
		item32.setItemMeta(itemMeta32);
		item32.setDurability(Short.parseShort(getConfig().getString("Commands.33.Durability")));
		inv.setItem(32, item32);
	
		ItemMeta itemMeta33 = item33.getItemMeta();
		itemMeta33.setDisplayName(getConfig().getString("Commands.34.Name"));
		ArrayList<String> lore33 = new ArrayList<String>();
		lore33.add(getConfig().getString("Commands.34.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta33.setLore(lore33);
		item33.setItemMeta(itemMeta33);
		item33.setDurability(Short.parseShort(getConfig().getString("Commands.34.Durability")));
		inv.setItem(33, item33);
	
		ItemMeta itemMeta34 = item34.getItemMeta();
		itemMeta34.setDisplayName(getConfig().getString("Commands.35.Name"));
		ArrayList<String> lore34 = new ArrayList<String>();
		lore34.add(getConfig().getString("Commands.35.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta34.setLore(lore34);
		item34.setItemMeta(itemMeta34);
		item34.setDurability(Short.parseShort(getConfig().getString("Commands.35.Durability")));
		inv.setItem(34, item34);
	
		ItemMeta itemMeta35 = item35.getItemMeta();
		itemMeta35.setDisplayName(getConfig().getString("Commands.36.Name"));
		ArrayList<String> lore35 = new ArrayList<String>();
		lore35.add(getConfig().getString("Commands.36.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta35.setLore(lore35);
		item35.setItemMeta(itemMeta35);
		item35.setDurability(Short.parseShort(getConfig().getString("Commands.36.Durability")));
		inv.setItem(35, item35);
	
	// The fifth and last row, entries 37 to 45, needs Rows 5 or more. The cap above keeps slots at
	// 45 for any larger Rows value.
	if(slots >= 37)
	{
		ItemMeta itemMeta36 = item36.getItemMeta();
		itemMeta36.setDisplayName(getConfig().getString("Commands.37.Name"));
		ArrayList<String> lore36 = new ArrayList<String>();
		lore36.add(getConfig().getString("Commands.37.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta36.setLore(lore36);
		item36.setItemMeta(itemMeta36);
		item36.setDurability(Short.parseShort(getConfig().getString("Commands.37.Durability")));
		inv.setItem(36, item36);
	
		ItemMeta itemMeta37 = item37.getItemMeta();
		itemMeta37.setDisplayName(getConfig().getString("Commands.38.Name"));
		ArrayList<String> lore37 = new ArrayList<String>();
		lore37.add(getConfig().getString("Commands.38.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta37.setLore(lore37);
		item37.setItemMeta(itemMeta37);
		item37.setDurability(Short.parseShort(getConfig().getString("Commands.38.Durability")));
		inv.setItem(37, item37);
	
		ItemMeta itemMeta38 = item38.getItemMeta();
		itemMeta38.setDisplayName(getConfig().getString("Commands.39.Name"));
		ArrayList<String> lore38 = new ArrayList<String>();
		lore38.add(getConfig().getString("Commands.39.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta38.setLore(lore38);
		item38.setItemMeta(itemMeta38);
		item38.setDurability(Short.parseShort(getConfig().getString("Commands.39.Durability")));
		inv.setItem(38, item38);
	
		ItemMeta itemMeta39 = item39.getItemMeta();
		itemMeta39.setDisplayName(getConfig().getString("Commands.40.Name"));
		ArrayList<String> lore39 = new ArrayList<String>();
		lore39.add(getConfig().getString("Commands.40.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta39.setLore(lore39);
		item39.setItemMeta(itemMeta39);
		item39.setDurability(Short.parseShort(getConfig().getString("Commands.40.Durability")));
		inv.setItem(39, item39);
	
		ItemMeta itemMeta40 = item40.getItemMeta();
		itemMeta40.setDisplayName(getConfig().getString("Commands.41.Name"));
		ArrayList<String> lore40 = new ArrayList<String>();
		lore40.add(getConfig().getString("Commands.41.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta40.setLore(lore40);
		item40.setItemMeta(itemMeta40);
		item40.setDurability(Short.parseShort(getConfig().getString("Commands.41.Durability")));
		inv.setItem(40, item40);
	
		ItemMeta itemMeta41 = item41.getItemMeta();
		itemMeta41.setDisplayName(getConfig().getString("Commands.42.Name"));
		ArrayList<String> lore41 = new ArrayList<String>();
		lore41.add(getConfig().getString("Commands.42.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta41.setLore(lore41);
		item41.setItemMeta(itemMeta41);
		item41.setDurability(Short.parseShort(getConfig().getString("Commands.42.Durability")));
		inv.setItem(41, item41);
	
		ItemMeta itemMeta42 = item42.getItemMeta();
		itemMeta42.setDisplayName(getConfig().getString("Commands.43.Name"));
		ArrayList<String> lore42 = new ArrayList<String>();
		lore42.add(getConfig().getString("Commands.43.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta42.setLore(lore42);
		item42.setItemMeta(itemMeta42);
		item42.setDurability(Short.parseShort(getConfig().getString("Commands.43.Durability")));
		inv.setItem(42, item42);
	
		ItemMeta itemMeta43 = item43.getItemMeta();
		itemMeta43.setDisplayName(getConfig().getString("Commands.44.Name"));
		ArrayList<String> lore43 = new ArrayList<String>();
		lore43.add(getConfig().getString("Commands.44.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta43.setLore(lore43);
		item43.setItemMeta(itemMeta43);
		item43.setDurability(Short.parseShort(getConfig().getString("Commands.44.Durability")));
		inv.setItem(43, item43);
	
		ItemMeta itemMeta44 = item44.getItemMeta();
		itemMeta44.setDisplayName(getConfig().getString("Commands.45.Name"));
		ArrayList<String> lore44 = new ArrayList<String>();
		lore44.add(getConfig().getString("Commands.45.Description").replaceAll("@t", p.getName()).replaceAll("@p", player.getName()));
		itemMeta44.setLore(lore44);
		item44.setItemMeta(itemMeta44);
		item44.setDurability(Short.parseShort(getConfig().getString("Commands.45.Durability")));
		// Slot 44 is the final slot of a 45-slot menu.
		inv.setItem(44, item44);
		
	}
	}
	}
	}
	
	// The record is written before opening, so onPlayerClick can match the first click. It
	// replaces any earlier menu and target stored for the same player.
	menus.put(player.getName(), inv);
	targets.put(player.getName(), p.getName());
	// Opening shows the menu to the clicker. Its items are what onPlayerClick later matches by
	// display name.
	player.openInventory(inv);
	}
	
}
