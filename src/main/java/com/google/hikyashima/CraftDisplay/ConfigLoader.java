package com.google.hikyashima.CraftDisplay;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads one YAML file from the plugin's data folder, writing the bundled default there first when
 * the file is missing.
 */
public abstract class  ConfigLoader
{
    private final String  fileName;
    private final File  file;
    protected YamlConfiguration  config;

    public ConfigLoader(String fileName)
    {
        this.fileName = fileName;
        this.file = new File(CraftDisplay.getInstance().getDataFolder(), fileName);

        if (!this.file.exists())
        {
            CraftDisplay.getInstance().saveResource(fileName, false);
        }

        this.config = YamlConfiguration.loadConfiguration(this.file);
    }

    /**
     * Collects the problems in the loaded file and reports them through noErrorsInConfig.
     */
    protected abstract boolean  validateKeys();

    public boolean  validate()
    {
        return validateKeys();
    }

    /**
     * Each reason is logged as a warning naming the file. True when the list is empty.
     */
    protected boolean  noErrorsInConfig(List<String> reason)
    {
        for (String line : reason)
        {
            CraftDisplay.getInstance().warn(this.fileName + ": " + line);
        }

        return reason.isEmpty();
    }

    /**
     * The current file becomes "<name>.old", replacing an older backup, and the bundled default is
     * written and loaded in its place.
     */
    protected void  backup()
    {
        File  oldFile = new File(this.file.getParentFile(), this.fileName + ".old");

        if (oldFile.exists())
        {
            oldFile.delete();
        }

        this.file.renameTo(oldFile);
        CraftDisplay.getInstance().saveResource(this.fileName, true);
        this.config = YamlConfiguration.loadConfiguration(this.file);
        CraftDisplay.getInstance().info(this.fileName + " was backed up to " + oldFile.getName() + " and replaced with the default.");
    }

    protected void  saveFile()
    {
        try {
            this.config.save(this.file);
        }
        catch (IOException e)
        {
            CraftDisplay.getInstance().warn("Could not save " + this.fileName + ": " + e.getMessage());
            e.printStackTrace();
        }
    }
}
