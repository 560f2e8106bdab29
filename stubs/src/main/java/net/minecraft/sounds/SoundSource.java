// Stand-in for the host class net.minecraft.sounds.SoundSource (Minecraft/NeoForge: no registry serves it).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
