package provider

import app.services.ServiceProvider

/** The one ServiceProvider that ServiceLoaderUtil.loadServices yields. */
class DefaultServiceProvider : ServiceProvider
