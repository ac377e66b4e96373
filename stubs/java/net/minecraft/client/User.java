// Stand-in for Minecraft's User: the signed-in player's name; no sign-in service is reached.
package net.minecraft.client;

/** The player's name. */
public record User(String name) {
    public String getName() {
        return name;
    }
}
