/*
 * Supplies the Manaflow Ring, a ring bauble that raises mana regeneration by a configured percent
 * while equipped. bindRuntime swaps in an immutable ManaflowRingSettings snapshot. getContribution
 * works only on the side where field_72995_K is false: it asks EquippedBaubleEligibility whether
 * this ring counts and, if it does, builds a regeneration-increase contribution. findActiveSources
 * scans ring slots on its own to report the per-copy and total percent. Rarity and creative-tab
 * listing go through JawmsAdditionsMod.proxy.
 */
package com.veldemex.jawmsadditions.content.bauble;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.IBaublesItemHandler;

import com.veldemex.jawms.api.IItemManaModifierProvider;
import com.veldemex.jawms.api.ManaContribution;
import com.veldemex.jawms.api.ManaItemContext;
import com.veldemex.jawmsadditions.JawmsAdditionsMod;
import com.veldemex.jawmsadditions.content.ModCreativeTabs;
import com.veldemex.jawmsadditions.diagnostic.ActiveAddonSource;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public final class ManaflowRingItem extends Item implements IBauble, IItemManaModifierProvider {
    /**
     * Starts as the shared disabled snapshot, so every path returns EMPTY until bindRuntime runs.
     * It is volatile so a replacement is visible to other threads, and each method copies it into
     * a local so that one call reads a single snapshot.
     */
    private volatile ManaflowRingSettings serverSettings = ManaflowRingSettings.disabled();

    ManaflowRingItem() {
        func_77625_d(1);
        func_77637_a(ModCreativeTabs.JAWMS_ADDITIONS);
        func_77655_b("jawmsadditions.manaflow_ring");
    }

    void bindRuntime(ManaflowRingSettings settings) {
        serverSettings = settings;
    }

    @Override
    public BaubleType getBaubleType(ItemStack stack) {
        return BaubleType.RING;
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        // With no proxy the bound rarity is returned as is; otherwise the proxy gets the bound
        // rarity as the value for ManaflowRingDefinition.ID.
        return JawmsAdditionsMod.proxy == null
                ? serverSettings.getRarity()
                : JawmsAdditionsMod.proxy.contentRarity(ManaflowRingDefinition.ID, serverSettings.getRarity());
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        // An EPIC rarity forces true; any other rarity defers to the superclass.
        return func_77613_e(stack) == EnumRarity.EPIC || super.func_77636_d(stack);
    }

    @Override
    public ManaContribution getContribution(EntityPlayer player, ManaItemContext context) {
        // Returns EMPTY when the player, its field_70170_p or the context is null, or when
        // field_72995_K is set.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K || context == null) {
            return ManaContribution.EMPTY;
        }
        ManaflowRingSettings settings = serverSettings;
        if (!settings.isEnabled()) {
            return ManaContribution.EMPTY;
        }
        return contributionFor(context, BaublesApi.getBaublesHandler(player), settings);
    }

    /**
     * Takes settings and handler as parameters instead of reading the field, so it checks
     * isEnabled again itself; disabled settings become a rejected("disabled") decision without
     * consulting the handler.
     */
    ManaContribution contributionFor(ManaItemContext context,
                                     IBaublesItemHandler handler,
                                     ManaflowRingSettings settings) {
        EquippedBaubleEligibility.Decision decision = settings.isEnabled()
                ? EquippedBaubleEligibility.evaluate(this, BaubleType.RING, context, handler)
                : EquippedBaubleEligibility.Decision.rejected("disabled");
        return contributionForDecision(decision, settings);
    }

    ManaContribution contributionForDecision(EquippedBaubleEligibility.Decision decision,
                                             ManaflowRingSettings settings) {
        // Zero percent returns EMPTY because it would add nothing; otherwise the only value
        // carried is the increase, so 15.0 becomes regenerationIncrease(15.0).
        if (!settings.isEnabled()
                || !decision.isEffective()
                || settings.getManaRegenerationIncreasePercent() == 0.0D) {
            return ManaContribution.EMPTY;
        }
        return ManaContribution.builder()
                .regenerationIncrease(settings.getManaRegenerationIncreasePercent())
                .build();
    }

    List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
        ManaflowRingSettings settings = serverSettings;
        if (!settings.isEnabled() || settings.getManaRegenerationIncreasePercent() == 0.0D) {
            return Collections.emptyList();
        }
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        int equipped = 0;
        // A null handler ends the loop at once, leaving equipped at 0; only slots accepted by
        // BaubleType.RING.hasSlot that hold a non-empty stack of this item are counted.
        for (int slot = 0; handler != null && slot < handler.getSlots(); slot++) {
            ItemStack stack = handler.getStackInSlot(slot);
            if (BaubleType.RING.hasSlot(slot) && !stack.func_190926_b() && stack.func_77973_b() == this) {
                equipped++;
            }
        }
        if (equipped == 0) {
            return Collections.emptyList();
        }
        // With 10.0 percent and two rings the values are "10", "2" and "20", because the total is
        // the percent times the count.
        Map<String, String> values = new LinkedHashMap<>();
        values.put("manaRegenerationIncreasePercent",
                decimal(settings.getManaRegenerationIncreasePercent()));
        values.put("effectiveCopies", Integer.toString(equipped));
        values.put("totalManaRegenerationIncreasePercent",
                decimal(settings.getManaRegenerationIncreasePercent() * equipped));
        return Collections.singletonList(new ActiveAddonSource(
                ManaflowRingDefinition.ID, values));
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) {
            JawmsAdditionsMod.proxy.addContentSubItem(
                    ManaflowRingDefinition.ID, this, items);
        }
    }

    /**
     * BigDecimal.valueOf(10.0) is 10.0; stripping zeros gives 1E+1, and toPlainString prints it as
     * "10", while 12.5 stays "12.5".
     */
    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
