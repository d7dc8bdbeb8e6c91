/*
 * Client-side proxy that wires the mod's presentation layer into the game and answers presentation
 * queries from the shared client runtime state. configureClient sets the runtime logger and
 * registers this proxy, the connection lifecycle listener and the tooltip handlers. The
 * presentation getters read ClientPresentationRuntime.getState() fresh on each call, so answers
 * follow whatever state the connect and disconnect hooks leave behind. The creative-tab and rarity
 * methods build on those getters: content is listed only when a presentation exists and allows it,
 * and rarities fall back to fixed values when none exists.
 */
package com.veldemex.jawmsadditions.proxy;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.client.ManaExpansionCreativeEntries;
import com.veldemex.jawmsadditions.client.ManaExpansionTooltipHandler;
import com.veldemex.jawmsadditions.client.ScalarRingTooltipHandler;
import com.veldemex.jawmsadditions.client.UnbrokenFlowTalismanTooltipHandler;
import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.ManaflowRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.UnbrokenFlowTalismanDefinition;
import com.veldemex.jawmsadditions.content.potion.ManaExpansionDefinition;
import com.veldemex.jawmsadditions.presentation.ClientPresentationRuntime;
import com.veldemex.jawmsadditions.presentation.ContentPresentationStatus;
import com.veldemex.jawmsadditions.presentation.EnchantmentPresentation;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;

import java.util.Optional;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.apache.logging.log4j.Logger;

@SideOnly(Side.CLIENT)
public final class ClientProxy extends CommonProxy {
    /**
     * Call once during client setup: the logger is configured before any listener is registered,
     * and registering this proxy on the Forge bus is what lets registerModels receive
     * ModelRegistryEvent.
     */
    @Override
    public void configureClient(final Logger logger) {
        ClientPresentationRuntime.configureLogger(logger);
        MinecraftForge.EVENT_BUS.register(this);
        // Network connection events are posted on the FML bus, not MinecraftForge.EVENT_BUS, so
        // the lifecycle listener is registered there.
        FMLCommonHandler.instance().bus().register(new ClientPresentationLifecycle());
        // The two rings share one handler type, told apart only by their item, content id and
        // tooltip translation key prefix.
        MinecraftForge.EVENT_BUS.register(new ScalarRingTooltipHandler(
                ManaReservoirRingDefinition.INSTANCE.getItem(),
                ManaReservoirRingDefinition.ID,
                "tooltip.jawmsadditions.mana_reservoir_ring"));
        MinecraftForge.EVENT_BUS.register(new ScalarRingTooltipHandler(
                ManaflowRingDefinition.INSTANCE.getItem(),
                ManaflowRingDefinition.ID,
                "tooltip.jawmsadditions.manaflow_ring"));
        MinecraftForge.EVENT_BUS.register(new UnbrokenFlowTalismanTooltipHandler(
                UnbrokenFlowTalismanDefinition.INSTANCE.getItem(),
                UnbrokenFlowTalismanDefinition.ID));
        // Mana expansion has no item of its own, so its tooltip handler is keyed on the normal,
        // extended and strong potion types.
        MinecraftForge.EVENT_BUS.register(new ManaExpansionTooltipHandler(ManaExpansionDefinition.ID,
                ManaExpansionDefinition.INSTANCE.getNormalType(), ManaExpansionDefinition.INSTANCE.getExtendedType(),
                ManaExpansionDefinition.INSTANCE.getStrongType()));
    }

    /**
     * Binds metadata 0 of each bauble item to the "inventory" variant of a model named after its
     * content id, so model file names must match those ids.
     */
    @SubscribeEvent
    public void registerModels(final ModelRegistryEvent event) {
        ModelLoader.setCustomModelResourceLocation(
                ManaReservoirRingDefinition.INSTANCE.getItem(),
                0,
                new ModelResourceLocation(ManaReservoirRingDefinition.ID.asResourceLocation(), "inventory"));
        ModelLoader.setCustomModelResourceLocation(
                ManaflowRingDefinition.INSTANCE.getItem(),
                0,
                new ModelResourceLocation(ManaflowRingDefinition.ID.asResourceLocation(), "inventory"));
        ModelLoader.setCustomModelResourceLocation(
                UnbrokenFlowTalismanDefinition.INSTANCE.getItem(),
                0,
                new ModelResourceLocation(UnbrokenFlowTalismanDefinition.ID.asResourceLocation(), "inventory"));
    }

