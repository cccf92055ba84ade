/*
 * Holds the message templates read from message.yml and fills in their placeholders. getInstance
 * creates a single instance lazily, and reload replaces it with a newly loaded one so later calls
 * see the updated file. Getters return the configured string, or the built-in default when the key
 * is absent. replaceArgs then substitutes @d with a display name, @p with a player name and @a
 * with an availability word drawn from the Spelling keys.
 */
package com.google.hikyashima.CraftDisplay;

import java.util.ArrayList;
import java.util.List;

public class Message extends ConfigLoader {
    private static Message instance;

    /**
     * Loads the file through ConfigLoader and calls validate() right after, so each new instance
     * is checked once on creation.
     */
    public Message() {
        super("message.yml");
        validate();
    }

    public static Message getInstance() {
        if (instance == null) {
            instance = new Message();
        }
        return instance;
    }

    /**
     * Leaves the previous object untouched; code holding an old reference keeps the old texts.
     */
    public static void reload() {
        instance = new Message();
    }

    @Override
    protected boolean validateKeys() {
        List<String> reason = new ArrayList<>();
        return noErrorsInConfig(reason);
    }

    public String replaceArgs(String message, CraftDisplay.DisplayType type, String playerName, boolean availability) {
        message = message.replace("@d", type.getName());

        if (playerName == null) {
            message = message.replace("@p", "");
        } else {
            message = message.replace("@p", playerName);
        }

        message = message.replace("@a",availability(availability));
        return message;
    }

    public String replaceArgs(String message, String displayName, String playerName, String availability) {
        message = message.replace("@d", displayName);

        if (playerName == null) {
            message = message.replace("@p", "This server");
        } else {
            message = message.replace("@p", playerName);
        }

        message = message.replace("@a",availability);
        return message;
    }

    public String replaceArgs(String message, String displayName, String playerName, boolean isAvailable) {
        message = message.replace("@d", displayName);

        if (playerName == null) {
            message = message.replace("@p", "This server");
        } else {
            message = message.replace("@p", playerName);
        }

        message = message.replace("@a",availability(isAvailable));
        return message;
    }

    public String availability(boolean availability) {
        return availability ? getEnabledSpelling() : getDisabledSpelling();
    }

    public String getAvailabilityMessage() {
        return config.getString("Passages.Print_Availability", "@d is @a");
    }

    public String getAvailabilityChangeMessage() {
        return config.getString("Passages.Changed_Availability", "@p's @d is now @a");
    }

    public String getAvailabilityInServerMessage() {
        return config.getString("Passages.Print_Server_Availability", "@d is globally @a");
    }

    public String getAvailabilityInServerChangeMessage() {
        return config.getString("Passages.Changed_Server_Availability", "@d is now @a");
    }

    public String getUnauthorizedMessage() {
        return config.getString("Passages.Unauthorized", "You don't have permission");
    }

    public String getPlayerDoesNotExist() {
        return config.getString("Passages.Player_Does_Not_Exist", "That player does not exist");
    }

    public String getEnabledSpelling() {
        return config.getString("Spelling.Enabled", "enabled");
    }

    public String getDisabledSpelling() {
        return config.getString("Spelling.Disabled", "disabled");
    }
}
