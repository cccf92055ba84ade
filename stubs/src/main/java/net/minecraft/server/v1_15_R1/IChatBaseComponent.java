/* Part of the stand-in server (stubs/): plain stand-ins for the game classes that the plug-in reaches by reflection, not the game. */
package net.minecraft.server.v1_15_R1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        /**
         * Reads a JSON text component such as {"text": "..."} or a plain JSON string.
         */
        public static IChatBaseComponent a(String json) {
            JsonElement element = new JsonParser().parse(json);
            String text = element.isJsonObject() ? element.getAsJsonObject().get("text").getAsString() : element.getAsString();
            return new ChatComponentText(text);
        }
    }
}
