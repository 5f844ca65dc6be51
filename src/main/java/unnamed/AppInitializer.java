/*
 * Finds startup initializer classes listed in the metadata of the app's InitializationProvider
 * entry, and creates each one only after the initializers it names as dependencies. discover reads
 * that metadata and discoverInitializers filters it into discoveredClasses. doInitialize then
 * walks each dependency list depth first and caches results in createdComponents. One process-wide
 * instance is built lazily by getInstance. getOrCreate and discoverInitializers both call
 * doInitialize while holding the shared static lock.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {
    /**
     * Guards the lazy creation of instance and each call into doInitialize made from getOrCreate
     * and discoverInitializers.
     */
    public static final Object lock = new Object();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built object published by
     * another thread.
     */
    public static volatile AppInitializer instance;
    public final Context appContext;
    public final Set<Class<? extends StartupInitializer<?>>> discoveredClasses;
    /**
     * Holds the value each initializer's create returned, keyed by initializer class; an entry
     * means that initializer has run and will not be created again.
     */
    public final Map<Class<?>, Object> createdComponents;

    public AppInitializer(Context context) {
        // Only the application context is kept, so this long-lived object does not hold on to a
        // shorter-lived context passed by the first caller.
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.discoveredClasses = new HashSet();
        this.createdComponents = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // Double-checked: the outer test skips the lock once an instance exists, and the inner one
        // stops two racing threads from each building one. The context from the first call is the
        // only one ever used.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public void discover() {
        try {
            Trace.c("Startup");
            ComponentName componentName = new ComponentName(this.appContext.getPackageName(), InitializationProvider.class.getName());
            PackageManager pm = this.appContext.getPackageManager();
            // If this package declares no provider under the InitializationProvider class name,
            // the lookup throws and the failure is rethrown as a StartupException.
            discoverInitializers(pm.getProviderInfo(componentName, 128).metaData);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            Trace.f();
        }
    }

    public void discoverInitializers(Bundle metaData) {
        // Entries are chosen by value, not key: only those whose value equals this string resource
        // count, and their key is then loaded as a class name.
        String startup = this.appContext.getString(ResourceIdHolder.resourceId);
        if (metaData == null) {
            return;
        }
        try {
            Set<Class<?>> seen = new HashSet();
            Set<String> keys = metaData.keySet();
            for (String key : keys) {
                String value = metaData.getString(key, null);
                if (startup.equals(value)) {
                    Class<StartupInitializer> componentClass = StartupInitializer.class;
                    // A key naming no loadable class aborts discovery with a StartupException,
                    // while a class that loads but is not a StartupInitializer is skipped
                    // silently.
                    Class<?> addedComponentClass = Class.forName(key);
                    if (componentClass.isAssignableFrom(addedComponentClass)) {
                        Class<? extends StartupInitializer<?>> discoveredClass = (Class<? extends StartupInitializer<?>>) addedComponentClass;
                        this.discoveredClasses.add(discoveredClass);
                    }
                }
            }
            // Creation starts only after every key is scanned. One seen set is shared across the
            // loop, and a class already created as an earlier class's dependency comes straight
            // from the cache.
            synchronized (lock) {
                for (Class<? extends StartupInitializer<?>> clazz : this.discoveredClasses) {
                    doInitialize(clazz, seen);
                }
            }
        } catch (ClassNotFoundException exception) {
            throw new StartupException(exception);
        }
    }


    /**
     * Initializes and retrieves a component from {@link StartupInitializer}.
     *
     * @param component The {@link StartupInitializer}.
     * @param <T>       The Type which is extended by the {@link StartupInitializer}.
     * @return The initialized instance of {@link T}
     */
    public <T> T getOrCreate(Class<? extends StartupInitializer<T>> component) {
        synchronized (lock) {
            Object instance = createdComponents.get(component);
            if (instance == null) {
                instance = doInitialize(component, new HashSet<>());
            }
            return (T) instance;
        }
    }

    /**
     * Creates the component after its dependencies, using initializing as the set of classes on
     * the current path. For A depending on B: A joins the set and is built through its no-argument
     * constructor. B is then created and cached, A.create runs, A leaves the set and its result is
     * cached. If B listed A, the nested call would find A in the set and raise the cycle error,
     * which reaches the caller wrapped in StartupException.
     */
    public final <T> T doInitialize(
            Class<? extends StartupInitializer<?>> component,
            Set<Class<?>> initializing
    ) {
        boolean traceEnabled = Trace.h();
        try {
            if (traceEnabled) {
                Trace.c(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                String message = String.format(
                        "Cannot initialize %s. Cycle detected.", component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!createdComponents.containsKey(component)) {
                initializing.add(component);
                try {
                    Class<? extends StartupInitializer<?>> clazz = component;
                    Object instance = clazz.getDeclaredConstructor().newInstance();
                    StartupInitializer<?> initializer = (StartupInitializer<?>) instance;
                    List<Class<? extends StartupInitializer<?>>> dependencies =
                            initializer.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Class<? extends StartupInitializer<?>> dependency : dependencies) {
                            if (!createdComponents.containsKey(dependency)) {
                                doInitialize(dependency, initializing);
                            }
                        }
                    }

                    result = initializer.create(appContext);
                    initializing.remove(component);
                    // The result is cached only after create returns, so a failing initializer
                    // leaves no entry behind.
                    createdComponents.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = createdComponents.get(component);
            }

            return (T) result;
        } finally {
            Trace.f();
        }
    }

    public <T> T get(Class<? extends StartupInitializer<T>> startupInitializerClass) {
        return getOrCreate(startupInitializerClass);
    }

    public boolean isDiscovered(Class<? extends StartupInitializer<?>> startupInitializerClass) {
        return discoveredClasses.contains(startupInitializerClass);
    }
}
