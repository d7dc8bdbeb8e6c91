/*
 * Encodes a ClientPresentationConfig into a fixed binary layout and decodes it back, keeping a
 * reason string whenever decoding fails. The sending constructor checks entry counts and enabled
 * id lengths first. toBytes then writes the protocol version, the diagnostics flag and four
 * counted sections (enabled ids, scalar modifiers, potion effects, enchantments), and fromBytes
 * reads the same sections in the same order. Decoding never throws to its caller: any failure
 * leaves config null and invalidReason set, so receivers must check isValid before calling
 * getConfig.
 */
package com.veldemex.jawmsadditions.network;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.presentation.ClientPresentationConfig;
import com.veldemex.jawmsadditions.presentation.EnchantmentPresentation;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public final class PresentationConfigMessage implements IMessage
{
    /**
     * Upper bound for every section count, enforced both at construction and while decoding, so a
     * peer cannot make the decoder size a list from an arbitrary int.
     */
    static final int MAX_ENTRIES = 1024;
    /**
     * Maximum UTF-8 byte length of one encoded content id; zero-byte ids are refused on both sides
     * as well.
     */
    static final int MAX_ID_BYTES = 256;

    private ClientPresentationConfig config;
    /**
     * Starts non-null so an instance made with the no-argument constructor and never decoded still
     * explains why it is unusable; once any constructor or fromBytes finishes, exactly one of
     * config and invalidReason is null.
     */
    private String invalidReason = "message was not decoded";

    /**
     * Leaves the message invalid until fromBytes fills it.
     */
    public PresentationConfigMessage()
    {
    }

    /**
     * Rejects oversized configs up front so toBytes never writes counts the receiver would refuse;
     * only the enabled ids are length-checked here, while ids in the other three sections are
     * checked by writeContentId during encoding.
     */
    public PresentationConfigMessage(ClientPresentationConfig config)
    {
        if(config.getEnabledContentIds().size() > MAX_ENTRIES)
        {
            throw new IllegalArgumentException("Too many presentation entries");
        }
        if(config.getScalarModifiers().size() > MAX_ENTRIES)
        {
            throw new IllegalArgumentException("Too many scalar presentation entries");
        }
        if(config.getPotionEffects().size() > MAX_ENTRIES)
        {
            throw new IllegalArgumentException("Too many potion presentation entries");
        }
        if(config.getEnchantments().size() > MAX_ENTRIES)
        {
            throw new IllegalArgumentException("Too many enchantment presentation entries");
        }
        for(ContentId id : config.getEnabledContentIds())
        {
            // Measured in UTF-8 bytes because that is what goes on the wire; an id with multibyte
            // characters can be under 256 characters yet over 256 bytes.
            int byteLength = id.toString().getBytes(StandardCharsets.UTF_8).length;
            if(byteLength == 0 || byteLength > MAX_ID_BYTES)
            {
                throw new IllegalArgumentException("Content id is too long for presentation packet: " + id);
            }
        }
        this.config = config;
        // Clearing the reason marks the message valid, since isValid looks only at config.
        this.invalidReason = null;
    }

    @Override public void fromBytes(ByteBuf buffer)
    {
        // Reset before reading so a decode that fails partway never leaves an earlier config in
        // place; this default reason also covers every exit through the catch.
        config = null;
        invalidReason = "malformed payload";
        try
        {
            int version = buffer.readInt();
            // Only wire protocol version 8 is accepted
            if(version != ClientPresentationConfig.PROTOCOL_VERSION)
            {
                invalidReason = "unsupported protocol version " + version;
                return;
            }

            // Read before the first count because toBytes writes it right after the version.
            boolean syncDiagnosticsEnabled = buffer.readBoolean();
            int count = buffer.readInt();
            // Checked before allocating, since the ArrayList capacity comes straight from this
            // value.
            if(count < 0 || count > MAX_ENTRIES)
            {
                invalidReason = "entry count outside allowed range";
                return;
            }
            List<ContentId> enabled = new ArrayList<ContentId>(count);
            for(int i = 0; i < count; i++)
            {
                enabled.add(readContentId(buffer));
            }
            int scalarCount = buffer.readInt();
            if(scalarCount < 0 || scalarCount > MAX_ENTRIES)
            {
                invalidReason = "scalar entry count outside allowed range";
                return;
            }
            Map<ContentId, ScalarModifierPresentation> scalarModifiers =
                new LinkedHashMap<ContentId, ScalarModifierPresentation>();
            for(int i = 0; i < scalarCount; i++)
            {
                // Java evaluates constructor arguments left to right, so the reads below consume
                // the flag, percentage, rarity byte and two regeneration flags in the order
                // toBytes writes them.
                ContentId id = readContentId(buffer);
                ScalarModifierPresentation values = new ScalarModifierPresentation(
                    buffer.readBoolean(), buffer.readDouble(), readRarity(buffer),
                    buffer.readBoolean(), buffer.readBoolean()
                );
                // put returns the previous value, so a repeated id is caught in the same step; the
                // exception lands in the catch and becomes "malformed payload".
                if(scalarModifiers.put(id, values) != null)
                {
                    throw new IllegalArgumentException("Duplicate scalar presentation id");
                }
            }
            int potionCount = buffer.readInt();
            if(potionCount < 0 || potionCount > MAX_ENTRIES)
            {
                invalidReason = "potion entry count outside allowed range";
                return;
            }
            Map<ContentId, PotionEffectPresentation> potionEffects =
                new LinkedHashMap<ContentId, PotionEffectPresentation>();
            for(int i = 0; i < potionCount; i++)
            {
                ContentId id = readContentId(buffer);
                // Five flags then the per-level percentage and the cap, read left to right in wire
                // order.
                PotionEffectPresentation values = new PotionEffectPresentation(
                    buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(),
                    buffer.readBoolean(), buffer.readBoolean(), buffer.readDouble(), buffer.readDouble()
                );
                if(potionEffects.put(id, values) != null)
                {
                    throw new IllegalArgumentException("Duplicate potion presentation id");
                }
            }
            int enchantmentCount = buffer.readInt();
            if(enchantmentCount < 0 || enchantmentCount > MAX_ENTRIES)
            {
                invalidReason = "enchantment entry count outside allowed range";
                return;
            }
            Map<ContentId, EnchantmentPresentation> enchantments =
                new LinkedHashMap<ContentId, EnchantmentPresentation>();
            for(int i = 0; i < enchantmentCount; i++)
            {
                ContentId id = readContentId(buffer);
                // A maximum-level int followed by one rarity byte.
                EnchantmentPresentation values = new EnchantmentPresentation(
                    buffer.readInt(), readEnchantmentRarity(buffer)
                );
                if(enchantments.put(id, values) != null)
                {
                    throw new IllegalArgumentException("Duplicate enchantment presentation id");
                }
            }
            // Built before the trailing-byte check, so an exception thrown by
            // ClientPresentationConfig.current is reported as malformed rather than as trailing
            // data.
            ClientPresentationConfig decoded = ClientPresentationConfig.current(
                enabled, scalarModifiers, potionEffects, enchantments, syncDiagnosticsEnabled);
            // Any unread byte after the last section means the sender's layout differs from this
            // one, so the whole message is refused instead of keeping a partial read.
            if(buffer.isReadable())
            {
                invalidReason = "trailing payload data";
                return;
            }
            config = decoded;
            invalidReason = null;
        }
        catch(RuntimeException failure)
        {
            // Truncated-buffer reads and the IllegalArgumentExceptions from the helpers and
            // duplicate checks all collapse into this one generic reason.
            invalidReason = "malformed payload";
        }
    }

    /**
     * Field order here must match fromBytes exactly; the version written is
     * config.getProtocolVersion(), which fromBytes compares against
     * ClientPresentationConfig.PROTOCOL_VERSION.
     */
    @Override public void toBytes(ByteBuf buffer)
    {
        // A message that was never decoded, or failed decoding, has no config to write, so
        // encoding it fails loudly.
        if(!isValid())
        {
            throw new IllegalStateException("Cannot encode invalid presentation message");
        }
        buffer.writeInt(config.getProtocolVersion());
        buffer.writeBoolean(config.isSyncDiagnosticsEnabled());
        buffer.writeInt(config.getEnabledContentIds().size());
        for(ContentId id : config.getEnabledContentIds())
        {
            writeContentId(buffer, id);
        }
        buffer.writeInt(config.getScalarModifiers().size());
        for(Map.Entry<ContentId, ScalarModifierPresentation> entry :
            config.getScalarModifiers().entrySet())
        {
            writeContentId(buffer, entry.getKey());
            ScalarModifierPresentation values = entry.getValue();
            buffer.writeBoolean(values.isCreativeVisible());
            buffer.writeDouble(values.getPercentagePoints());
            // Rarity travels as a single byte code 0–3; readRarity maps the same codes back, so
            // both tables must change together.
            buffer.writeByte(rarityCode(values.getRarity()));
            buffer.writeBoolean(values.canRegenerateDuringContinuousCasting());
            buffer.writeBoolean(values.canRegenerateDuringPostCastLockout());
        }
        buffer.writeInt(config.getPotionEffects().size());
        for(Map.Entry<ContentId, PotionEffectPresentation> entry :
            config.getPotionEffects().entrySet())
        {
            writeContentId(buffer, entry.getKey());
            PotionEffectPresentation values = entry.getValue();
            buffer.writeBoolean(values.isConsumablesEnabled());
            buffer.writeBoolean(values.isDrinkableEnabled());
            buffer.writeBoolean(values.isSplashEnabled());
            buffer.writeBoolean(values.isLingeringEnabled());
            buffer.writeBoolean(values.isCreativeVisible());
            buffer.writeDouble(values.getPercentagePerLevel());
            buffer.writeDouble(values.getPercentageCap());
        }
        buffer.writeInt(config.getEnchantments().size());
        for(Map.Entry<ContentId, EnchantmentPresentation> entry :
            config.getEnchantments().entrySet())
        {
            writeContentId(buffer, entry.getKey());
            EnchantmentPresentation values = entry.getValue();
            buffer.writeInt(values.getMaximumLevel());
            buffer.writeByte(enchantmentRarityCode(values.getRarity()));
        }
    }

    public boolean isValid()
    {
        return config != null;
    }

    /**
     * Throws with the stored reason instead of returning null, so misuse shows why the message was
     * refused.
     */
    public ClientPresentationConfig getConfig()
    {
        if(config == null)
        {
            throw new IllegalStateException("Presentation message is invalid: " + invalidReason);
        }
        return config;
    }

    public String getInvalidReason()
    {
        return invalidReason;
    }

    /**
     * Reads a 4-byte length then that many UTF-8 bytes; checking the length against readableBytes
     * before allocating refuses, for example, a claimed length of 10 with only 6 bytes left,
     * without reading any of them.
     */
    private ContentId readContentId(ByteBuf buffer)
    {
        int byteLength = buffer.readInt();
        if(byteLength <= 0 || byteLength > MAX_ID_BYTES || byteLength > buffer.readableBytes())
        {
            throw new IllegalArgumentException("Invalid content id length");
        }
        byte[] encoded = new byte[byteLength];
        buffer.readBytes(encoded);
        String text = new String(encoded, StandardCharsets.UTF_8);
        // Ids with no namespace separator are refused outright.
        if(!text.contains(":"))
        {
            throw new IllegalArgumentException("Content id must include a namespace");
        }
        ResourceLocation resourceLocation = new ResourceLocation(text);
        // Parsing into a ResourceLocation and printing it back must give the same string, so any
        // text ResourceLocation would rewrite is refused rather than silently normalised.
        if(!resourceLocation.toString().equals(text))
        {
            throw new IllegalArgumentException("Content id must use canonical form");
        }
        return new ContentId(resourceLocation);
    }

    private void writeContentId(ByteBuf buffer, ContentId id)
    {
        // Same bounds as readContentId, applied here to keys of every section.
        byte[] encoded = id.toString().getBytes(StandardCharsets.UTF_8);
        if(encoded.length == 0 || encoded.length > MAX_ID_BYTES)
        {
            throw new IllegalArgumentException("Content id is too long for presentation packet: " + id);
        }
        // Int length prefix, matching the readInt at the start of readContentId.
        buffer.writeInt(encoded.length);
        buffer.writeBytes(encoded);
    }

    private EnumRarity readRarity(ByteBuf buffer)
    {
        // readUnsignedByte yields 0–255; only 0–3 are defined and anything else throws, which
        // fromBytes turns into "malformed payload".
        switch(buffer.readUnsignedByte())
        {
            case 0: return EnumRarity.COMMON;
            case 1: return EnumRarity.UNCOMMON;
            case 2: return EnumRarity.RARE;
            case 3: return EnumRarity.EPIC;
            default: throw new IllegalArgumentException("Invalid rarity wire code");
        }
    }

    /**
     * Inverse of readRarity; any rarity outside these four cannot be encoded and throws.
     */
    private int rarityCode(EnumRarity rarity)
    {
        if(rarity == EnumRarity.COMMON)
        {
            return 0;
        }
        if(rarity == EnumRarity.UNCOMMON)
        {
            return 1;
        }
        if(rarity == EnumRarity.RARE)
        {
            return 2;
        }
        if(rarity == EnumRarity.EPIC)
        {
            return 3;
        }
        throw new IllegalArgumentException("Unsupported presentation rarity: " + rarity);
    }

    /**
     * Same byte scheme as readRarity but for enchantment rarities, with code 3 meaning VERY_RARE.
     */
    private Enchantment.Rarity readEnchantmentRarity(ByteBuf buffer)
    {
        switch(buffer.readUnsignedByte())
        {
            case 0: return Enchantment.Rarity.COMMON;
            case 1: return Enchantment.Rarity.UNCOMMON;
            case 2: return Enchantment.Rarity.RARE;
            case 3: return Enchantment.Rarity.VERY_RARE;
            default: throw new IllegalArgumentException("Invalid enchantment rarity wire code");
        }
    }

    /**
     * Inverse of readEnchantmentRarity; codes must stay in step with it.
     */
    private int enchantmentRarityCode(Enchantment.Rarity rarity)
    {
        if(rarity == Enchantment.Rarity.COMMON)
        {
            return 0;
        }
        if(rarity == Enchantment.Rarity.UNCOMMON)
        {
            return 1;
        }
        if(rarity == Enchantment.Rarity.RARE)
        {
            return 2;
        }
        if(rarity == Enchantment.Rarity.VERY_RARE)
        {
            return 3;
        }
        throw new IllegalArgumentException("Unsupported enchantment rarity: " + rarity);
    }
}
