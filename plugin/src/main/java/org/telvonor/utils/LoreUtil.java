package org.telvonor.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LoreUtil {

    /**
     * One colourised lore line for each line of the text; null gives no lore.
     */
    public static List<String> addLore(String lore) {
        if (lore == null) return null;
        List<String> lines = new ArrayList<>();
        // splitPreserveAllTokens keeps empty tokens, so "a\n\nb" gives three lines with a blank
        // one in the middle.
        for (String line : StringUtils.splitPreserveAllTokens(lore, '\n')) lines.add(MessageHandler.colorize(line));
        return lines;
    }
}
