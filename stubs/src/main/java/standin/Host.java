// Stand-in host: loads the mod as Forge does and starts a one-process game (server and client).
package standin;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import com.Torvoza.enchant_evolution.evolution.EvolutionRegistry;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.Mixins;
import standin.agent.MixinAgent;

public final class Host {
    private static final ClassLoader LOADER = Host.class.getClassLoader();
    private static final Map<ResourceLocation, Recipe<?>> RECIPES = new LinkedHashMap<>();
    private static final List<Path> CONFIG_FILES = new ArrayList<>();
    private static String modId;

    private Host() {}

    /** Loads the mod and starts the game once; later calls do nothing. */
    public static synchronized void boot() {
        if (modId != null) return;
        try {
            load();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    private static void load() throws Exception {
        // vanilla bootstrap: the constant holders register their entries
        for (String holder : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraftforge.common.ForgeMod"))
            Class.forName(holder, true, LOADER);

        URL modsToml = Objects.requireNonNull(LOADER.getResource("META-INF/mods.toml"), "META-INF/mods.toml");
        String id;
        try (InputStreamReader in = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(in).get("mods");
            id = mods.get(0).get("modId");
        }
        Map<String, byte[]> files = readRoot(modsToml);

        // the @Mod class and the subscribers of this mod (only classes naming the annotations are loaded)
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) {
            String name = e.getKey();
            // Forge finds @Mod and @EventBusSubscriber classes by scanning every class's
            // annotations; here only class files whose raw bytes contain this descriptor prefix
            // are loaded and checked.
            if (!name.endsWith(".class") || !new String(e.getValue(), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) continue;
            Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, LOADER);
            Mod mod = c.getAnnotation(Mod.class);
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (mod != null && mod.value().equals(id)) modClass = c;
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id)) && List.of(sub.value()).contains(DistExecutor.DIST)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + id + "\") class next to mods.toml");

        // construction with its mod bus current, subscribers, registries (blocks, items, the rest), config, setup
        ModLoadingContext context = ModLoadingContext.begin(id);
        modClass.getDeclaredConstructor().newInstance();
        for (Class<?> c : subscribers)
            (c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD ? context.modBus() : MinecraftForge.EVENT_BUS).register(c);
        for (ResourceLocation name : BuiltInRegistries.f_257047_.m_6566_())
            context.modBus().post(new RegisterEvent(BuiltInRegistries.f_257047_.m_7745_(name)));
        for (ModConfig config : context.configs()) CONFIG_FILES.add(config.load());
        context.modBus().post(new FMLCommonSetupEvent());
        context.modBus().post(new FMLClientSetupEvent());
        context.modBus().post(new EntityRenderersEvent.RegisterRenderers());
        loadRecipes(files);

        // the game: a server level with the player, the client connected as that player
        ServerPlayer serverPlayer = new ServerPlayer(new ServerLevel(0L), "Player");
        ClientLevel clientLevel = new ClientLevel(0L);
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, "Player");
        Minecraft.m_91087_().f_91073_ = clientLevel;
        Minecraft.m_91087_().f_91074_ = localPlayer;
        Connection.connect(serverPlayer, localPlayer);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));

        // every mixin target loaded, so each mixin is applied as at a game start
        for (var config : Mixins.getConfigs())
            for (String target : config.getConfig().getTargets()) Class.forName(target.replace('/', '.'), false, LOADER);
        modId = id;
    }

    /** data/<namespace>/recipes/*.json, each built by the serializer registered under its "type". */
    private static void loadRecipes(Map<String, byte[]> files) {
        files.forEach((name, bytes) -> {
            String[] parts = name.split("/", 4);
            if (parts.length != 4 || !parts[0].equals("data") || !parts[2].equals("recipes") || !parts[3].endsWith(".json")) return;
            ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
            JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            // Forge's recipe manager skips a recipe whose "conditions" entry fails; this loader
            // builds every JSON file and never reads that key.
            RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(new ResourceLocation(json.get("type").getAsString()));
            // Vanilla's recipe manager logs a recipe that fails to parse and goes on with the
            // rest; here an unknown type, or any exception from the serializer, aborts the whole
            // boot.
            if (serializer == null) throw new IllegalStateException("Recipe " + id + ": unknown type " + json.get("type"));
            RECIPES.put(id, serializer.m_6729_(id, json));
        });
    }

    /** Every file of the classpath directory holding the resource, by relative path. */
    private static Map<String, byte[]> readRoot(URL resource) throws Exception {
        Path root = Path.of(resource.toURI()).getParent().getParent();
        Map<String, byte[]> out = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator)
                out.put(root.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
        }
        return out;
    }

    public static Map<ResourceLocation, Recipe<?>> recipes() { return Collections.unmodifiableMap(RECIPES); }

    /** Starts the game and prints what was loaded. */
    public static void main(String[] args) {
        boot();
        System.out.println("Loaded mod " + modId);
        for (ResourceLocation name : BuiltInRegistries.f_257047_.m_6566_()) {
            Registry<?> registry = BuiltInRegistries.f_257047_.m_7745_(name);
            List<String> ids = registry.m_6566_().stream().map(ResourceLocation::toString).filter(i -> i.startsWith(modId + ":")).toList();
            if (!ids.isEmpty()) System.out.println("  " + name + ": " + String.join(", ", ids));
        }
        System.out.println("  evolution paths: " + EvolutionRegistry.all().size());
        NetworkRegistry.channels().forEach(channel -> {
            System.out.println("  channel " + channel.name() + ":");
            channel.messages().forEach((i, c) -> System.out.println("    " + i + " " + c.getName()));
        });
        System.out.println("  recipes: " + RECIPES.keySet());
        List<String> mixins = MixinAgent.appliedMixins();
        System.out.println("  mixins applied (" + mixins.size() + "):");
        mixins.forEach(m -> System.out.println("    " + m));
        CONFIG_FILES.forEach(f -> System.out.println("  config: " + f));
        System.exit(0);
    }
}
