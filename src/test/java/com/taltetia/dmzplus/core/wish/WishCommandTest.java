package com.taltetia.dmzplus.core.wish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class WishCommandTest {

    static Host host;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        host = new Host(false, dir, System.out).start();
    }

    @Test
    void listsTheHbtcKeyWish() {
        assertEquals(1, host.command("/dmzplus wishes"));
        assertTrue(host.printed.stream().anyMatch(l -> l.contains("hbtc_key")), String.join("\n", host.printed));
    }
}
