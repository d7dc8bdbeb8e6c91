/*
 * Supplies the Unbroken Flow Talisman, an amulet bauble whose contribution can permit regeneration
 * during continuous casting and during the post-cast lockout, and can apply a regeneration
 * reduction percent. bindRuntime replaces a volatile settings snapshot. getContribution keeps only
 * the side where field_72995_K is false and leaves eligibility to EquippedBaubleEligibility, then
 * contributionForDecision builds the result. findActiveSources reports an entry only when the
 * first amulet slot holds this item.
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

public final class UnbrokenFlowTalismanItem extends Item
        implements IBauble, IItemManaModifierProvider {
    /**
     * Starts disabled, so contributions are EMPTY before bindRuntime; volatile makes a replacement
     * visible across threads, and each method copies it into a local to read one snapshot.
     */
    private volatile UnbrokenFlowTalismanSettings serverSettings =
            UnbrokenFlowTalismanSettings.disabled();

    UnbrokenFlowTalismanItem() {
        func_77625_d(1);
        func_77637_a(ModCreativeTabs.JAWMS_ADDITIONS);
        func_77655_b("jawmsadditions.unbroken_flow_talisman");
    }

    void bindRuntime(UnbrokenFlowTalismanSettings settings) {
        serverSettings = settings;
    }

    @Override
    public BaubleType getBaubleType(ItemStack stack) {
        return BaubleType.AMULET;
    }

    @Override
    public EnumRarity func_77613_e(ItemStack stack) {
        // With no proxy the bound rarity is used directly; otherwise the proxy receives it for
        // UnbrokenFlowTalismanDefinition.ID.
        return JawmsAdditionsMod.proxy == null
                ? serverSettings.getRarity()
                : JawmsAdditionsMod.proxy.contentRarity(
                        UnbrokenFlowTalismanDefinition.ID, serverSettings.getRarity());
    }

    @Override
    public boolean func_77636_d(ItemStack stack) {
        return func_77613_e(stack) == EnumRarity.EPIC || super.func_77636_d(stack);
    }

    @Override
    public ManaContribution getContribution(EntityPlayer player, ManaItemContext context) {
        // Returns EMPTY for a null player, field_70170_p or context, or when field_72995_K is set.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K
                || context == null) {
            return ManaContribution.EMPTY;
        }
        UnbrokenFlowTalismanSettings settings = serverSettings;
        if (!settings.isEnabled()) {
            return ManaContribution.EMPTY;
        }
        return contributionFor(context, BaublesApi.getBaublesHandler(player), settings);
    }

    ManaContribution contributionFor(ManaItemContext context,
                                     IBaublesItemHandler handler,
                                     UnbrokenFlowTalismanSettings settings) {
        // Settings arrive as a parameter, so enabled is checked again; disabled settings become
        // rejected("disabled") without touching the handler.
        EquippedBaubleEligibility.Decision decision = settings.isEnabled()
                ? EquippedBaubleEligibility.evaluate(this, BaubleType.AMULET, context, handler)
                : EquippedBaubleEligibility.Decision.rejected("disabled");
        return contributionForDecision(decision, settings);
    }

    ManaContribution contributionForDecision(EquippedBaubleEligibility.Decision decision,
                                             UnbrokenFlowTalismanSettings settings) {
        if (!settings.isEnabled() || !decision.isEffective()) {
            return ManaContribution.EMPTY;
        }
        // Builds a contribution unless all three values are neutral, the same test isNeutral
        // makes; for example, false, true and 50.0 produce a contribution that carries all three
        // values, the false flag included.
        if (settings.canRegenerateDuringContinuousCasting()
                || settings.canRegenerateDuringPostCastLockout()
                || settings.getManaRegenerationReductionPercent() != 0.0D) {
            return ManaContribution.builder()
                    .regenerateDuringContinuousCasting(
                            settings.canRegenerateDuringContinuousCasting())
                    .regenerateDuringPostCastLockout(
                            settings.canRegenerateDuringPostCastLockout())
                    .regenerationReduction(
                            settings.getManaRegenerationReductionPercent())
                    .build();
        }
        return ManaContribution.EMPTY;
    }

    List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
        UnbrokenFlowTalismanSettings settings = serverSettings;
        // Neutral settings report nothing, matching the case in which contributionForDecision
        // returns EMPTY.
        if (!settings.isEnabled() || isNeutral(settings)) {
            return Collections.emptyList();
        }
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        // Only the first index from BaubleType.AMULET.getValidSlots() is checked; a missing
        // handler, or one with too few slots for that index, yields an empty list.
        int slot = BaubleType.AMULET.getValidSlots()[0];
        if (handler == null || slot >= handler.getSlots()) {
            return Collections.emptyList();
        }
        ItemStack stack = handler.getStackInSlot(slot);
        if (stack.func_190926_b() || stack.func_77973_b() != this) {
            return Collections.emptyList();
        }
        // The flags are written as "true" or "false", and a reduction of 50.0 is written as "50".
        Map<String, String> values = new LinkedHashMap<>();
        values.put("regenerateDuringContinuousCasting",
                Boolean.toString(settings.canRegenerateDuringContinuousCasting()));
        values.put("regenerateDuringPostCastLockout",
                Boolean.toString(settings.canRegenerateDuringPostCastLockout()));
        values.put("manaRegenerationReductionPercent",
                decimal(settings.getManaRegenerationReductionPercent()));
        return Collections.singletonList(new ActiveAddonSource(
                UnbrokenFlowTalismanDefinition.ID, values));
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) {
            JawmsAdditionsMod.proxy.addContentSubItem(
                    UnbrokenFlowTalismanDefinition.ID, this, items);
        }
    }

    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * True only when both flags are false and the reduction is exactly 0.0; any nonzero reduction,
     * even 0.5, makes the settings active.
     */
    private static boolean isNeutral(UnbrokenFlowTalismanSettings settings) {
        return !settings.canRegenerateDuringContinuousCasting()
                && !settings.canRegenerateDuringPostCastLockout()
                && settings.getManaRegenerationReductionPercent() == 0.0D;
    }
}
