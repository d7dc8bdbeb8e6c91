/*
 * Tests how PresentationConfigMessage encodes and decodes a ClientPresentationConfig, and how
 * PresentationConfigMessageHandler.applyDecoded applies a decoded message to a
 * ClientPresentationState. A built config must survive an encode and decode unchanged.
 * Hand-written payloads made with the header, id and scalar helpers probe each decoder check; a
 * bad payload does not throw but leaves the message invalid with a reason string, which refusal
 * returns. A refused message clears the current presentation, while a message applied under a
 * stale session generation changes nothing.
 */
package com.veldemex.jawmsadditions.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawmsadditions.TestConfigs;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.presentation.ClientPresentationConfig;
import com.veldemex.jawmsadditions.presentation.ClientPresentationProjection;
import com.veldemex.jawmsadditions.presentation.ClientPresentationState;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;

public class PresentationMessageTest {
    /**
     * Diagnostics are enabled and the manaflow ring is disabled, so the config mixes enabled and
     * disabled content.
     */
    private static final ClientPresentationConfig CONFIG = ClientPresentationProjection.from(
            TestConfigs.snapshot("[diagnostics]", "enabled=true", "[content.baubles.jawmsadditions.manaflow_ring]",
                    "enabled=false"), ModContentCatalog.get());

    @Test
    public void aMessageDecodesToTheConfigItWasBuiltFrom() {
        ByteBuf bytes = Unpooled.buffer();
        new PresentationConfigMessage(CONFIG).toBytes(bytes);
        PresentationConfigMessage received = new PresentationConfigMessage();
        // A message built without a config stays invalid until it decodes something, and toBytes
        // refuses to write it.
        assertFalse(received.isValid());
        received.fromBytes(bytes);
        assertEquals(CONFIG, received.getConfig());
        assertEquals(4, received.getConfig().getEnabledContentIds().size());
        assertThrows(IllegalStateException.class, () -> new PresentationConfigMessage().toBytes(Unpooled.buffer()));
        List<ContentId> tooMany = new ArrayList<>();
        // The loop is inclusive, so it builds MAX_ENTRIES + 1 ids, one over the limit, and the
        // message refuses them at construction.
        for (int i = 0; i <= PresentationConfigMessage.MAX_ENTRIES; i++) {
            tooMany.add(new ContentId("a", "id" + i));
        }
        assertThrows(IllegalArgumentException.class,
                () -> new PresentationConfigMessage(ClientPresentationConfig.current(tooMany)));
    }

