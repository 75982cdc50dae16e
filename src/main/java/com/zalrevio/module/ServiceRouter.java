package com.zalrevio.module;

import android.content.Context;

import com.zalrevio.KxServiceImpl;
import com.zalrevio.UserServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds a service by the path of its @Route and makes it once, started with the app's context.
 * @Route stays in the class files only, so the paths are listed here as each service's @Route gives
 * them.
 */
public class ServiceRouter {

    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static final Map<String, Object> created = new HashMap<>();

    static {
        ROUTES.put("/service/kx", KxServiceImpl.class);
        ROUTES.put("/service/user", UserServiceImpl.class);
    }

    /**
     * Null when no service has the path.
     */
    public static synchronized Object navigation(Context context, String path) {
        Object service = created.get(path);
        if (service != null) {
            return service;
        }
        Class<?> type = ROUTES.get(path);
        if (type == null) {
            return null;
        }
        try {
            service = type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (service instanceof IKxService) {
            ((IKxService) service).init(context.getApplicationContext());
        } else if (service instanceof IUserService) {
            ((IUserService) service).init(context.getApplicationContext());
        }
        created.put(path, service);
        return service;
    }
}
