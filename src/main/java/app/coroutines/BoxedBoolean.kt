package app.coroutines

/** One boolean in a box, shared as a marker value. */
class BoxedBoolean(@JvmField val value: Boolean)
