/*
 * Uses the guitar item on the client, which opens GuitarScreen, then plays notes by pressing a
 * string key followed by a fret key. Each note is checked in both the client level and the host
 * level. Placing a guitar amplifier near the player switches the strings to their distorted
 * sounds. The helper looks only at the last entries of each level's recorded sound and pitch
 * lists.
 */
package com.landabex.modernlife.games;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.landabex.modernlife.TestHost;
import com.landabex.modernlife.blocks.gui.GuitarScreen;
import com.landabex.modernlife.core.CustomBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The guitar as the host drives it: the client uses the item, then presses keys in GuitarScreen. */
class GuitarTest {
    static Launcher host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start(Dist.CLIENT);
    }

    @Test
    void keysPlayTheStringsNotesHereAndForTheOthersDistortedNearAnAmplifier() {
        Minecraft mc = Minecraft.getInstance();
        ItemStack guitar = new ItemStack(CustomBlocks.ITEM_GUITAR.get());
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, guitar);
        guitar.use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        // The cast relies on the item use having already set mc.screen to a GuitarScreen; any
        // other screen makes it throw ClassCastException.
        GuitarScreen screen = (GuitarScreen) mc.screen;

        screen.keyPressed('2', 0, 0); // the A string
        screen.keyPressed('Q', 0, 0); // first fret
        // fret n sounds at 0.9470365854 * e^(0.058 n) / 2, one semitone a fret
        assertLastNote(mc.level, CustomBlocks.SOUND_GUITAR_A.get(), 0.5018f);
        assertLastNote(host.level, CustomBlocks.SOUND_GUITAR_A.get(), 0.5018f);

        // The amplifier is set only in the client level, three blocks east and two south of the
        // player, yet the asserts below expect the distorted sound in both levels.
        mc.level.setBlockAndUpdate(mc.player.blockPosition().east(3).south(2), CustomBlocks.BLOCK_GUITAR_AMPLIFIER.get().defaultBlockState());
        screen.keyPressed('6', 0, 0); // the high E string
        screen.keyPressed('P', 0, 0); // tenth fret
        // Tenth fret: 0.9470365854 * e^0.58 / 2 ≈ 0.9470 * 1.7860 / 2 ≈ 0.8457.
        assertLastNote(mc.level, CustomBlocks.SOUND_DIST_GUITAR_HI_E.get(), 0.8457f);
        assertLastNote(host.level, CustomBlocks.SOUND_DIST_GUITAR_HI_E.get(), 0.8457f);
    }

    /**
     * Fails when nothing was played; otherwise compares the newest sound by identity and the
     * newest pitch within 0.0005, so earlier notes do not matter.
     */
    private static void assertLastNote(Level level, SoundEvent sound, float pitch) {
        List<SoundEvent> sounds = level.playedSounds;
        assertTrue(!sounds.isEmpty());
        assertSame(sound, sounds.get(sounds.size() - 1));
        assertEquals(pitch, level.playedPitches.get(level.playedPitches.size() - 1), 0.0005f);
    }
}
