// The stand-in host's Java agent: boots Fabric's Mixin and applies the mod's mixins as classes load.
package standin.agent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/** Agent entry point; the nested classes are Mixin's service, bootstrap and property service for this host. */
public final class MixinAgent {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/agent/"};
    private static final List<String> DECLARED = new ArrayList<>();
    private static IMixinTransformerFactory factory;

    /** Boots Mixin with the mod's config and transforms every class loaded after. */
    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException, IOException {
        MixinBootstrap.init();
        // With the side fixed to CLIENT, the config's "server" mixins are never applied, as on a
        // dedicated server they would be; readDeclared still records them, so appliedMixins just
        // lists nothing for them.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // one process plays both sides
        String config = "enchant_evolution.mixins.json";
        Mixins.addConfiguration(config);
        readDeclared(config);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        // Normally the launch platform drives Mixin's phase changes; here gotoPhase is called
        // reflectively to pass INIT and reach DEFAULT before the transformer is created.
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                // Classes loaded before this transformer was added, and classes being redefined or
                // retransformed, pass through unchanged, so mixins into them never apply.
                if (name == null || redefined != null || Arrays.stream(SKIP).anyMatch(name::startsWith)) return null;
                try {
                    byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    return out == null || Arrays.equals(out, bytes) ? null : out;
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] failed to transform " + name + ":");
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** The config's mixin class names (all sides), kept so the applied ones can be listed. */
    private static void readDeclared(String config) throws IOException {
        InputStream in = LOADER.getResourceAsStream(config);
        if (in == null) throw new IllegalStateException("Mixin config not on the classpath: " + config);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (String side : new String[] {"mixins", "client", "server"})
                if (json.has(side)) json.getAsJsonArray(side).forEach(e -> DECLARED.add(json.get("package").getAsString() + "." + e.getAsString()));
        }
    }

    /** Mixins applied so far, as "Mixin -> targets": those Mixin itself has recorded as applied (its post-apply step ran). */
    public static List<String> appliedMixins() {
        List<String> out = new ArrayList<>();
        for (String mixin : DECLARED)
            for (IMixinInfo info : Mixins.getMixinsForClass(mixin))
                out.add(info.getName() + " -> " + String.join(", ", info.getTargetClasses()).replace('/', '.'));
        return out;
    }

    /** Mixin service: class bytes from the system class loader's resources, classes through Class.forName. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        @Override public String getName() { return "StandIn"; }
        @Override public boolean isValid() { return true; }
        @Override public void offer(IMixinInternal internal) {
            if (internal instanceof IMixinTransformerFactory f) factory = f;
            super.offer(internal);
        }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }
        @Override public URL[] getClassPath() { return new URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
        @Override public ClassNode getClassNode(String name, boolean transformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, transformers, ClassReader.EXPAND_FRAMES);
        }
        @Override public ClassNode getClassNode(String name, boolean transformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
        // Mixin's default logger is silent: print warnings and errors, drop the chatter below them.
        @Override protected ILogger createLogger(String name) {
            return new LoggerAdapterConsole(name) {
                @Override public void log(Level level, String message, Object... params) { if (level.compareTo(Level.WARN) <= 0) super.log(level, message, params); }
                @Override public void log(Level level, String message, Throwable t) { if (level.compareTo(Level.WARN) <= 0) super.log(level, message, t); }
            };
        }
    }

    /** Names the service to Mixin's boot. */
    public static final class Bootstrap implements IMixinServiceBootstrap {
        @Override public String getName() { return "StandIn"; }
        @Override public String getServiceClassName() { return Service.class.getName(); }
        @Override public void bootstrap() {}
    }

    /** Mixin's global properties, kept in a map. */
    public static final class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {}
        private final Map<IPropertyKey, Object> values = new HashMap<>();
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
        @SuppressWarnings("unchecked") @Override public <T> T getProperty(IPropertyKey key, T fallback) { return (T) values.getOrDefault(key, fallback); }
        @Override public String getPropertyString(IPropertyKey key, String fallback) {
            Object value = values.get(key);
            return value == null ? fallback : value.toString();
        }
    }
}
