/*
 * Puts the SDK's static fields back to their start-up values before each test. On the first
 * restore call it snapshots every static field of the classes compiled under PACKAGES in
 * target/classes. It also records the instance fields of any project object held in a static
 * field. Later calls write those values back, both to the static fields and to the same object
 * instances. Collections and maps are copied at snapshot and refilled in place on restore, so
 * other objects that hold the same collection see it reset.
 */
package com.jalriza.qlysgmqc.yiyuan.testing;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK keeps its state in static fields and singletons, and Robolectric keeps them from one
 * test to the next. This snapshots them once, before the first test, and puts them back before
 * every test, so each test starts as a freshly started game.
 */
final class StaticState {

    /**
     * Slash-separated prefixes, used both as directory paths under target/classes and, through
     * isProjectClass, to match class names.
     */
    private static final String[] PACKAGES = {"com/game/sdk", "com/dralato/release", "com/quicksdk", "msa"};
    private static Map<Field, Object> statics;
    /**
     * Keyed by the object found in a static field; its fields are written back onto that same
     * instance, so every holder of the reference sees the reset.
     */
    private static Map<Object, Map<Field, Object>> singletons;

    static void restore() throws Exception {
        // The first call only records the state, which is still what class loading produced.
        if (statics == null) {
            snapshot();
            return;
        }
        for (Map.Entry<Field, Object> e : statics.entrySet()) {
            put(e.getKey(), null, e.getValue());
        }
        for (Map.Entry<Object, Map<Field, Object>> s : singletons.entrySet()) {
            for (Map.Entry<Field, Object> e : s.getValue().entrySet()) {
                put(e.getKey(), s.getKey(), e.getValue());
            }
        }
    }

    private static void snapshot() throws Exception {
        statics = new HashMap<>();
        singletons = new HashMap<>();
        File root = new File("target/classes");
        List<String> names = new ArrayList<>();
        for (String p : PACKAGES) collect(new File(root, p), p.replace('/', '.'), names);
        for (String name : names) {
            Class<?> c;
            try {
                // Loading with initialization runs the static initializers, so the values read are
                // the start-up ones. Classes that fail to load are skipped.
                c = Class.forName(name, true, StaticState.class.getClassLoader());
            } catch (Throwable t) {
                continue;
            }
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object v = f.get(null);
                // Final statics are not recorded for reassignment, but the object they hold can
                // still be recorded as a singleton just below.
                if (!Modifier.isFinal(m)) statics.put(f, copy(v));
                // The containsKey check keeps the first snapshot when several statics point to one
                // instance.
                if (v != null && isProjectClass(v.getClass()) && !singletons.containsKey(v)) {
                    Map<Field, Object> fields = new HashMap<>();
                    // Climbs superclasses only while they are project classes, so inherited SDK
                    // fields are captured and platform base-class fields are not.
                    for (Class<?> k = v.getClass(); k != null && isProjectClass(k); k = k.getSuperclass()) {
                        for (Field i : k.getDeclaredFields()) {
                            if (Modifier.isStatic(i.getModifiers())) continue;
                            i.setAccessible(true);
                            fields.put(i, copy(i.get(v)));
                        }
                    }
                    singletons.put(v, fields);
                }
            }
        }
    }

    private static boolean isProjectClass(Class<?> c) {
        String n = c.getName().replace('.', '/');
        for (String p : PACKAGES) if (n.startsWith(p + "/")) return true;
        return false;
    }

    private static Object copy(Object v) {
        // Shallow copy: the elements are shared. Any Collection becomes an ArrayList and any Map a
        // HashMap, which is exactly what put tests for.
        if (v instanceof Collection) return new ArrayList<Object>((Collection<?>) v);
        if (v instanceof Map) return new HashMap<Object, Object>((Map<?, ?>) v);
        return v;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void put(Field f, Object owner, Object saved) throws Exception {
        Object now = f.get(owner);
        // A live collection or map is cleared and refilled rather than replaced, keeping its
        // identity.
        if (saved instanceof ArrayList && now instanceof Collection) {
            ((Collection) now).clear();
            ((Collection) now).addAll((Collection) saved);
        } else if (saved instanceof HashMap && now instanceof Map) {
            ((Map) now).clear();
            ((Map) now).putAll((Map) saved);
        } else if (!Modifier.isFinal(f.getModifiers()) || owner != null) {
            f.set(owner, saved);
        }
    }

    private static void collect(File dir, String pkg, List<String> out) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory that does not exist, so a missing package adds no
        // classes.
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, pkg + "." + f.getName(), out);
            else if (f.getName().endsWith(".class")) out.add(pkg + "." + f.getName().replace(".class", ""));
        }
    }
}
