// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.NoteBlockInstrument, holding only what the mod uses.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument { HARP, CHIME }
