/*
 * Loads animation.yml as one shared configuration whose CraftDisplay section holds the crafting
 * animations that AnimationHandler.load reads. getInstance builds it lazily on first use. reload
 * first calls stopOperation for every online player on each of the five display listeners, then
 * replaces the instance. validateKeys requests a backup when Config_version is missing or not
 * positive. When the CraftDisplay section is absent, it adds an empty one and saves the file.
 */
package com.google.hikyashima.AnimationHandler;

import com.google.hikyashima.CraftDisplay.AnvilDisplay.AnvilListener;
import com.google.hikyashima.CraftDisplay.Chest.ChestListener;
import com.google.hikyashima.CraftDisplay.ConfigLoader;
import com.google.hikyashima.CraftDisplay.CraftingTable.CraftingTableListener;
import com.google.hikyashima.CraftDisplay.EnchantTableDisplay.EnchantTableListener;
import com.google.hikyashima.CraftDisplay.Furnace.FurnaceListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class AnimationConfig extends ConfigLoader {
	private static AnimationConfig instance;
	public AnimationConfig() {
		super("animation.yml");
		validate();
	}
	public static AnimationConfig getInstance(){
		if(instance == null){
			instance = new AnimationConfig();
		}
		return instance;
	}
	public static void reload(){
		for(Player p : Bukkit.getOnlinePlayers()){
			CraftingTableListener.stopOperation(p);
			ChestListener.stopOperation(p);
			FurnaceListener.stopOperation(p);
			EnchantTableListener.stopOperation(p);
			AnvilListener.stopOperation(p);
		}
		// Until this line runs, getInstance keeps returning the old instance; later callers get
		// the newly read file.
		instance = new AnimationConfig();
	}

	@Override
	protected boolean validateKeys() {
		List<String> reason = new ArrayList<>();

		if (config.contains("Config_version") && config.getInt("Config_version") > 0) {
		} else {
			backup();
		}

		if (!hasCraftDisplaySection()) {
			config.createSection("CraftDisplay");
			Bukkit.getLogger().info("Adding new config section to AnimationConfig.yml : \"ChestDisplay\"");
			Bukkit.getLogger().info("I'm sorry, this function is under development.");
			Bukkit.getLogger().info("Please wait a little more.");
			saveFile();
		}

		return noErrorsInConfig(reason);
	}

	public ConfigurationSection getRoot(){
		return config;
	}
	public ConfigurationSection getCraftDisplaySection() {
		return config.getConfigurationSection("CraftDisplay");
	}

	public boolean hasCraftDisplaySection() {
		return config.contains("CraftDisplay");
	}

}
