package app.font

/** The listener type that PendingRequest holds. */
interface TextRenderer
