// Stand-in for Minecraft 1.21.1's Items: the few that are not a block's own; not the game's code.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("Air", -1);
    public static final Item WATER_BUCKET = new Item("Water Bucket", 0x3F76E4);
    public static final Item LAVA_BUCKET = new Item("Lava Bucket", 0xCF5C14);
}
