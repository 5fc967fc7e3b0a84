package com.meta.android.mpg.mix.analytics2;

import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.StringDecoder;
import com.meta.android.mpg.mix.core.AppVersionInfo;
import com.meta.android.mpg.mix.bridge.ReflectiveLoader;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Reaches the analytics library through reflection, using class names resolved at class load. Each
 * class and member is looked up once and then reused.
 */
public final class AnalyticsBridge extends ReflectiveLoader {

    public static final String abTestClassName = StringDecoder.decode("Y29tLm1ldGEuYW5hbHl0aWNzLmxpYnJhLlRvZ2dsZUNvbnRyb2w=");
    public static final String eventClassName = StringDecoder.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkV2ZW50");
    public static final String trackerClassName = StringDecoder.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkFuYWx5dGljcw==");
    public static final String eventBuilderClassName = StringDecoder.decode("Y29tLm1ldGEuYW5hbHl0aWNzLkFuYWx5dGljcyRCdWlsZGVy");

    private static AnalyticsBridge instance;

    private Class<?> abTestClass;

    private Class<?> eventClass;

    private Class<?> builderClass;

    private Constructor eventConstructor;

    private Class trackerClass;

    private Method getValueMethod;

    private Method kindMethod;

    private Method putMethod;

    private Method sendMethod;

    /**
     * Created lazily with double-checked locking.
     */
    public static AnalyticsBridge getInstance() {
        if (instance == null) {
            synchronized (AnalyticsBridge.class) {
                if (instance == null) {
                    instance = new AnalyticsBridge();
                }
            }
        }

        return instance;
    }

    public <T> Object getAbTestValue(String key, T defaultValue) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (abTestClass == null || getValueMethod == null) {
            Log.d("abtest get ");

            abTestClass = loadClass(abTestClassName);
            getValueMethod = abTestClass.getDeclaredMethod("getValue", String.class, Object.class);
            getValueMethod.setAccessible(true);
        }

        // The receiver passed is the Class object, so this works only while getValue is static.
        return getValueMethod.invoke(abTestClass, key, defaultValue);
    }

    /**
     * Returns null when the class cannot be loaded or construction throws. Errors are printed, not
     * rethrown.
     */
    public Object createEvent(String name, String params) {
        Object event = null;

        try {

            if (eventClass == null) {
                eventClass = loadClass(eventClassName);
            }

            if (eventClass == null) {
                return null;
            }

            // 2500000 uses the three-argument constructor, while 3000000 and 2469999 use the
            // two-argument one.
            int sdkVersion = AppVersionInfo.getInstance().getVersionCode();

            if (sdkVersion < 3000000 && sdkVersion >= 2470000) {
                // version codes from 2470000 below 3000000 take an extra boolean argument
                if (eventConstructor == null) {
                    eventConstructor = eventClass.getDeclaredConstructor(String.class, String.class, boolean.class);
                }

                event = eventConstructor.newInstance(name, params, false);
            } else {
                // The constructor is cached on first use, so the branch taken first fixes the
                // signature for this instance.
                if (eventConstructor == null) {
                    eventConstructor = eventClass.getDeclaredConstructor(String.class, String.class);
                    Log.d("event constructor ---- get");
                }

                event = eventConstructor.newInstance(name, params);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return event;
    }

    /**
     * Reflection failures propagate to the caller, which then caches the event for retry.
     */
    public void sendEvent(Object event, Map<String, Object> map) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        if (trackerClass == null || builderClass == null) {

            trackerClass = loadClass(trackerClassName);
            builderClass = loadClass(eventBuilderClassName);

            Log.d("E**** is ok =%s, A**** is ok=%s", eventClass != null, trackerClass != null);
        }

        if (trackerClass == null || builderClass == null) {
            return;
        }

        // The kind lookup takes eventClass as its parameter type, so createEvent must have run
        // first to load it.
        if (kindMethod == null || (putMethod == null && sendMethod == null)) {

            Log.d("medhod === get", kindMethod, putMethod, sendMethod);

            // kind is invoked with a null receiver, so it must be static.
            kindMethod = trackerClass.getDeclaredMethod("kind", eventClass);
            putMethod = builderClass.getDeclaredMethod("put", Map.class);
            sendMethod = builderClass.getDeclaredMethod("send");

            AccessibleObject.setAccessible(new AccessibleObject[]{putMethod, sendMethod, kindMethod}, true);
        }

        // kind(event) returns a builder, put(map) fills it and send() dispatches it
        Object builderObject = kindMethod.invoke(null, event);
        builderObject = putMethod.invoke(builderObject, map);
        sendMethod.invoke(builderObject);
    }

}
