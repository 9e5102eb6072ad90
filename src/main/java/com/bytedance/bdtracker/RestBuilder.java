package com.bytedance.bdtracker;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes an implementation of an API interface such as RestApi: each call builds a request of the
 * given ApiRequest class C from the method's annotations and arguments, starts it and returns it.
 */
public final class RestBuilder<C extends ApiRequest, T> {

    @SuppressWarnings("unchecked")
    public T create(final Context context, final Class<? extends C> requestClass, Class<? extends T> apiClass) {
        Object proxy = Proxy.newProxyInstance(apiClass.getClassLoader(), new Class<?>[]{apiClass}, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                ApiRequest request = requestClass.newInstance();
                request.init(context, method, args == null ? new Object[0] : args);
                request.exec();
                return request;
            }
        });
        return (T) proxy;
    }
}
