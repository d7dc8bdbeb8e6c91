/*
 * Boots the console host once inside this test JVM, capturing everything printed during the boot.
 * The first test checks the registry log lines and that each registry holds the very objects the
 * content definitions expose. The second test checks that every registered item has an inventory
 * model whose json file was found. Both tests read the shared log and the registries the boot left
 * behind.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.ManaflowRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.UnbrokenFlowTalismanDefinition;
import com.veldemex.jawmsadditions.content.enchantment.ManaWardDefinition;
import com.veldemex.jawmsadditions.content.potion.ManaExpansionDefinition;

import consolehost.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 2 and 14: booted once by the console host, in this test class's own JVM. */
public class RegistrationJobTest {
    /**
     * Captured boot output, written once in boot and read by every test.
     */
    private static String log;

    @BeforeClass
    public static void boot() throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush with UTF-8 makes every print land in the capture. ConsoleHost.boot receives
        // this replaced stream.
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            ConsoleHost.boot(HostRun.runDirectory(), System.out);
        } finally {
            // Restoring in finally keeps later output out of the capture even if the boot throws.
            System.setOut(original);
        }
        log = captured.toString("UTF-8");
    }

    @Test
    public void registersEveryObjectUnderItsContentId() {
        // Each registry type reports its count alongside the same 5 catalog entries.
        for (String line : new String[] {"type=items registered=3", "type=potions registered=1",
                "type=potion_types registered=3", "type=enchantments registered=1"}) {
            assertTrue(log, log.contains("[JAWMS Additions][REGISTRY] " + line + " catalogEntries=5"));
        }
        // assertSame requires the registered object to be the definition's own instance, not an
        // equal copy.
        assertSame(ManaReservoirRingDefinition.INSTANCE.getItem(), ForgeRegistries.ITEMS.getValue(id("mana_reservoir_ring")));
        assertSame(ManaflowRingDefinition.INSTANCE.getItem(), ForgeRegistries.ITEMS.getValue(id("manaflow_ring")));
        assertSame(UnbrokenFlowTalismanDefinition.INSTANCE.getItem(), ForgeRegistries.ITEMS.getValue(id("unbroken_flow_talisman")));
        assertSame(ManaExpansionDefinition.INSTANCE.getEffect(), ForgeRegistries.POTIONS.getValue(id("mana_expansion")));
        assertSame(ManaExpansionDefinition.INSTANCE.getNormalType(), ForgeRegistries.POTION_TYPES.getValue(id("mana_expansion")));
        assertSame(ManaExpansionDefinition.INSTANCE.getExtendedType(),
                ForgeRegistries.POTION_TYPES.getValue(id("long_mana_expansion")));
        assertSame(ManaExpansionDefinition.INSTANCE.getStrongType(),
                ForgeRegistries.POTION_TYPES.getValue(id("strong_mana_expansion")));
        assertSame(ManaWardDefinition.INSTANCE.getEnchantment(), ForgeRegistries.ENCHANTMENTS.getValue(id("mana_ward")));
    }

    @Test
    public void itemModelsAreRegisteredWithTheirFiles() {
        // Three models, one for each of the three registered items.
        assertEquals(3, ModelLoader.getRegisteredModels().size());
        for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
            // Each model location is the item's registry name with the inventory variant.
            assertEquals(item.getRegistryName() + "#inventory", ModelLoader.getRegisteredModels().get(item).toString());
            assertTrue(log, log.contains("model " + item.getRegistryName() + "#inventory file assets/jawmsadditions/models/item/"
                    + item.getRegistryName().func_110623_a() + ".json found"));
        }
    }

    /**
     * Every content id here lives in the jawmsadditions namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("jawmsadditions", path);
    }
}
