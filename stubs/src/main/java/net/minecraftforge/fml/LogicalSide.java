// Stand-in for Forge's LogicalSide (FML).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