    @Test
    public void malformedPayloadsAreRefusedWithTheirReason() {
        // The layout, as the helpers write it: an int version, a boolean, then counted sections of
        // ids, scalar entries, potion entries and enchantment entries, each led by an int count;
        // version 8 passes and 7 does not.
        assertEquals("unsupported protocol version 7", refusal(bytes -> bytes.writeInt(7)));
        assertEquals("entry count outside allowed range", refusal(bytes -> header(bytes).writeInt(-1)));
        // 1025 scalar entries and 2000 enchantment entries both fall outside the allowed range, as
        // do negative counts.
        assertEquals("scalar entry count outside allowed range", refusal(bytes -> header(bytes).writeInt(0).writeInt(1025)));
        assertEquals("potion entry count outside allowed range",
                refusal(bytes -> header(bytes).writeInt(0).writeInt(0).writeInt(-5)));
        assertEquals("enchantment entry count outside allowed range",
                refusal(bytes -> header(bytes).writeInt(0).writeInt(0).writeInt(0).writeInt(2000)));
        // A payload that is otherwise complete and empty is refused because of a single extra
        // byte, so the decoder must consume every byte.
        assertEquals("trailing payload data",
                refusal(bytes -> header(bytes).writeInt(0).writeInt(0).writeInt(0).writeInt(0).writeByte(1)));
        // Each id, in turn empty, lacking a colon, with an upper-case namespace, or 257 characters
        // long, is refused; the id is passed as the assertion message so a failure shows which
        // case broke.
        for (String id : new String[] {"", "ab", "A:b", new String(new char[257]).replace('\0', 'a')}) {
            assertEquals(id, "malformed payload",
                    refusal(bytes -> id(header(bytes).writeInt(1), id).writeInt(0).writeInt(0).writeInt(0)));
        }
        // The same id listed twice is refused.
        assertEquals("malformed payload",
                refusal(bytes -> id(id(header(bytes).writeInt(2), "a:b"), "a:b").writeInt(0).writeInt(0).writeInt(0)));
        // Two scalar entries for the same id are refused.
        assertEquals("malformed payload",
                refusal(bytes -> scalar(scalar(header(bytes).writeInt(0).writeInt(2), 1), 1).writeInt(0).writeInt(0)));
        // A single scalar entry is refused when its rarity byte is 4, whereas the duplicate case
        // above used 1.
        assertEquals("malformed payload",
                refusal(bytes -> scalar(header(bytes).writeInt(0).writeInt(1), 4).writeInt(0).writeInt(0)));
        // The last section holds one entry: the id, an int of 0, then a byte of 4.
        assertEquals("malformed payload", refusal(bytes -> id(header(bytes).writeInt(0).writeInt(0).writeInt(0).writeInt(1),
                "a:b").writeInt(0).writeByte(4)));
        // Two bytes are too few to hold even the version int.
        assertEquals("malformed payload", refusal(bytes -> bytes.writeShort(8)));
    }

    @Test
    public void aRefusedMessageInvalidatesTheCurrentPresentationAndAStaleOneChangesNothing() {
        ClientPresentationState state = new ClientPresentationState();
        assertTrue(PresentationConfigMessageHandler.applyDecoded(new PresentationConfigMessage(CONFIG), state,
                state.captureSessionGeneration()));
        PresentationConfigMessage refused = new PresentationConfigMessage();
        // Only a version of 7 is written, so the message is refused; applying it returns false and
        // leaves the state with no snapshot at all.
        refused.fromBytes(Unpooled.buffer().writeInt(7));
        assertFalse(PresentationConfigMessageHandler.applyDecoded(refused, state, state.captureSessionGeneration()));
        assertFalse(state.snapshot().isPresent());
        // A generation captured before disconnect goes stale, so even a valid config applied with
        // it leaves the state empty.
        long stale = state.captureSessionGeneration();
        state.disconnect();
        assertFalse(PresentationConfigMessageHandler.applyDecoded(new PresentationConfigMessage(CONFIG), state, stale));
        assertFalse(state.snapshot().isPresent());
    }

    /**
     * Decodes the payload and returns the reason it was refused, failing the test if the message
     * came out valid.
     */
    private static String refusal(Consumer<ByteBuf> payload) {
        ByteBuf bytes = Unpooled.buffer();
        payload.accept(bytes);
        PresentationConfigMessage message = new PresentationConfigMessage();
        message.fromBytes(bytes);
        assertFalse(message.isValid());
        return message.getInvalidReason();
    }

    private static ByteBuf header(ByteBuf bytes) {
        // Writes the accepted version 8 and the boolean that every payload in these tests sets to
        // false.
        return bytes.writeInt(8).writeBoolean(false);
    }

    /**
     * Writes the UTF-8 byte length as an int, followed by the bytes.
     */
    private static ByteBuf id(ByteBuf bytes, String id) {
        byte[] encoded = id.getBytes(StandardCharsets.UTF_8);
        return bytes.writeInt(encoded.length).writeBytes(encoded);
    }

    /**
     * Writes a scalar entry for a:b: the id, a boolean, a double, the rarity byte and two more
     * booleans.
     */
    private static ByteBuf scalar(ByteBuf bytes, int rarityCode) {
        return id(bytes, "a:b").writeBoolean(false).writeDouble(0.0D).writeByte(rarityCode).writeBoolean(false)
                .writeBoolean(false);
    }
}
