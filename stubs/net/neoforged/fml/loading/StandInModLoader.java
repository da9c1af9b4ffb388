// Stand-in for NeoForge's mod loader: a -javaagent that weaves each mod's mixins, and their Mixin service.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.*;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;
import org.spongepowered.asm.util.IConsumer;

public final class StandInModLoader extends MixinServiceAbstract
    implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private final ClassLoader loader = StandInModLoader.class.getClassLoader();
    private final Map<IPropertyKey, Object> properties = new HashMap<>();
    private IConsumer<Phase> phaseSetter;

    public static void premain(final String args, final Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        for (final URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            final List<Config> mixins = new TomlParser().parse(url).getOrElse("mixins", List.of());
            mixins.forEach(mixin -> Mixins.addConfiguration(mixin.get("config")));
        }
        final StandInModLoader service = (StandInModLoader) MixinService.getService();
        service.phaseSetter.accept(Phase.DEFAULT);
        final IMixinTransformer transformer = service.getInternal(IMixinTransformerFactory.class).createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(final ClassLoader loader, final String name, final Class<?> redefined,
                final ProtectionDomain domain, final byte[] bytes) {
                // Classes of the bootstrap loader, and classes being redefined or retransformed,
                // are not woven; returning null leaves their bytes as they are.
                if (loader == null || redefined != null) {
                    return null;
                }
                try {
                    final String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (final Throwable t) {
                    // The JVM would swallow it
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    @Override
    @SuppressWarnings("deprecation")
    public void wire(final Phase phase, final IConsumer<Phase> phaseSetter) {
        super.wire(phase, phaseSetter);
        this.phaseSetter = phaseSetter;
    }

    public ClassNode getClassNode(final String name, final boolean runTransformers, final int readerFlags)
        throws ClassNotFoundException, IOException {
        // runTransformers is ignored, so the node always holds the class file as it sits on the
        // class path, without any weaving.
        try (InputStream in = this.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            final ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    public ClassNode getClassNode(final String name, final boolean runTransformers) throws ClassNotFoundException, IOException {
        return this.getClassNode(name, runTransformers, 0);
    }

    public ClassNode getClassNode(final String name) throws ClassNotFoundException, IOException {
        return this.getClassNode(name, true, 0);
    }

    public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, this.loader);
    }

    public Class<?> findClass(final String name) throws ClassNotFoundException {
        return this.findClass(name, true);
    }

    public Class<?> findAgentClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return this.findClass(name, initialize);
    }

    // Plain answers; Mixin logs to the console
    protected ILogger createLogger(final String name) { return new LoggerAdapterConsole(name); }
    public String getName() { return "NeoForge stand-in"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    /**
     * Mixin is given no transformer provider, no class tracker and no audit trail.
     */
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(this.getName()); }
    public InputStream getResourceAsStream(final String name) { return this.loader.getResourceAsStream(name); }
    /**
     * An empty class path is reported, though resources are still found through the loader.
     */
    public URL[] getClassPath() { return new URL[0]; }

    // Global properties, kept in a map
    public IPropertyKey resolveKey(final String name) { return new Key(name); }
    public void setProperty(final IPropertyKey key, final Object value) { this.properties.put(key, value); }
    public <T> T getProperty(final IPropertyKey key) { return this.getProperty(key, null); }
    public String getPropertyString(final IPropertyKey key, final String defaultValue) { return Objects.toString(this.properties.get(key), defaultValue); }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) this.properties.getOrDefault(key, defaultValue);
    }

    private record Key(String name) implements IPropertyKey {
    }
}
