/*
 * Keeps per-instance maps from names to view creators and component creators. A lookup prefers a
 * creator registered on this instance and otherwise asks the global TaroNative controller. It
 * returns null if neither has one or if no controller exists. Registering the same name again
 * replaces the earlier creator.
 */
package com.jd.taronative.api.interfaces

import com.jd.taronative.api.TaroNative

class CustomViewRegister {

    private val moduleCreators: MutableMap<String, ICustomViewCreator<*>> = mutableMapOf()
    private val moduleComponentCreators: MutableMap<String, ICustomComponentCreator<*>> = mutableMapOf()

    fun addComponentCreator(name: String, creator: ICustomComponentCreator<*>) {
        moduleComponentCreators[name] = creator
    }

    @Deprecated("")
    fun addCreator(name: String, creator: ICustomViewCreator<*>) {
        moduleCreators[name] = creator
    }

    fun getComponentCreator(name: String) : ICustomComponentCreator<*>? {
        return if (moduleComponentCreators[name] == null) {
            TaroNative.controller?.getComponentCreator(name)
        } else {
            moduleComponentCreators[name]
        }
    }

    fun getCreator(name: String) : ICustomViewCreator<*>? {
        return if (moduleCreators[name] == null) {
            TaroNative.controller?.getCreator(name)
        } else {
            moduleCreators[name]
        }
    }
}
