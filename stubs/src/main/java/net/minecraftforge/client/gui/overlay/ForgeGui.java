// Stand-in for Forge 47's ForgeGui (client): the HUD that draws the registered overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) { super(minecraft); }

}
