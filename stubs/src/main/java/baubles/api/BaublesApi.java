// Stand-in for Baubles' BaublesApi: every player has one 7-slot bauble inventory.
package baubles.api;

import baubles.api.cap.IBaublesItemHandler;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public class BaublesApi {
    /**
     * In this stub, each UUID keeps one handler for the whole JVM; in Baubles the handler is a
     * capability attached to the player entity.
     */
    private static final Map<UUID, IBaublesItemHandler> HANDLERS = new ConcurrentHashMap<>();

    private BaublesApi() {
    }

    public static IBaublesItemHandler getBaublesHandler(EntityPlayer player) {
        return HANDLERS.computeIfAbsent(player.func_110124_au(), id -> new Handler());
    }

    private static final class Handler implements IBaublesItemHandler {
        private final ItemStack[] stacks = new ItemStack[7];

        private Handler() {
            Arrays.fill(stacks, ItemStack.EMPTY);
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public synchronized ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public synchronized void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }
}
