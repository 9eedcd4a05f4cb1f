// Stand-in for Forge's DeferredRegister: entries are created and registered when RegisterEvent fires for its registry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        for (RegistryObject<? extends T> o : entries.keySet())
            if (o.getId().equals(ro.getId())) throw new IllegalArgumentException("Duplicate registration " + name);
        entries.put(ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        // Entries are registered only when the event carries this very registry instance; Forge
        // instead compares registry keys.
        if (event.getForgeRegistry() != registry) return;
        seenRegisterEvent = true;
        entries.forEach((ro, sup) -> {
            T value = sup.get();
            registry.register(ro.getId(), value);
            ((RegistryObject<T>) ro).bind(value);
        });
    }
}
