// Stand-in for the mod loader's @Mod: marks a mod's entry class.
package net.neoforged.fml.common;

public @interface Mod {
    String value();
}
