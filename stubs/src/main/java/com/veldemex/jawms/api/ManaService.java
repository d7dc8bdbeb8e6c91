// Stand-in for the mana system's per-player mana, a small working replacement: base maximum 100
// and base regeneration 1.0 per tick, raised and reduced by what the registered providers
// contribute; a post-cast lockout and a continuous cast that stop regeneration unless a
// contribution allows it. cast and tick are what the console host drives.
package com.veldemex.jawms.api;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public final class ManaService implements IManaService {
    public static final ManaService INSTANCE = new ManaService();

    private static final int BASE_MAXIMUM = 100;
    private static final double BASE_REGENERATION = 1.0D;

    private final Set<ResourceLocation> providerIds = new HashSet<>();
    private final Map<Item, IItemManaModifierProvider> itemProviders = new LinkedHashMap<>();
    private final List<IContextualManaModifierProvider> contextualProviders = new ArrayList<>();
    private final Map<UUID, List<ManaContribution>> contextualCache = new LinkedHashMap<>();
    private final Map<UUID, PlayerMana> players = new LinkedHashMap<>();

    private ManaService() {
    }

    synchronized void registerItemProvider(ResourceLocation id, Item item, IItemManaModifierProvider provider) {
        claim(id, provider);
        itemProviders.put(Objects.requireNonNull(item, "item"), provider);
    }

    synchronized void registerContextualProvider(ResourceLocation id, IContextualManaModifierProvider provider) {
        claim(id, provider);
        contextualProviders.add(provider);
    }

    synchronized void clearModifierCache(EntityPlayer player) {
        contextualCache.remove(player.func_110124_au());
    }

    @Override
    public synchronized int getCurrentMana(EntityPlayer player) {
        return getState(player).getCurrentMana();
    }

    @Override
    public synchronized ManaMutationResult consumeMana(EntityPlayer player, int amount, ResourceLocation cause) {
        ManaPublicState before = getState(player);
        if (amount > before.getCurrentMana()) {
            return new ManaMutationResult(ManaMutationFailure.INSUFFICIENT_MANA, amount, 0, cause, before, before);
        }
        return spend(player, amount, cause, before);
    }

    @Override
    public synchronized ManaMutationResult drainMana(EntityPlayer player, int amount, ResourceLocation cause) {
        ManaPublicState before = getState(player);
        return spend(player, amount, cause, before);
    }

    @Override
    public synchronized ManaPublicState getState(EntityPlayer player) {
        PlayerMana mana = mana(player);
        List<ManaContribution> contributions = new ArrayList<>(contextualCache.computeIfAbsent(
                player.func_110124_au(), id -> askContextualProviders(player)));
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        for (int slot = 0; slot < baubles.getSlots(); slot++) {
            ItemStack stack = baubles.getStackInSlot(slot);
            IItemManaModifierProvider provider = stack.func_190926_b() ? null : itemProviders.get(stack.func_77973_b());
            if (provider != null) {
                contributions.add(provider.getContribution(player,
                        new ManaItemContext(ManaSlotCategory.BAUBLES, slot, stack)));
            }
        }
        double maximumIncrease = 0.0D;
        double regenerationIncrease = 0.0D;
        double regenerationReduction = 0.0D;
        boolean duringLockout = false;
        boolean duringContinuousCast = false;
        for (ManaContribution contribution : contributions) {
            maximumIncrease += contribution.getMaximumManaIncrease();
            regenerationIncrease += contribution.getRegenerationIncrease();
            regenerationReduction += contribution.getRegenerationReduction();
            duringLockout |= contribution.canRegenerateDuringPostCastLockout();
            duringContinuousCast |= contribution.canRegenerateDuringContinuousCasting();
        }
        int maximum = (int) Math.floor(BASE_MAXIMUM * (100.0D + maximumIncrease) / 100.0D);
        double regeneration = BASE_REGENERATION * (100.0D + regenerationIncrease) / 100.0D
                * (100.0D - Math.min(100.0D, regenerationReduction)) / 100.0D;
        mana.current = Math.min(mana.current, maximum);
        boolean eligible = (mana.remainingLockout == 0L || duringLockout)
                && (!mana.continuousCast || duringContinuousCast);
        return new ManaPublicState(mana.current, maximum, regeneration, mana.lockoutLength, mana.remainingLockout,
                duringLockout, duringContinuousCast, mana.continuousCast, eligible);
    }

    /** What a spell cast does after its mana is spent: starts the lockout and sets the continuous cast. */
    public synchronized void cast(EntityPlayer player, long lockoutTicks, boolean continuous) {
        PlayerMana mana = mana(player);
        mana.lockoutLength = lockoutTicks;
        mana.remainingLockout = lockoutTicks;
        mana.continuousCast = continuous;
    }

    /** One game tick: regeneration while eligible, then the lockout counts down. */
    public synchronized void tick(EntityPlayer player) {
        ManaPublicState state = getState(player);
        PlayerMana mana = mana(player);
        if (state.isRegenerationEligible() && mana.current < state.getMaximumMana()) {
            mana.regenerated += state.getEffectiveRegeneration();
            int whole = (int) Math.floor(mana.regenerated);
            mana.regenerated -= whole;
            mana.current = Math.min(state.getMaximumMana(), mana.current + whole);
        }
        mana.remainingLockout = Math.max(0L, mana.remainingLockout - 1L);
    }

    private ManaMutationResult spend(EntityPlayer player, int amount, ResourceLocation cause, ManaPublicState before) {
        int taken = Math.max(0, Math.min(amount, before.getCurrentMana()));
        mana(player).current -= taken;
        return new ManaMutationResult(ManaMutationFailure.NONE, amount, -taken, cause, before, getState(player));
    }

    private List<ManaContribution> askContextualProviders(EntityPlayer player) {
        List<ManaContribution> answers = new ArrayList<>();
        for (IContextualManaModifierProvider provider : contextualProviders) {
            answers.add(provider.getContribution(player));
        }
        return answers;
    }

    private void claim(ResourceLocation id, Object provider) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(provider, "provider");
        if (!providerIds.add(id)) {
            throw new IllegalArgumentException("Duplicate mana provider id: " + id);
        }
    }

    private PlayerMana mana(EntityPlayer player) {
        return players.computeIfAbsent(player.func_110124_au(), id -> new PlayerMana());
    }

    private static final class PlayerMana {
        private int current = BASE_MAXIMUM;
        private double regenerated;
        private long lockoutLength;
        private long remainingLockout;
        private boolean continuousCast;
    }
}
