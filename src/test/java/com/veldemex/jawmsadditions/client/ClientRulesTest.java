package com.veldemex.jawmsadditions.client;

import static org.junit.Assert.assertEquals;

import com.veldemex.jawmsadditions.presentation.ContentPresentationStatus;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.minecraft.init.Items;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionType;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

public class ClientRulesTest {
    /**
     * Presentation carrying the value 10, shared by the scalar ring cases.
     */
    private static final Optional<ScalarModifierPresentation> TEN =
            Optional.of(new ScalarModifierPresentation(true, 10.0D, EnumRarity.RARE));

    @Test
    public void ringTooltipsShowTheExactValueOnlyWhenTheServerEnabledAndSentIt() {
        // With the enabled status and a sent value, the `p` prefix takes `.exact`, and the
        // argument renders as `10` rather than `10.0`.
        assertEquals("[name, \u00a77p.exact(10)]", scalar(ContentPresentationStatus.AUTHORITATIVE_ENABLED, TEN, "name"));
        assertEquals("[name, \u00a77p.qualitative()]",
                scalar(ContentPresentationStatus.AUTHORITATIVE_ENABLED, Optional.empty(), "name"));
        // The disabled status ignores the sent value: the qualitative line is shown, then a red
        // disabled line.
        assertEquals("[name, \u00a77p.qualitative(), \u00a7ctooltip.jawmsadditions.disabled_by_server()]",
                scalar(ContentPresentationStatus.AUTHORITATIVE_DISABLED, TEN, "name"));
        // With an empty tooltip the qualitative line becomes the first line.
        assertEquals("[\u00a77p.qualitative()]", scalar(ContentPresentationStatus.UNAVAILABLE, TEN));
        // The line is inserted after the first existing line, and later lines keep their order
        // after it.
        assertEquals("[a, \u00a77p.qualitative(), b]", scalar(ContentPresentationStatus.UNAVAILABLE, TEN, "a", "b"));
    }

    @Test
    public void talismanTooltipsNameItsEligibilityAndAnyReduction() {
        // With both eligibility flags on, the `both` key is used, and a non-zero reduction adds a
        // second line carrying 12.5.
        assertEquals("[n, \u00a77tooltip.jawmsadditions.unbroken_flow_talisman.both(), "
                + "\u00a77tooltip.jawmsadditions.unbroken_flow_talisman.reduction(12.5)]", talisman(true, true, 12.5D));
        assertEquals("[n, \u00a77tooltip.jawmsadditions.unbroken_flow_talisman.channeling()]", talisman(true, false, 0.0D));
        assertEquals("[n, \u00a77tooltip.jawmsadditions.unbroken_flow_talisman.after_casting()]", talisman(false, true, 0.0D));
        // Neither flag on and zero reduction add nothing.
        assertEquals("[n]", talisman(false, false, 0.0D));
        List<String> lines = new ArrayList<>(Arrays.asList("n"));
        UnbrokenFlowTalismanTooltipHandler.appendTooltip(lines, ContentPresentationStatus.AUTHORITATIVE_DISABLED,
                Optional.empty(), ClientRulesTest::format);
        assertEquals("[n, \u00a77tooltip.jawmsadditions.unbroken_flow_talisman.qualitative(), "
                + "\u00a7ctooltip.jawmsadditions.disabled_by_server()]", lines.toString());
    }

    @Test
    public void potionTooltipsShowTheCappedPercentageOfTheTypesLevel() {
        List<String> lines = new ArrayList<>(Arrays.asList("n"));
        // `potion()` sets 15 per level with a cap of 30, and the expected `exact(30)` is that cap.
        ManaExpansionTooltipHandler.appendTooltip(lines, 2, ContentPresentationStatus.AUTHORITATIVE_ENABLED,
                Optional.of(potion(true, true, true)), ClientRulesTest::format);
        assertEquals("[n, \u00a77tooltip.jawmsadditions.mana_expansion.exact(30)]", lines.toString());
        // Drops the added line so the next call starts again from `n`.
        lines.remove(1);
        // Disabled with no values sent falls back to the qualitative line plus the red disabled
        // line.
        ManaExpansionTooltipHandler.appendTooltip(lines, 0, ContentPresentationStatus.AUTHORITATIVE_DISABLED,
                Optional.empty(), ClientRulesTest::format);
        assertEquals("[n, \u00a77tooltip.jawmsadditions.mana_expansion.qualitative(), "
                + "\u00a7ctooltip.jawmsadditions.disabled_by_server()]", lines.toString());
    }

    @Test
    public void creativePotionStacksFollowTheConsumableVisibilityAndFormSwitches() {
        // The type is given a registry name before it is handed to the creative entries.
        PotionType type = new PotionType("t").setRegistryName(new ResourceLocation("a:t"));
        // With the first switch off, no stacks are added, even though every other switch is on.
        assertEquals(0, creative(new PotionEffectPresentation(false, true, true, true, true, 15.0D, 30.0D), type));
        // With the fifth switch off, no stacks are added either.
        assertEquals(0, creative(new PotionEffectPresentation(true, true, true, true, false, 15.0D, 30.0D), type));
        // Two types with two of the three form switches on give 2 × 2 = 4 stacks.
        assertEquals(4, creative(potion(true, false, true), type, type));
        // With only the third form switch on, the first stack must hold `Items.field_185156_bI`.
        assertEquals(Items.field_185156_bI, creativeStacks(potion(false, false, true), type).get(0).func_77973_b());
    }

    /**
     * Runs the scalar ring handler with key prefix `p` over a copy of the given lines.
     */
    private static String scalar(ContentPresentationStatus status, Optional<ScalarModifierPresentation> values,
            String... lines) {
        List<String> tooltip = new ArrayList<>(Arrays.asList(lines));
        ScalarRingTooltipHandler.appendTooltip(tooltip, "p", status, values, ClientRulesTest::format);
        return tooltip.toString();
    }

    /**
     * Always uses the enabled status, so only the flags and the reduction vary the output.
     */
    private static String talisman(boolean channeling, boolean afterCasting, double reduction) {
        List<String> lines = new ArrayList<>(Arrays.asList("n"));
        UnbrokenFlowTalismanTooltipHandler.appendTooltip(lines, ContentPresentationStatus.AUTHORITATIVE_ENABLED,
                Optional.of(new ScalarModifierPresentation(true, reduction, EnumRarity.RARE, channeling, afterCasting)),
                ClientRulesTest::format);
        return lines.toString();
    }

    /** Consumables on, creative-visible, 15 per level capped at 30, with the three form switches. */
    private static PotionEffectPresentation potion(boolean drinkable, boolean splash, boolean lingering) {
        return new PotionEffectPresentation(true, drinkable, splash, lingering, true, 15.0D, 30.0D);
    }

    private static int creative(PotionEffectPresentation presentation, PotionType... types) {
        return creativeStacks(presentation, types).size();
    }

    /**
     * Collects the appended stacks into a fresh list so each case is independent.
     */
    private static NonNullList<ItemStack> creativeStacks(PotionEffectPresentation presentation, PotionType... types) {
        NonNullList<ItemStack> stacks = NonNullList.create();
        ManaExpansionCreativeEntries.append(stacks, presentation, types);
        return stacks;
    }

    /**
     * Builds `key(args)`: `format("p.exact", 10)` gives `p.exact(10)`, and no arguments give
     * `p.qualitative()`.
     */
    private static String format(String key, Object... arguments) {
        return key + Arrays.toString(arguments).replace('[', '(').replace(']', ')');
    }
}