    /**
     * Returns whatever status the current runtime state holds for the id; it does not fall back to
     * UNAVAILABLE the way CommonProxy does.
     */
    @Override
    public ContentPresentationStatus presentationStatus(final ContentId id) {
        return ClientPresentationRuntime.getState().status(id);
    }

    @Override
    public Optional<ScalarModifierPresentation> scalarPresentation(final ContentId id) {
        return ClientPresentationRuntime.getState().scalar(id);
    }

    @Override
    public Optional<PotionEffectPresentation> potionPresentation(final ContentId id) {
        return ClientPresentationRuntime.getState().potion(id);
    }

    @Override
    public Optional<EnchantmentPresentation> enchantmentPresentation(final ContentId id) {
        return ClientPresentationRuntime.getState().enchantment(id);
    }

    /**
     * Adds the three mana expansion variants to a creative list only when a potion presentation
     * exists and both enables consumables and allows creative visibility; any one missing leaves
     * the list unchanged.
     */
    @Override
    public void addPotionSubItems(final NonNullList<ItemStack> items) {
        final Optional<PotionEffectPresentation> optional = potionPresentation(ManaExpansionDefinition.ID);
        if (!optional.isPresent()) {
            return;
        }
        final PotionEffectPresentation presentation = optional.get();
        if (!presentation.isConsumablesEnabled() || !presentation.isCreativeVisible()) {
            return;
        }
        ManaExpansionCreativeEntries.append(
                items,
                presentation,
                ManaExpansionDefinition.INSTANCE.getNormalType(),
                ManaExpansionDefinition.INSTANCE.getExtendedType(),
                ManaExpansionDefinition.INSTANCE.getStrongType());
    }

    /**
     * Adds one plain stack of the item only when a scalar presentation for the id exists and is
     * creative-visible; otherwise nothing is added.
     */
    @Override
    public void addContentSubItem(final ContentId id, final Item item, final NonNullList<ItemStack> items) {
        final Optional<ScalarModifierPresentation> presentation = scalarPresentation(id);
        if (presentation.isPresent() && presentation.get().isCreativeVisible()) {
            items.add(new ItemStack(item));
        }
    }

    /**
     * The passed fallback is not used here: with no scalar presentation the result is
     * EnumRarity.UNCOMMON, otherwise the presentation's rarity.
     */
    @Override
    public EnumRarity contentRarity(final ContentId id, final EnumRarity serverFallback) {
        final Optional<ScalarModifierPresentation> presentation = scalarPresentation(id);
        return presentation.isPresent() ? presentation.get().getRarity() : EnumRarity.UNCOMMON;
    }

    /**
     * Likewise ignores the passed fallback, returning Enchantment.Rarity.RARE when no enchantment
     * presentation exists.
     */
    @Override
    public Enchantment.Rarity enchantmentRarity(final ContentId id, final Enchantment.Rarity serverFallback) {
        final Optional<EnchantmentPresentation> presentation = enchantmentPresentation(id);
        return presentation.isPresent() ? presentation.get().getRarity() : Enchantment.Rarity.RARE;
    }

    /**
     * A presentation level counts only when positive. For example, a presentation maximum of 3
     * returns 3, while a maximum of 0 or no presentation with a fallback of 5 returns 5.
     */
    @Override
    public int enchantmentMaximumLevel(final ContentId id, final int serverFallback) {
        final Optional<EnchantmentPresentation> presentation = enchantmentPresentation(id);
        return presentation.isPresent() && presentation.get().getMaximumLevel() > 0
                ? presentation.get().getMaximumLevel()
                : serverFallback;
    }
}
