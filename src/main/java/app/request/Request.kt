package app.request

/** The request type that PendingRequest holds. */
interface Request<A, B>
