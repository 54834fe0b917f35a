package app.services

/** A named marker, compared by identity. */
class Symbol(@JvmField val symbol: String)
