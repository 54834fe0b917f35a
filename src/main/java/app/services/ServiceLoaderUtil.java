/*
 * Returns a raw iterator over a one-element list holding a new DefaultServiceProvider; any
 * Throwable while creating it is rethrown as ServiceConfigurationError with the original as cause.
 */
package app.services;

import provider.DefaultServiceProvider;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceLoaderUtil {
    public static Iterator loadServices() {
        try {
            return Arrays.asList(new ServiceProvider[]{new DefaultServiceProvider()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
