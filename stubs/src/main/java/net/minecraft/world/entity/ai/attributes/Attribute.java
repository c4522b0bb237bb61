// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute, holding only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

/** An entity attribute: description id and default base value. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; }

    /** sanitizeValue: keeps a computed value in the attribute's range. */
    public double m_6740_(double value) { return value; }
}
