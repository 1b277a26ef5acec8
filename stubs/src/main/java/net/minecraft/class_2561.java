// Stand-in for Minecraft's Text: a literal string with a style and appended parts.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2561 {
    private final String literal;
    class_2583 style = new class_2583(null, null, null);
    final List<class_2561> siblings = new ArrayList<>();

    class_2561(String literal) {
        this.literal = literal;
    }

    public static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    public String getString() {
        StringBuilder out = new StringBuilder(literal);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    // What a console shows: each clickable part is followed by the command it runs.
    String toConsole() {
        StringBuilder out = new StringBuilder(literal);
        if (style.click() != null) {
            out.append("(").append(style.click().value()).append(")");
        }
        siblings.forEach(sibling -> out.append(sibling.toConsole()));
        return out.toString();
    }

    @Override
    public boolean equals(Object other) {
        // Equal by plain string alone, ignoring style; Minecraft's Text also compares style.
        return other instanceof class_2561 text && getString().equals(text.getString());
    }

    @Override
    public int hashCode() {
        return getString().hashCode();
    }

    @Override
    public String toString() {
        return getString();
    }
}
