/*
 * Checks that the mod's packaged resources agree with what it registers. The loader manifest must
 * name the mod and its mixin config, and the mixin config must list each compiled mixin class.
 * Each mod block and item, and the fluid, must have its lang key, blockstate or model, and
 * textures, and most blocks also need a loot table and a pickaxe tag entry. Every file is read
 * from the test classpath through read, which fails the test on a missing file. checkReferences
 * then follows model and texture ids from file to file.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretra.liquid_experience.registry.ModFluids;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;

import org.junit.jupiter.api.Test;

class ResourcesTest {
    static {
        // Constructing a TestWorld runs its static initializer, which loads the mod as the client.
        // This fills ModFluids and the built-in registries before either test reads them; the
        // world itself is thrown away.
        new TestWorld();
    }

    private static final String ASSETS = "assets/liquid_experience/";

    /**
     * getResourceAsStream gives null for a missing path, and the assertion turns that into a
     * failure naming the path. Calls that ignore the result therefore serve as existence checks.
     */
    private static String read(String path) throws IOException {
        try (InputStream stream = ResourcesTest.class.getClassLoader().getResourceAsStream(path)) {
            assertNotNull(stream, "missing resource " + path);
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Drops ids of other namespaces and keeps only the path, e.g.
     * liquid_experience:liquid_experience gives liquid_experience.
     */
    private static List<String> modIds(List<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(LiquidExperience.MOD_ID)).map(ResourceLocation::getPath).toList();
    }

    @Test
    void loaderFilesNameTheModAndEveryMixin() throws IOException, URISyntaxException {
        // These are plain substring checks, so the manifest must use exactly this spacing around
        // the equals sign.
        String modsToml = read("META-INF/neoforge.mods.toml");
        assertTrue(modsToml.contains("modId = \"" + LiquidExperience.MOD_ID + "\""));
        assertTrue(modsToml.contains("config = \"liquid_experience.mixins.json\""));

        String mixins = read("liquid_experience.mixins.json");
        // Path.of on the resource URI expects the compiled mixin classes as files on disk rather
        // than inside a jar.
        Path mixinRoot = Path.of(LiquidExperience.class.getResource("mixin").toURI());
        try (Stream<Path> files = Files.walk(mixinRoot)) {
            // Each .class file becomes a dotted name relative to the mixin package, e.g.
            // sub/A.class becomes sub.A.
            List<String> classes = files.map(file -> mixinRoot.relativize(file).toString())
                    .filter(name -> name.endsWith(".class")).map(name -> name.replace(".class", "").replace('/', '.')).toList();
            // Adding or removing a mixin class means changing this count as well as the config.
            assertEquals(3, classes.size());
            // The quotes make the check match only a whole listed name.
            classes.forEach(name -> assertTrue(mixins.contains("\"" + name + "\""), name));
        }
    }

    @Test
    void everyRegisteredThingHasItsClientAndDataFiles() throws IOException {
        String lang = read(ASSETS + "lang/en_us.json");
        for (String key : List.of("itemGroup.liquid_experience", "item.liquid_experience.liquid_experience_bucket.amount",
                ModFluids.LIQUID_EXPERIENCE_TYPE.get().getDescriptionId())) {
            assertTrue(lang.contains("\"" + key + "\""), key);
        }
        // The copy takes a snapshot of the registry's key set before it is filtered.
        List<String> blocks = modIds(List.copyOf(BuiltInRegistries.BLOCK.keySet()));
        // One of the eight is the block named liquid_experience, which the loop exempts from the
        // loot and tag checks.
        assertEquals(8, blocks.size());
        String pickaxe = read("data/minecraft/tags/block/mineable/pickaxe.json");
        for (String block : blocks) {
            assertTrue(lang.contains("\"block.liquid_experience." + block + "\""), block);
            read(ASSETS + "blockstates/" + block + ".json");
            if (!block.equals("liquid_experience")) {
                read("data/liquid_experience/loot_table/blocks/" + block + ".json");
                assertTrue(pickaxe.contains("\"liquid_experience:" + block + "\""), block);
            }
        }
        for (String item : modIds(List.copyOf(BuiltInRegistries.ITEM.keySet()))) {
            // An item that shares its path with a mod block needs no item key, since the block key
            // checked above covers it.
            assertTrue(lang.contains("\"item.liquid_experience." + item + "\"") || blocks.contains(item), item);
            checkReferences(read(ASSETS + "models/item/" + item + ".json"));
        }

        // The fluid texture paths are taken relative to textures/ under the mod's assets, and .png
        // is added. For example, a still texture block/x must exist at
        // assets/liquid_experience/textures/block/x.png.
        IClientFluidTypeExtensions fluid = IClientFluidTypeExtensions.of(ModFluids.LIQUID_EXPERIENCE_TYPE.get());
        read(ASSETS + "textures/" + fluid.getStillTexture().getPath() + ".png");
        read(ASSETS + "textures/" + fluid.getFlowingTexture().getPath() + ".png");
        for (String block : blocks) {
            checkReferences(read(ASSETS + "blockstates/" + block + ".json"));
        }
    }

    /** Each model a file names must exist, and so must each texture its models name, down to their parents. */
    private static void checkReferences(String json) throws IOException {
        // Only a key followed by exactly one space and a value in the mod's namespace matches. Ids
        // such as minecraft ones are not followed, and differently spaced JSON is skipped.
        Matcher reference = Pattern.compile("\"(\\w+)\": \"liquid_experience:([a-z_/]+)\"").matcher(json);
        while (reference.find()) {
            // Any key other than model or parent is read as naming a texture.
            boolean model = reference.group(1).equals("model") || reference.group(1).equals("parent");
            String file = read(ASSETS + (model ? "models/" : "textures/") + reference.group(2) + (model ? ".json" : ".png"));
            if (model) {
                // Recursion ends at a model that names no further model or parent in the mod's
                // namespace.
                checkReferences(file);
            }
        }
    }
}
