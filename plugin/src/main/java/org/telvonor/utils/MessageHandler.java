package org.telvonor.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.telvonor.main.TelvoNor;

public class MessageHandler {

    /**
     * Turns '&' colour codes into the server's colour codes.
     */
    public static String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static void sendPlayerMessage(Player player, String message) {
        // Colour codes are translated before sending.
        player.sendMessage(colorize(message));
    }

    public static void sendConsolePluginMessage(String message) {
        // Colours are stripped, so the log gets plain text.
        TelvoNor.getInstance().getLogger().info(ChatColor.stripColor(colorize(message)));
    }

    /**
     * Logged at the fine level, which the server's log leaves out unless it is asked for.
     */
    public static void debug(String message) {
        // Also stripped of colour, like console messages.
        TelvoNor.getInstance().getLogger().fine(ChatColor.stripColor(colorize(message)));
    }
}
