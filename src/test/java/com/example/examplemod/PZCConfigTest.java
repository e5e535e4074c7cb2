/*
 * Checks how PZCConfig loads and saves its two TOML files in a config folder relative to the
 * working directory. The common file wins over the client file, the client file is read when the
 * common one is missing, and both are written with the same contents. Values of the wrong type,
 * and certain special values, are mapped on load.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PZCConfigTest {
    private static final Path DIR = Path.of("config");
    private static final Path COMMON = DIR.resolve("pzc-common.toml");
    private static final Path CLIENT = DIR.resolve("pzc-client.toml");

    /** An empty config folder, as Forge provides it in the game folder. */
    @BeforeEach
    void emptyConfigFolder() throws IOException {
        Files.createDirectories(DIR);
        // Both files are deleted before each test so every case starts with no files.
        Files.deleteIfExists(COMMON);
        Files.deleteIfExists(CLIENT);
    }

    private static void write(Path file, String toml) throws IOException {
        // Files.writeString creates or overwrites the file with exactly this text.
        Files.writeString(file, toml);
    }

    @Test
    void loadWithoutFilesWritesBothWithDefaults() throws IOException {
        PZCConfig.load();
        assertTrue(Files.exists(COMMON));
        assertTrue(Files.exists(CLIENT));
        assertTrue(Files.readString(COMMON).contains("farmer = 1.0"));
        // With no files, the default contents are written identically to both.
        assertEquals(Files.readString(COMMON), Files.readString(CLIENT));
    }

    @Test
    void commonFileIsReadAndClientFileIgnored() throws IOException {
        write(COMMON, "[profession]\nfarmer = 2.5\n");
        write(CLIENT, "[profession]\nfarmer = 9.0\n");
        PZCConfig.load();
        // The client file's 9.0 is ignored while the common file exists.
        assertEquals(2.5, PZCConfig.professionFarmer);
    }

    @Test
    void clientFileIsReadWhenCommonIsMissing() throws IOException {
        write(CLIENT, "[profession]\nfarmer = 3\n");
        PZCConfig.load();
        // An integer 3 in the file is read as the double 3.0.
        assertEquals(3.0, PZCConfig.professionFarmer);
    }

    @Test
    void saveWritesTheCurrentValuesToBothFiles() throws IOException {
        // Loading first gives a full set of values; the changed field is then written to both
        // files.
        PZCConfig.load();
        PZCConfig.professionFarmer = 4.25;
        PZCConfig.save();
        assertTrue(Files.readString(COMMON).contains("farmer = 4.25"));
        assertTrue(Files.readString(CLIENT).contains("farmer = 4.25"));
    }

    @Test
    void valueOfWrongTypeFallsBackToItsDefault() throws IOException {
        write(COMMON, "[profession]\nfarmer = \"lots\"\n");
        PZCConfig.load();
        assertEquals(PZCConfig.DEFAULT_PROFESSION_FARMER, PZCConfig.professionFarmer);
    }

    @Test
    void wardenNotifyStepOfTwentyIsReadAsTwentyFive() throws IOException {
        write(COMMON, "[warden]\nnotifyStep = 20\n");
        PZCConfig.load();
        assertEquals(25, PZCConfig.wardenNotifyStep);
    }
}
