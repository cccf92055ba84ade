/* Part of the stand-in server (stubs/): a plain stand-in for the Bukkit API, not the game. */
package org.bukkit;

public enum ChatColor {
    BLACK(0x0), DARK_BLUE(0x1), DARK_GREEN(0x2), DARK_AQUA(0x3), DARK_RED(0x4), DARK_PURPLE(0x5), GOLD(0x6),
    GRAY(0x7), DARK_GRAY(0x8), BLUE(0x9), GREEN(0xA), AQUA(0xB), RED(0xC), LIGHT_PURPLE(0xD), YELLOW(0xE),
    WHITE(0xF);

    private final String text;

    ChatColor(int code) {
        this.text = new String(new char[] {'\u00A7', Character.forDigit(code, 16)});
    }

    @Override
    public String toString() {
        return text;
    }
}
