// Stand-in for Forge's config Property: one stored value, kept as the raw text, with its comment.
package net.minecraftforge.common.config;

public class Property {
    public enum Type { BOOLEAN, INTEGER, DOUBLE, STRING }

    private final String value;
    String comment;

    Property(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }

    /** Only Forge's in-game config screen reads this flag, so nothing is kept. */
    public Property setRequiresMcRestart(boolean requiresMcRestart) {
        return this;
    }
}
