// Stand-in for Minecraft 1.20.1's ResourceLocationException (host): thrown for an invalid id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
