// Stand-in for Minecraft 1.20.1's MinecraftServer (host).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.*;
import net.minecraft.server.packs.repository.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.*;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.config.ModConfig;

public class MinecraftServer {
    private static MinecraftServer current;
    private final ServerLevel overworld = new ServerLevel(this, 0L);
    private final PlayerList playerList = new PlayerList(this);
    private final LootDataManager lootData = new LootDataManager();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    // Players' persistent data as saved at logout, by UUID.
    private final Map<UUID, CompoundTag> savedPlayers = new HashMap<>();
    private final List<Pack> packs = new ArrayList<>();
    private ReloadableServerResources resources = new ReloadableServerResources();
    private MinecraftServer() {}
    // Host: loads the mods; packs: the mods' resources, those found through AddPackFindersEvent, then the given
    // folders (later on top); server configs at their defaults; data reloaded; commands registered.
    public static MinecraftServer startIntegrated(Path... extraDataPacks) {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        current = server;
        for (Path root : PathPackResources.classpathRoots("META-INF/mods.toml")) server.addPack("mod_resources", root);
        ModLoader.postModBusEvent(new AddPackFindersEvent(PackType.SERVER_DATA, source -> source.m_7686_(server.packs::add)));
        for (Path folder : extraDataPacks) server.addPack("file/" + folder.getFileName(), folder);
        ModLoadingContext.get().getConfigs(ModConfig.Type.SERVER).forEach(config -> config.getSpec().resetToDefaults());
        server.reloadData();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher, Commands.CommandSelection.INTEGRATED, new CommandBuildContext() {}));
        return server;
    }
    private void addPack(String id, Path root) {
        Pack pack = Pack.m_245429_(id, Component.m_237113_(id), false, name -> new PathPackResources(name, root, false),
            PackType.SERVER_DATA, Pack.Position.TOP, PackSource.f_10527_);
        if (pack != null) packs.add(pack); // as in the game, a folder without pack.mcmeta is no pack
    }
    public static MinecraftServer current() { return current; } // Host: the server last started.
    public List<Pack> packs() { return List.copyOf(packs); } // Host: the enabled data packs, bottom first.
    private void reloadData() {
        ResourceManager manager = new MultiPackResourceManager(PackType.SERVER_DATA, packs.stream().map(Pack::m_10445_).toList());
        ReloadableServerResources fresh = new ReloadableServerResources();
        AddReloadListenerEvent event = new AddReloadListenerEvent(fresh, m_206579_());
        MinecraftForge.EVENT_BUS.post(event);
        List<PreparableReloadListener> listeners = new ArrayList<>();
        listeners.add(fresh.m_206887_());
        listeners.addAll(event.getListeners());
        // This barrier passes values straight on, so each listener prepares and applies before the
        // next one starts; in the game every listener finishes preparing before any applies.
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            public <T> CompletableFuture<T> m_6769_(T value) { return CompletableFuture.completedFuture(value); }
        };
        for (PreparableReloadListener listener : listeners) {
            try {
                listener.m_5540_(barrier, manager, ProfilerFiller.INACTIVE, ProfilerFiller.INACTIVE, Runnable::run, Runnable::run).join();
            } catch (CompletionException e) { throw e.getCause() instanceof RuntimeException r ? r : e; }
        }
        resources = fresh;
    }
    /**
     * Commands are not registered again here; in the game each data reload builds a fresh
     * dispatcher and posts RegisterCommandsEvent anew.
     */
    public void reload() { // Host: /reload: data reloaded, then every player resynced.
        reloadData();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }
    // Host: a player joins (the first, or one replacing the client's, becomes the client's local player).
    public ServerPlayer login(String name) {
        UUID id = UUIDUtil.m_235879_(name);
        ServerPlayer player = new ServerPlayer(this, overworld, id, name);
        CompoundTag saved = savedPlayers.get(id);
        // Only persistent data is restored; the game also restores the saved position, health and
        // inventory.
        if (saved != null) saved.m_128431_().forEach(key -> player.getPersistentData().m_128365_(key, saved.m_128423_(key).m_6426_()));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        boolean becomesClient = local == null || playerList.m_11259_(local.m_20148_()) == null || local.m_20148_().equals(id);
        playerList.addPlayer(player);
        overworld.m_7967_(player);
        if (becomesClient) Minecraft.m_91087_().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        return player;
    }
    public void logout(ServerPlayer player) { // Host: a player leaves; their persistent data is saved for the next login.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(player.m_20148_())) Minecraft.m_91087_().leave();
        savedPlayers.put(player.m_20148_(), player.getPersistentData().m_6426_());
        playerList.removePlayer(player);
        overworld.removeEntity(player);
        player.f_8906_.f_9742_.connected = false;
    }
    // Host: the player respawns as a new entity (PlayerPersisted carried over), then PlayerRespawnEvent.
    public ServerPlayer respawn(ServerPlayer old, boolean endConquered) {
        // No PlayerEvent.Clone is posted between the two entities, unlike the game, which fires it
        // while copying the old player.
        ServerPlayer fresh = new ServerPlayer(this, overworld, old.m_20148_(), old.m_6302_());
        fresh.permissionLevel = old.permissionLevel;
        fresh.f_8906_ = old.f_8906_;
        fresh.f_8906_.f_9743_ = fresh;
        if (old.getPersistentData().m_128425_(Player.PERSISTED_NBT_TAG, 10)) {
            fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_6426_());
        }
        // The new entity keeps the old spot; in the game a player who died moves to their respawn
        // point.
        fresh.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        if (endConquered) {
            fresh.m_21153_(old.m_21223_());
            fresh.f_36079_ = old.f_36079_;
        }
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        playerList.addPlayer(fresh);
        overworld.removeEntity(old);
        overworld.m_7967_(fresh);
        if (local != null && local.m_20148_().equals(fresh.m_20148_())) Minecraft.m_91087_().join(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, endConquered));
        return fresh;
    }
    // Host: runs a command line (with or without the slash) as the player.
    public int runCommand(ServerPlayer player, String line) throws CommandSyntaxException {
        CommandSourceStack source = new CommandSourceStack(this, player.m_284548_(), player, player.m_20182_(), player.permissionLevel);
        return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
    }
    /**
     * No ServerTickEvent or LevelTickEvent is posted, unlike the game, which also ticks levels and
     * entities.
     */
    public void tick() { // Host: one game tick: the game time advances, then each player ticks (START, END).
        overworld.setGameTime(overworld.m_46467_() + 1);
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }
    public ServerLevel m_129783_() { return overworld; }
    public PlayerList m_6846_() { return playerList; }
    public ServerAdvancementManager m_129889_() { return resources.m_206887_(); }
    public LootDataManager m_278653_() { return lootData; }
    public RegistryAccess m_206579_() { return RegistryAccess.BUILTIN; }
}
