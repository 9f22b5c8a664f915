// Stand-in for Minecraft's Commands: literal nodes, and where commands are registered for.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class Commands {
    private Commands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /**
     * Only INTEGRATED exists here, while the game also has ALL and DEDICATED.
     */
    public enum CommandSelection {
        INTEGRATED
    }
}
