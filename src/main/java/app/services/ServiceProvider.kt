package app.services

/** A service that ServiceLoaderUtil hands out. */
interface ServiceProvider
