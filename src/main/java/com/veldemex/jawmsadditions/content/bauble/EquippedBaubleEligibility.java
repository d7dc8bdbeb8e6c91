/*
 * Decides whether a mana context refers to a Baubles slot that really holds the given item.
 * evaluate checks in turn the slot category, the slot index against the handler size and the
 * expected bauble type, then both the equipped stack and the context's stack. It returns a
 * Decision carrying the reason of the first check that fails.
 */
package com.veldemex.jawmsadditions.content.bauble;

import baubles.api.BaubleType;
import baubles.api.cap.IBaublesItemHandler;

import com.veldemex.jawms.api.ManaItemContext;
import com.veldemex.jawms.api.ManaSlotCategory;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Determines whether a bauble is equipped in the slot described by its Baubles context. */
final class EquippedBaubleEligibility {
	private EquippedBaubleEligibility() {}

	static Decision evaluate(Item item, BaubleType expectedType, ManaItemContext context,
			IBaublesItemHandler handler) {
		if (context == null || context.getSlotCategory() != ManaSlotCategory.BAUBLES) {
			return Decision.rejected("invalid_slot_category");
		}
		int slotIndex = context.getSlotIndex();
		// handler is tested before getSlots is called, so a missing handler is rejected rather
		// than throwing. Negative and out-of-range indexes share one reason.
		if (slotIndex < 0 || handler == null || slotIndex >= handler.getSlots()
				|| !expectedType.hasSlot(slotIndex)) {
			return Decision.rejected("invalid_bauble_slot");
		}
		ItemStack equipped = handler.getStackInSlot(slotIndex);
		// Both stacks must match. The handler's stack shows the item is equipped there now, and
		// the context's stack shows the request concerns this item.
		if (!isItem(equipped, item) || !isItem(context.getStack(), item)) {
			return Decision.rejected("not_equipped_here");
		}
		return Decision.effective();
	}

	private static boolean isItem(ItemStack stack, Item item) {
		// An empty stack is rejected even when its item matches.
		return stack != null && !stack.func_190926_b() && stack.func_77973_b() == item;
	}

	static final class Decision {
		private final boolean effective;
		private final String reason;

		private Decision(boolean effective, String reason) {
			this.effective = effective;
			this.reason = reason;
		}

		static Decision effective() { return new Decision(true, "effective"); }
		static Decision rejected(String reason) { return new Decision(false, reason); }

		boolean isEffective() { return effective; }
		String getReason() { return reason; }
	}
}
