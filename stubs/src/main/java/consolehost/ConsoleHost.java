// Console host, a stand-in for the game and Forge's loader on an integrated client: it finds the
// @Mod class and the @Mod.EventBusSubscriber classes, creates the mod with its client proxy, posts
// the start-up events as Forge does, starts the server, then plays one action per input line and
// prints what the game would show. "stop" or the end of input stops the server.
package consolehost;

import baubles.api.BaublesApi;

import com.veldemex.jawms.api.ManaMutationResult;
import com.veldemex.jawms.api.ManaService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.client.resources.I18n;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentProtection;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;

public final class ConsoleHost {
    /** Loot rolls use a fixed seed, so a session's rolls repeat. */
    private static final long LOOT_SEED = 20261217L;
    private static final EntityEquipmentSlot[] ARMOR_SLOTS = {
        EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET
    };

    private final PrintStream out;
    private final Object mod;
    private final String modId;
    private MinecraftServer server;
    private String localPlayer;

    private ConsoleHost(PrintStream out, Object mod, String modId) {
        this.out = out;
        this.mod = mod;
        this.modId = modId;
    }

    /** Usage: ConsoleHost [run directory]; the config file is (run directory)/config/(modid).cfg. */
    public static void main(String[] args) throws Exception {
        ConsoleHost host = boot(new File(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && host.perform(line); line = input.readLine()) {
            host.out.flush();
        }
        host.stop();
    }

    /** Starts the mod as Forge does for an integrated client, up to a running server. */
    public static ConsoleHost boot(File runDir, PrintStream out) throws Exception {
        List<Class<?>> classes = scanClasses();
        Class<?> modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class on the classpath"));
        String modId = modClass.getAnnotation(Mod.class).modid();
        I18n.loadLanguage(modId);
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
            }
        }
        ConsoleHost host = new ConsoleHost(out, modClass.getDeclaredConstructor().newInstance(), modId);
        // Subscriber classes are registered whatever sides their annotation lists, unlike Forge,
        // which registers such a class only on the sides its annotation names.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
        // Straight after pre-initialisation this host goes on to the registry events and the
        // server, and posts no FMLInitializationEvent or FMLPostInitializationEvent, unlike Forge,
        // which sends both to the mod before a server starts; handlers for those two events never
        // run here.
        host.fire(new FMLPreInitializationEvent(new File(runDir, "config/" + modId + ".cfg"),
                LogManager.getLogger(modId)));
        // Forge posts the Block registry event before the Item one and also fires registry events
        // for other registries, such as biomes and sound events; this host posts only these four,
        // so block registration handlers never run.
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, ForgeRegistries.ITEMS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Potion.class, ForgeRegistries.POTIONS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(PotionType.class, ForgeRegistries.POTION_TYPES));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Enchantment.class, ForgeRegistries.ENCHANTMENTS));
        MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
        for (ModelResourceLocation model : ModelLoader.getRegisteredModels().values()) {
            out.println("model " + model + " file " + ModelLoader.modelFile(model)
                    + (ModelLoader.modelFileExists(model) ? " found" : " MISSING"));
        }
        host.server = new MinecraftServer(out);
        host.fire(new FMLServerStartingEvent(host.server));
        out.println("Server started; type actions, or stop");
        return host;
    }

    /** Plays one action; false once the action is "stop". */
    public boolean perform(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "":
                    return true;
                case "stop":
                    return false;
                case "login":
                    login(words[1]);
                    break;
                case "logout":
                    logout(player(words[1]));
                    break;
                case "equip":
                case "unequip":
                    ItemStack bauble = words[0].equals("equip") ? new ItemStack(item(words[3])) : ItemStack.EMPTY;
                    BaublesApi.getBaublesHandler(player(words[1])).setStackInSlot(Integer.parseInt(words[2]), bauble);
                    out.println(words[1] + " bauble slot " + words[2] + ": " + describe(bauble));
                    break;
                case "armor":
                    armor(player(words[1]), EntityEquipmentSlot.valueOf(words[2].toUpperCase(Locale.ROOT)),
                            Integer.parseInt(words[3]));
                    break;
                case "drink":
                    drink(player(words[1]), words[2]);
                    break;
                case "cure":
                    EntityPlayerMP cured = player(words[1]);
                    for (PotionEffect effect : cured.getActivePotionEffects()) {
                        cured.removePotionEffect(effect.func_188419_a());
                    }
                    out.println(words[1] + "'s potion effects were cured");
                    break;
                case "tick":
                    EntityPlayerMP ticked = player(words[1]);
                    for (int tick = Integer.parseInt(words[2]); tick > 0; tick--) {
                        // Each tick here advances only potion effects and mana, unlike the game,
                        // whose full player update also runs hunger, health regeneration and
                        // LivingUpdateEvent.
                        ticked.updatePotionEffects();
                        ManaService.INSTANCE.tick(ticked);
                    }
                    out.println(words[2] + " ticks passed for " + words[1]);
                    break;
                case "cast":
                    cast(player(words[1]), Integer.parseInt(words[2]), Long.parseLong(words[3]),
                            words.length > 4 && words[4].equals("channel"));
                    break;
                case "damage":
                    damage(player(words[1]), words[2], Float.parseFloat(words[3]),
                            words.length > 4 && words[4].equals("bypass"));
                    break;
                case "as":
                    command(player(words[1]), line.trim().substring(line.trim().indexOf('/')));
                    break;
                case "loot":
                    loot(new ResourceLocation(words[1]), words[2], Integer.parseInt(words[3]));
                    break;
                case "tooltip":
                    tooltip(words);
                    break;
                case "creative":
                    creative();
                    break;
                case "enchanting":
                    enchanting();
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        command(server, line.trim());
                    } else {
                        out.println("Unknown action: " + line.trim());
                    }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException failure) {
            out.println("Cannot play '" + line.trim() + "': " + failure);
        }
        return true;
    }

    public void stop() throws Exception {
        // Forge posts FMLServerStoppingEvent before FMLServerStoppedEvent; this host fires only
        // the stopped event, so stopping handlers never run.
        fire(new FMLServerStoppedEvent());
        out.println("Server stopped");
        out.flush();
    }

    private void login(String name) {
        EntityPlayerMP player = new EntityPlayerMP(server, name, 0);
        server.addPlayer(player);
        // The first player to log in plays on this (the local) client.
        if (localPlayer == null) {
            localPlayer = name;
        }
        if (name.equals(localPlayer)) {
            Minecraft.func_71410_x().setLocalPlayerId(player.func_110124_au());
            FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientConnectedToServerEvent());
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        out.println(name + " joined the game");
    }

    private void logout(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.removePlayer(player);
        if (player.func_70005_c_().equals(localPlayer)) {
            FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
        }
        out.println(player.func_70005_c_() + " left the game");
    }

    private void armor(EntityPlayerMP player, EntityEquipmentSlot slot, int level) {
        ItemStack armor = new ItemStack(new ItemArmor(slot));
        Enchantment manaWard = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(modId, "mana_ward"));
        if (level > 0) {
            armor.addEnchantment(manaWard, level);
        }
        player.setItemStackToSlot(slot, armor);
        out.println(player.func_70005_c_() + " wears " + slot.name().toLowerCase(Locale.ROOT) + " armor"
                + (level > 0 ? " with " + I18n.func_135052_a(manaWard.getName()) + " " + level : ""));
    }

    private void drink(EntityPlayerMP player, String typeName) {
        PotionType type = ForgeRegistries.POTION_TYPES.getValue(name(typeName));
        if (type == null) {
            throw new IllegalArgumentException("Unknown potion type " + typeName);
        }
        for (PotionEffect effect : type.func_185170_a()) {
            player.addPotionEffect(new PotionEffect(effect));
            out.println(player.func_70005_c_() + " drank " + type.getRegistryName() + ": "
                    + I18n.func_135052_a(effect.func_188419_a().getName()) + " amplifier " + effect.func_76458_c()
                    + " for " + effect.func_76459_b() + " ticks");
        }
    }

    private void cast(EntityPlayerMP player, int mana, long lockoutTicks, boolean channel) {
        ManaMutationResult spent = ManaService.INSTANCE.consumeMana(player, mana, new ResourceLocation("jawms", "spell"));
        if (!spent.isSuccessful()) {
            out.println(player.func_70005_c_() + " cannot cast: " + spent.getFailure());
            return;
        }
        ManaService.INSTANCE.cast(player, lockoutTicks, channel);
        out.println(player.func_70005_c_() + " cast a spell for " + mana + " mana, lockout " + lockoutTicks
                + " ticks" + (channel ? ", continuous" : ""));
    }

    private void damage(EntityPlayerMP player, String type, float amount, boolean bypassesArmor) {
        DamageSource source = new DamageSource(type);
        if (bypassesArmor) {
            source.setDamageBypassesArmor();
        }
        // The game posts LivingDamageEvent only after LivingHurtEvent and after armour, potion and
        // absorption reductions; here it is posted alone with the raw incoming amount, so the
        // printed result is the raw amount as changed by the mod's handlers alone.
        LivingDamageEvent event = new LivingDamageEvent(player, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        out.println(player.func_70005_c_() + " took " + event.getAmount() + " " + type + " damage (" + amount
                + " incoming)");
    }

    private void command(ICommandSender sender, String commandLine) {
        String[] words = commandLine.substring(1).trim().split("\\s+");
        ICommand command = server.getCommand(words[0]);
        if (command == null) {
            out.println("Unknown command: " + commandLine);
            return;
        }
        try {
            command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (WrongUsageException usage) {
            out.println("Usage: " + usage.getMessage());
        } catch (CommandException refused) {
            out.println("Command refused: " + refused.getMessage()
                    + (refused.getErrorObjects().length == 0 ? "" : " " + Arrays.toString(refused.getErrorObjects())));
        }
    }

    private void loot(ResourceLocation tableId, String poolName, int rolls) {
        // The game's LootTableLoadEvent carries the table as loaded from its JSON, with all its
        // pools and entries; here the table has one empty pool with the given name, so only
        // entries that handlers add are listed and rolled.
        LootPool pool = new LootPool(poolName);
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(tableId, new LootTable(pool)));
        out.println("loot table " + tableId + " pool " + poolName + ": " + pool.getEntries().size() + " entries");
        for (LootEntry entry : pool.getEntries()) {
            out.println("  entry " + entry.getEntryName() + " weight " + entry.getWeight());
        }
        Random random = new Random(LOOT_SEED);
        for (int roll = 1; roll <= rolls; roll++) {
            List<ItemStack> stacks = new ArrayList<>();
            pool.createLootRoll(stacks, random, new LootContext());
            out.println("  roll " + roll + ": " + (stacks.isEmpty() ? "nothing"
                    : stacks.stream().map(ConsoleHost::describe).collect(Collectors.joining(", "))));
        }
    }

    private void tooltip(String[] words) {
        ItemStack stack;
        if (words.length > 2) {
            PotionType type = ForgeRegistries.POTION_TYPES.getValue(name(words[1]));
            Item container = words[2].equals("splash") ? Items.field_185155_bH
                    : words[2].equals("lingering") ? Items.field_185156_bI : Items.field_151068_bn;
            stack = PotionUtils.func_185188_a(new ItemStack(container), type);
        } else {
            stack = new ItemStack(item(words[1]));
        }
        List<String> lines = new ArrayList<>(Collections.singletonList(stack.getDisplayName()));
        // In the game the list already holds the item's own information lines, such as a potion's
        // effects, before ItemTooltipEvent is posted; here it holds only the display name.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        for (String tooltipLine : lines) {
            out.println("  " + tooltipLine);
        }
    }

    private void creative() {
        for (CreativeTabs tab : CreativeTabs.getTabs()) {
            NonNullList<ItemStack> stacks = NonNullList.create();
            tab.func_78018_a(stacks);
            out.println("creative tab " + I18n.func_135052_a(tab.getTranslationKey()) + ": " + stacks.size() + " stacks");
            for (ItemStack stack : stacks) {
                out.println("  " + describe(stack) + " rarity " + stack.func_77973_b().func_77613_e(stack)
                        + " glint " + stack.func_77973_b().func_77636_d(stack));
            }
        }
    }

    private void enchanting() {
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValuesCollection()) {
            out.println(I18n.func_135052_a(enchantment.getName()) + " (" + enchantment.getRegistryName() + ") rarity "
                    + enchantment.func_77324_c() + " maximum level " + enchantment.func_77325_b());
            for (int level = 1; level <= enchantment.func_77325_b(); level++) {
                out.println("  level " + level + " enchantability " + enchantment.func_77321_a(level) + " to "
                        + enchantment.func_77317_b(level));
            }
            StringBuilder table = new StringBuilder("  enchanting table:");
            for (EntityEquipmentSlot slot : ARMOR_SLOTS) {
                table.append(' ').append(slot.name().toLowerCase(Locale.ROOT)).append('=')
                        .append(enchantment.canApplyAtEnchantingTable(new ItemStack(new ItemArmor(slot))));
            }
            out.println(table);
            out.println("  books " + enchantment.isAllowedOnBooks());
            out.println("  combines with Protection " + enchantment.isCompatibleWith(
                    new EnchantmentProtection(Enchantment.Rarity.COMMON, ARMOR_SLOTS)));
        }
    }

    private EntityPlayerMP player(String name) {
        EntityPlayerMP player = server.getPlayerByUsername(name);
        if (player == null) {
            throw new IllegalArgumentException("no player named " + name + " is online");
        }
        return player;
    }

    private Item item(String path) {
        Item item = ForgeRegistries.ITEMS.getValue(name(path));
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + path);
        }
        return item;
    }

    /** A registry path names an object of this mod; a full name is used as it is. */
    private ResourceLocation name(String path) {
        return path.contains(":") ? new ResourceLocation(path) : new ResourceLocation(modId, path);
    }

    private static String describe(ItemStack stack) {
        if (stack.func_190926_b()) {
            return "empty";
        }
        String potion = stack.getTagCompound() == null ? "" : stack.getTagCompound().getString("Potion");
        return stack.func_77973_b().getRegistryName() + (potion.isEmpty() ? "" : " Potion=" + potion);
    }

    /** Calls the mod's @Mod.EventHandler methods that take this lifecycle event. */
    private void fire(Object event) throws Exception {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.setAccessible(true);
                    method.invoke(mod, event);
                } catch (InvocationTargetException failure) {
                    throw failure.getCause() instanceof Exception ? (Exception) failure.getCause() : failure;
                }
            }
        }
    }

    /** Every class compiled beside this host: the mod's classes and the stand-ins. */
    private static List<Class<?>> scanClasses() throws Exception {
        Path root = Paths.get(ConsoleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String relative = root.relativize(file).toString();
                classes.add(Class.forName(relative.substring(0, relative.length() - ".class".length())
                        .replace(File.separatorChar, '.'), false, ConsoleHost.class.getClassLoader()));
            }
        }
        return classes;
    }
}
