// Stand-in for the server API (see README): colour code translation.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';

    private ChatColor() {
    }

    /** Turns altChar followed by a colour or format code (0-9, a-f, k-o, r) into the section sign form. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        Matcher m = Pattern.compile(Pattern.quote(String.valueOf(altChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(out, COLOR_CHAR + m.group(1).toLowerCase());
        }
        m.appendTail(out);
        return out.toString();
    }
}
