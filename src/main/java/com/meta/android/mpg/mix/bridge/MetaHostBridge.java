package com.meta.android.mpg.mix.bridge;

import android.content.Context;
import android.view.View;

import com.meta.android.mpg.mix.session.SessionStore;
import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.StringCodec;
import com.meta.android.mpg.mix.util.ViewFinder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

final class MetaHostBridge implements MetaHostApi {
    private static final String TAG = "fGa";
    private static final String viewMarker = StringCodec.decode("");
    private static final String homeClass = StringCodec.decode("");
    private static final String loginClass = StringCodec.decode("");

    static {
        // decoded, but the result is not kept
        StringCodec.decode("");
    }

    private static final String configClass = StringCodec.decode("");
    private static final String instanceRegistryClass = StringCodec.decode("");
    private static final String contextPrefix = StringCodec.decode("");

    static class ProxyCallbackHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                if ("invoke".equals(method.getName())) {
                    return args[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private WeakReference<Context> contextRef;
    private int metaVersionCode;
    private String metaVersionName;

    private MetaHostBridge() {

    }

    private Class<?> loadClass(String className) throws ClassNotFoundException {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return Class.forName(className, false, context.getClassLoader());
    }

    private Object resolveInstance(Class<?> targetClass) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Class<?> registryClass = Class.forName(instanceRegistryClass, false, context.getClassLoader());
        Method method = registryClass.getMethod("get", Class.class);
        Field field = registryClass.getField("INSTANCE");
        Object instance = field.get(null);
        return method.invoke(instance, targetClass);

    }

    public static MetaHostBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private Context fetchContext() {
        Context context = null;

        try {
            ArrayList<View> views = ViewFinder.getViews();
            if (views == null) {
                Log.log(TAG + "\u6ca1\u6709\u62ff\u5230\u7684view\u5217\u8868");
                return context;
            }

            for (View view : views) {
                Context curContext = view.getContext();
                String viewName = view.toString();
                if ((!viewName.contains(viewMarker))
                        && (curContext == null
                        || !(curContext.toString().startsWith(contextPrefix)))) {
                    continue;
                }
                Log.log(TAG, viewMarker, viewName);
                context = view.getContext();
                return context;
            }
        } catch (Exception e) {
            Log.log("fetchContext Exception", e.toString());
        }
        return context;
    }

    public boolean loadMetaConfig() {
        try {
            Class<?> configClazz = loadClass(configClass);
            Field verCf = configClazz.getField("META_VERSION_CODE");
            Field verNf = configClazz.getField("META_VERSION_NAME");
            metaVersionCode = verCf.getInt(null);
            metaVersionName = String.valueOf(verNf.get(null));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.log(TAG, "invokeMetaConfig Exception", e.toString());
            return false;
        }
    }

    @Override
    public Context getContext() {
        if (!DetectionGate.get().isEnabled()) {
            return null;
        }
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(fetchContext());
        }
        return contextRef.get();
    }

    @Override
    public int getVersionCode() {
        if (!DetectionGate.get().isEnabled()) {
            return 9999999;
        }
        if (metaVersionCode == 0) {
            loadMetaConfig();
        }
        return metaVersionCode;
    }

    @Override
    public boolean goHome() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            Class<?> targetClass = loadClass(homeClass);
            Method goHomeMethod = targetClass.getMethod("goHome", Context.class);
            Object instance = resolveInstance(targetClass);
            goHomeMethod.invoke(instance, context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.log(TAG, "invokeGoHome Exception", e.toString());
            return false;
        }
    }

    @Override
    public boolean refreshUserInfo() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            InvocationHandler handler = new ProxyCallbackHandler();
            Class<?> targetClass = loadClass(loginClass);
            Class<?> clsFunction1 = loadClass("kotlin.jvm.functions.Function1");
            Object callBack = Proxy.newProxyInstance(
                    context.getClassLoader(), new Class[]{clsFunction1},
                    handler);
            Method refreshUserInfoMethod = targetClass.getMethod("refreshUserInfo", clsFunction1);
            refreshUserInfoMethod.invoke(resolveInstance(targetClass), callBack);
            Log.log(TAG, "refreshUserInfo invoke");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.log(TAG, "invokeMetaRefreshUserInfo Exception", e.toString());
            return false;
        }
    }

    @Override
    public boolean gotoLogin() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            Class<?> targetClass = loadClass(loginClass);
            Method gotoLoginMethod = targetClass.getMethod("gotoLogin", Context.class, String.class);
            gotoLoginMethod.invoke(resolveInstance(targetClass), context, SessionStore.getInstance().getToken());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.log(TAG, "invokeLogin Exception", e.toString());
            return false;
        }
    }

    @Override
    public String getVersionName() {
        if (!DetectionGate.get().isEnabled()) {
            return "99.99.99.99";
        }
        if (metaVersionName == null) {
            loadMetaConfig();
        }
        return metaVersionName;
    }


    private static class SingletonHolder {
        private static final MetaHostBridge INSTANCE = new MetaHostBridge();
    }
}
