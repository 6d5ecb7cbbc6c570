// Stands in for the InvocationHandler inside retrofit2.Retrofit.create: each call on the app's
// service proxy is handed on to the served Retrofit implementation of that interface.
package rest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ServiceInvocationHandler implements InvocationHandler {
    public final RestClient client;

    public ServiceInvocationHandler(RestClient client) {
        this.client = client;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object's own methods (toString, equals, hashCode) are answered by this handler.
        Object receiver = method.getDeclaringClass() == Object.class
                ? this : client.service(method.getDeclaringClass());
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
