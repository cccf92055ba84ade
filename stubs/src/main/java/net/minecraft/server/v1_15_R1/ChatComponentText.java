/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

public class ChatComponentText implements IChatBaseComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
