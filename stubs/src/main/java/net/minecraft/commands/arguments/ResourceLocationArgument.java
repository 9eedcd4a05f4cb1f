// Stand-in for Minecraft 1.20.1's ResourceLocationArgument (host): a namespace:path argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); } // id
    public static ResourceLocation m_107011_(CommandContext<?> context, String name) { // getId
        return context.getArgument(name, ResourceLocation.class);
    }
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        return ResourceLocation.m_135818_(reader);
    }
}
