package com.fenvorix.pingfix;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenvorix.pingfix.mixin.MultiplayerScreenInvoker;
import com.fenvorix.pingfix.mixin.ServerInfoAccessor;

import net.minecraft.class_500;
import net.minecraft.class_642;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void clientCreationRunsTheEntrypointsWithTheMixinsApplied() {
        // Reading CLIENT runs StandInGame's static setup, which creates the client and so starts
        // the mod.
        assertNotNull(StandInGame.CLIENT);
        String log = StandInGame.log();
        assertTrue(log.contains("PingFix v3.1.0"), log);
        assertTrue(log.contains("Hello Fabric world!"), log);
        assertTrue(log.contains("PingFix client initialized"), log);
        assertNotNull(PingFix.instance.getPingHandler());
        assertTrue(MultiplayerScreenInvoker.class.isAssignableFrom(class_500.class));
        assertTrue(ServerInfoAccessor.class.isAssignableFrom(class_642.class));
    }
}
