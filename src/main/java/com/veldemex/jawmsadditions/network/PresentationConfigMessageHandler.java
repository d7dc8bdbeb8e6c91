/*
 * Takes presentation messages as they arrive and applies them on the client's world thread, tied
 * to the session generation captured on arrival. A valid config replaces the client state and is
 * reported as accepted only if replaceIfCurrent succeeds for that generation. An invalid message
 * or a scheduling failure invalidates the state for that generation, and a rejection is reported
 * only when a diagnostic permit is granted.
 */
package com.veldemex.jawmsadditions.network;

import com.veldemex.jawmsadditions.presentation.ClientPresentationRuntime;
import com.veldemex.jawmsadditions.presentation.ClientPresentationState;

import net.minecraft.util.IThreadListener;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public final class PresentationConfigMessageHandler
    implements IMessageHandler<PresentationConfigMessage, IMessage>
{
    @Override public IMessage onMessage(final PresentationConfigMessage message, MessageContext context)
    {
        final ClientPresentationState state = ClientPresentationRuntime.getState();
        // Captured before scheduling, so the later calls made on the client thread check against
        // the generation current when the message arrived, not when the task runs.
        final long generation = state.captureSessionGeneration();
        try
        {
            IThreadListener clientThread = FMLCommonHandler.instance().getWorldThread(context.netHandler);
            // The lambda carries the captured state and generation into applyDecoded.
            clientThread.func_152344_a(() -> applyDecoded(message, state, generation));
        }
        catch(RuntimeException schedulingFailure)
        {
            // The permit is taken before invalidating, and the rejection is reported only when a
            // permit was granted.
            boolean diagnosticPermit = state.consumeRejectionDiagnosticPermit(generation);
            state.invalidateIfCurrent(generation);
            if(diagnosticPermit)
            {
                ClientPresentationRuntime.rejected("client-thread scheduling failed");
            }
        }
        // No reply message is sent back.
        return null;
    }

    /**
     * Returns true only when replaceIfCurrent installed the config; an invalid message always
     * yields false.
     */
    static boolean applyDecoded(
        PresentationConfigMessage message,
        ClientPresentationState state,
        long generation
    )
    {
        if(!message.isValid())
        {
            boolean diagnosticPermit = state.consumeRejectionDiagnosticPermit(generation);
            boolean invalidated = state.invalidateIfCurrent(generation);
            // Reported only when this message actually invalidated the current state and a permit
            // was available, unlike the scheduling path, which needs only the permit.
            if(invalidated && diagnosticPermit)
            {
                ClientPresentationRuntime.rejected(message.getInvalidReason());
            }
            return false;
        }
        boolean replaced = state.replaceIfCurrent(generation, message.getConfig());
        if(replaced)
        {
            // Acceptance is reported only after a successful replacement.
            ClientPresentationRuntime.accepted(message.getConfig());
        }
        return replaced;
    }

}
