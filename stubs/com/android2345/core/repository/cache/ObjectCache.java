// Stand-in for the maker's object cache (com.android2345.core.repository.cache): serializable
// objects kept by key in files of the app, across starts.
package com.android2345.core.repository.cache;

import com.android2345.core.framework.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {

    private static File file(String key) {
        File dir = new File(AppContext.get().getFilesDir(), "object_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * Null when nothing readable is kept under the key.
     */
    public static Object get(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null too when what is kept is not of the type.
     */
    public static <T> T get(String key, Class<T> type) {
        Object value = get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public static void put(String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
