// Stand-in for Minecraft's StructureTemplateManager, written for this project: serves the templates
// found on the class path at "data/<namespace>/structures/<path>.txt", a plain text form made for the
// stand-in:
//   size X Y Z
//   key C <block id>[<prop>=<value>,...] [nbt <key>=<value> ...]   (C: one character)
//   layer Y                                                         (then Z rows of X characters)
// A '.' in a layer row leaves the position out of the template; '#' starts a comment line.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new ConcurrentHashMap<>();

    /** get: the template with this id, if there is one */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        return cache.computeIfAbsent(id, StructureTemplateManager::load);
    }

    private static Optional<StructureTemplate> load(ResourceLocation id) {
        String file = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".txt";
        InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(file);
        if (in == null) return Optional.empty();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return Optional.of(parse(r.lines().toList(), file));
        } catch (IOException e) {
            // A read failure throws here, while Minecraft logs it and gives an empty Optional.
            throw new IllegalStateException("Cannot read template " + file, e);
        }
    }

    private static StructureTemplate parse(List<String> lines, String file) {
        Vec3i size = null;
        Map<Character, Integer> keyToPalette = new HashMap<>();
        Map<Character, CompoundTag> keyToNbt = new HashMap<>();
        Map<String, Integer> paletteIndex = new HashMap<>();
        List<CompoundTag> palette = new ArrayList<>();
        List<StructureTemplate.Entry> blocks = new ArrayList<>();
        int layer = -1;
        int row = 0;
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] words = line.split("\\s+");
            if (words[0].equals("size")) {
                size = new Vec3i(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            } else if (words[0].equals("key")) {
                char c = words[1].charAt(0);
                keyToPalette.put(c, paletteIndex.computeIfAbsent(words[2], s -> {
                    palette.add(stateTag(s));
                    return palette.size() - 1;
                }));
                if (words.length > 3 && words[3].equals("nbt")) {
                    CompoundTag nbt = new CompoundTag();
                    for (int i = 4; i < words.length; i++) {
                        int eq = words[i].indexOf('=');
                        nbt.m_128359_(words[i].substring(0, eq), words[i].substring(eq + 1));
                    }
                    keyToNbt.put(c, nbt);
                }
            } else if (words[0].equals("layer")) {
                layer = Integer.parseInt(words[1]);
                row = 0;
            } else {
                if (layer < 0 || size == null) throw new IllegalStateException(file + ": row outside a layer: " + raw);
                for (int x = 0; x < line.length(); x++) {
                    char c = line.charAt(x);
                    if (c == '.') continue;
                    Integer state = keyToPalette.get(c);
                    if (state == null) throw new IllegalStateException(file + ": unknown key '" + c + "' in " + raw);
                    blocks.add(new StructureTemplate.Entry(x, layer, row, state, keyToNbt.get(c)));
                }
                row++;
            }
        }
        if (size == null) throw new IllegalStateException(file + ": no size");
        return new StructureTemplate(size, palette, blocks);
    }

    /** A palette entry from "id[prop=value,...]". */
    private static CompoundTag stateTag(String text) {
        CompoundTag tag = new CompoundTag();
        int bracket = text.indexOf('[');
        tag.m_128359_("Name", bracket < 0 ? text : text.substring(0, bracket));
        if (bracket >= 0) {
            CompoundTag props = new CompoundTag();
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                int eq = pair.indexOf('=');
                props.m_128359_(pair.substring(0, eq), pair.substring(eq + 1));
            }
            tag.m_128365_("Properties", props);
        }
        return tag;
    }
}
