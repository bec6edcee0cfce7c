// Stand-in for Minecraft: a network connection; nothing is sent.
package net.minecraft.network;

public class Connection {
}
