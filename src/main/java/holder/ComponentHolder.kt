package holder

import component.Component

/**
 * Each holder makes a new Component, so every screen gets a scope of its own.
 */
class ComponentHolder {
    val component = Component()
}
