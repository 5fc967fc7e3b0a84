package com.meta.android.mpg.mix.bridge;

import com.meta.android.mpg.mix.util.Log;
import com.meta.android.mpg.mix.util.StringCodec;

import java.lang.reflect.Method;

public class UrlGateway extends ReflectiveLoader{

    private static final String GATEWAY_CLASS = StringCodec.decode("");

    public static UrlGateway getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Class<?> gatewayClass;
    private Method exchangeMethod;
    private Method checkMethod;

    public String exchangeUrl(String url) {
        try {
            if (gatewayClass == null) {
                gatewayClass = loadClass(GATEWAY_CLASS);
            }

            if (gatewayClass != null && exchangeMethod == null) {
                exchangeMethod = gatewayClass.getDeclaredMethod("exchange", String.class);
                exchangeMethod.setAccessible(true);
            }

            if (exchangeMethod != null) {
                Object result = exchangeMethod.invoke(null, url);
                return  result== null ? null :  result.toString();
            }
        } catch (Exception e) {
            Log.error(e, "exchange reflect exception.");
        }

        return null;
    }

    public boolean checkUrl(String url) {
        try {
            if (gatewayClass == null) {
                gatewayClass = loadClass(GATEWAY_CLASS);
            }

            if (gatewayClass != null && checkMethod == null) {
                checkMethod = gatewayClass.getDeclaredMethod("check", String.class);
                checkMethod.setAccessible(true);
            }

            if (checkMethod != null) {
                checkMethod.invoke(null, url);
            }
            return true;
        } catch (Exception e) {
            Log.error(e, "checkUrl reflect exception.");
            return false;
        }
    }

    private static class SingletonHolder {
        private static final UrlGateway INSTANCE = new UrlGateway();
    }

}
