package com.landabex.modernlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.landabex.modernlife.core.ModernLifeCommon;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerStartTest {

    @Test
    void dedicatedServerBuildsTheCommonModAlone(@TempDir Path gameDir) throws Exception {
        Launcher host = Launcher.start(Dist.DEDICATED_SERVER, gameDir);
        assertEquals(1, host.mods.size());
        assertEquals(ModernLifeCommon.class, host.mods.get(0).getClass());
        host.tick(5);
        host.stop();
        assertTrue(host.report().contains("block_entity_type: 26"));
    }
}
