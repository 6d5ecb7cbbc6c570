/*
 * Process-wide holder of a component registry. initialize must run exactly once, under the shared
 * lock, before getInstance or getComponent are used. It discovers component registrars, adds the
 * application context and the holder itself as components, and builds the runtime. getComponent
 * answers lookups from that runtime and fails once the holder is no longer the stored instance.
 */
package app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.font.ResourceAdapter;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.tasks.TaskExecutors;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRuntime;
import com.google.mlkit.common.internal.MlKitComponentDiscoveryService;

/**
 * Singleton holding the application context and the component registry.
 * Use {@link #initialize(Context)} once, then {@link #getInstance()}.
 */
public final class MlKitContext {

    /**
     * Component registry.
     */
    public ComponentRuntime registry;
    public static MlKitContext instance;

    public static final Object lock = new Object();

    /**
     * Get the initialized instance of the {@link MlKitContext}.
     */
    public static MlKitContext getInstance() {
        synchronized (lock) {
            // getInstance throws IllegalStateException until initialize has run.
            Preconditions.checkState(instance != null, "MlKitContext has not been initialized");
            MlKitContext current = instance;
            Preconditions.checkNotNull(current);
            return current;
        }
    }

    /**
     * Initialize the {@link MlKitContext} with the application context.
     */
    public static MlKitContext initialize(Context context) {
        synchronized (lock) {
            // A second initialize fails rather than replacing the registry.
            Preconditions.checkState(instance == null, "MlKitContext is already initialized");
            MlKitContext mlKitContext = new MlKitContext();
            // The instance is published before the registry is built. Java locks are reentrant, so
            // code reached from initialization on this thread can still call getInstance.
            instance = mlKitContext;
            Context applicationContext = context.getApplicationContext();
            // Falls back to the given context when no application context is available.
            if (applicationContext == null) {
                applicationContext = context;
            }

            List registrars = ComponentDiscovery.forContext(applicationContext, MlKitComponentDiscoveryService.class).discover();
            ArrayList components = new ArrayList();
            ArrayList dependencies = new ArrayList();
            components.addAll(registrars);
            // Registering the Context and this holder lets discovered components declare them as
            // dependencies.
            dependencies.add(Component.of(applicationContext, Context.class));
            dependencies.add(Component.of(mlKitContext, MlKitContext.class));
            mlKitContext.registry = new ComponentRuntime(TaskExecutors.MAIN_THREAD, components, (Component[]) dependencies.toArray(new Component[0]));
            // Eager components are created here, before initialize returns.
            mlKitContext.registry.initializeEagerComponents(true);
            return instance;
        }
    }

    public final Object getComponent(final Class clazz) {
        Preconditions.checkState(instance == this, "MlKitContext has been deleted");
        Preconditions.checkNotNull(this.registry);
        return this.registry.get(clazz);
    }

    public final Context getApplicationContext() {
        return (Context) this.getComponent(Context.class);
    }

}
