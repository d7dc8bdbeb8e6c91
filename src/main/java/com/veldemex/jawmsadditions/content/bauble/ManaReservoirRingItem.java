/*
 * Implements the ring as a Baubles ring and a mana modifier provider. Settings arrive through
 * bindRuntime into a volatile field, and each method reads that field once into a local, so a
 * concurrent rebind cannot mix two snapshots within one call. getContribution checks eligibility
 * for the context's slot and hands the decision to contributionForDecision. findActiveSources
 * counts equipped copies across the ring slots for diagnostics.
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

/**
 * Baubles ring exposing a scalar maximum-mana modifier.
 * Only copies equipped in Baubles ring slots contribute.
 */
public final class ManaReservoirRingItem extends Item implements IBauble, IItemManaModifierProvider {
	/**
	 * Starts disabled, so nothing contributes and the rarity is uncommon until bindRuntime
	 * supplies real settings.
	 */
	private volatile ManaReservoirRingSettings serverSettings = ManaReservoirRingSettings.disabled();

	ManaReservoirRingItem() {
		func_77625_d(1);
		func_77637_a(ModCreativeTabs.JAWMS_ADDITIONS);
		func_77655_b("jawmsadditions.mana_reservoir_ring");
	}

	void bindRuntime(ManaReservoirRingSettings settings) {
		serverSettings = settings;
	}

	@Override
	public BaubleType getBaubleType(ItemStack stack) {
		return BaubleType.RING;
	}

	@Override
	public EnumRarity func_77613_e(ItemStack stack) {
		// Without a proxy the bound rarity is used directly. Otherwise the proxy answers for this
		// id and is handed the bound rarity.
		return JawmsAdditionsMod.proxy == null ? serverSettings.getRarity()
				: JawmsAdditionsMod.proxy.contentRarity(ManaReservoirRingDefinition.ID,
						serverSettings.getRarity());
	}

	@Override
	public boolean func_77636_d(ItemStack stack) {
		// EPIC always glints; any other rarity defers to the inherited behavior.
		return func_77613_e(stack) == EnumRarity.EPIC || super.func_77636_d(stack);
	}

	@Override
	public ManaContribution getContribution(EntityPlayer player, ManaItemContext context) {
		// A contribution is computed only when the player has a world whose flag is false and a
		// context is given; every other case is EMPTY.
		if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K
				|| context == null) {
			return ManaContribution.EMPTY;
		}
		// Read once, so the enabled check and the contribution use the same snapshot.
		ManaReservoirRingSettings settings = serverSettings;
		if (!settings.isEnabled()) {
			return ManaContribution.EMPTY;
		}
		IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
		return contributionFor(context, handler, settings);
	}

	ManaContribution contributionFor(ManaItemContext context, IBaublesItemHandler handler,
			ManaReservoirRingSettings settings) {
		// Enabled is checked again because this method can be called directly with any settings.
		EquippedBaubleEligibility.Decision decision = settings.isEnabled() ? EquippedBaubleEligibility.evaluate(this, BaubleType.RING, context, handler)
				: EquippedBaubleEligibility.Decision.rejected("disabled");
		return contributionForDecision(decision, settings);
	}

	ManaContribution contributionForDecision(
			EquippedBaubleEligibility.Decision decision, ManaReservoirRingSettings settings) {
		// A zero percentage returns EMPTY rather than a zero-valued contribution.
		if (!settings.isEnabled() || !decision.isEffective()
				|| settings.getMaximumManaIncreasePercent() == 0.0D) {
			return ManaContribution.EMPTY;
		}
		return ManaContribution.builder()
				.maximumManaIncrease(settings.getMaximumManaIncreasePercent())
				.build();
	}

	/**
	 * Counts each slot that the RING type accepts and that holds this item, without needing a
	 * context. A null handler counts zero and returns an empty list.
	 */
	List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
		ManaReservoirRingSettings settings = serverSettings;
		if (!settings.isEnabled() || settings.getMaximumManaIncreasePercent() == 0.0D) {
			return Collections.emptyList();
		}
		IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
		int equipped = 0;
		for (int slot = 0; handler != null && slot < handler.getSlots(); slot++) {
			ItemStack stack = handler.getStackInSlot(slot);
			if (BaubleType.RING.hasSlot(slot) && !stack.func_190926_b() && stack.func_77973_b() == this) {
				equipped++;
			}
		}
		if (equipped == 0) {
			return Collections.emptyList();
		}
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("maximumManaIncreasePercent", decimal(settings.getMaximumManaIncreasePercent()));
		values.put("effectiveCopies", Integer.toString(equipped));
		// Example: at 10 percent with two copies, the values are "10", "2" and "20".
		values.put("totalMaximumManaIncreasePercent", decimal(
				settings.getMaximumManaIncreasePercent() * equipped));
		return Collections.singletonList(new ActiveAddonSource(ManaReservoirRingDefinition.ID, values));
	}

	@Override
	public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
		// The proxy decides how the stack is added, and only for tabs this item belongs to.
		if (func_194125_a(tab)) {
			JawmsAdditionsMod.proxy.addContentSubItem(ManaReservoirRingDefinition.ID, this, items);
		}
	}

	private static String decimal(double value) {
		// Stripping zeros and then printing plainly avoids exponent form, so 10.0 prints as 10 and
		// 12.50 as 12.5.
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
