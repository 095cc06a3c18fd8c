/*
 * Routes a bridge call, by method name, to a public method found through reflection. The search
 * runs first on the concrete processor subclass, then on an object that the container resolves
 * from the first argument. execute() validates the name and the activity, records the weak
 * references in the shared fields and passes the found Method to invokeMethod. invokeMethod checks
 * arguments with validParams, pads or trims them to the parameter count, then invokes the method.
 * Every failure path logs through TNLogger and returns null instead of throwing.
 */
package com.jd.taronative.api.interfaces

import android.app.Activity

import com.jd.taronative.api.TNContainer
import com.jd.taronative.api.interfaces.bridge.BridgeMethod
import com.jd.taronative.utils.TNLogger

import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Modifier

abstract class BaseBridgeProcessor : IBridgeProcessor {
    /**
     * These are weak references, so the processor does not keep the Activity or container alive.
     * Each call to the container overload of execute overwrites them.
     */
    var activity: WeakReference<Activity>? = null
    var container: WeakReference<TNContainer>? = null

    /**
     * 查找默认方法和注解方法
     */
    private fun findMethodByTarget(o: Any, m: String): Method? {
        // Only methods declared on the object's own class are searched, not inherited ones.
        // A public method whose annotation matches is preferred; otherwise the first public
        // method with a matching name wins.
        val cls = o.javaClass
        // getDeclaredMethods returns methods in no fixed order, so among overloads that share a
        // name or annotation, which one is picked is not specified.
        val methodArray = cls.declaredMethods
        if (methodArray.isEmpty()) {
            return null
        }
        for (method in methodArray) {
            if(!isMethodPublic(method)){
                continue
            }
            val annotation = method.getAnnotation(BridgeMethod::class.java)
            if (annotation != null && annotation.name == m) { //先匹配注解的情况
                return method
            }
        }
        for (method in methodArray) {
            if (isMethodPublic(method) && method.name == m) {
                return method
            }
        }
        return null
    }

    /**
     * 判断方法是否是Public类型
     * @param method
     * @return
     */
    private fun isMethodPublic(method: Method): Boolean {
        val modifier = method.modifiers
        return Modifier.isPublic(modifier)
    }

    /**
     * 反射调用
     * invoke
     */
    private fun invokeMethod(method: Method?, p: Array<out Any>, target: Any?): Any? {
        // A null method comes from a failed lookup and is reported as a missing bridge method.
        if (method == null) {
            TNLogger.bridgeError("call bridge fail, method is not exist")
            return null
        }
        // A method with no parameters is invoked with no arguments, so anything in p is ignored.
        val parameters: Array<Class<*>> = method.parameterTypes
        val any: Any?
        if (parameters.isEmpty()) {
            //无参方法正常执行
            any = method.invoke(target)
        } else {
            //有参方法，检查下p是否为空，如果不为空则看下p的内部参数类型是否满足parameterTypes
            if (p.isEmpty()) {
                TNLogger.bridgeError("call bridge fail, params is not enough")
                return null
            }

            if (!validParams(p, parameters)) {
                TNLogger.bridgeError("call bridge fail, params is not enough or type is not illegal")
                return null
            }

            var ps: Array<out Any?> = p;
            // Missing trailing arguments are filled with null. For example, params (String,
            // IBridgeCallback) with args ["x"] becomes ["x", null].
            if (ps.size < parameters.size) {
                // 参数列表不满足时，填充合适大小的空参数
                val l = ps.toMutableList()
                val nCount = parameters.size - ps.size
                for (k in 0 until nCount) {
                    l.add(null)
                }
                ps = l.toTypedArray()
            }
            // For example, three args for a two-parameter method keeps only args[0] and args[1].
            if (ps.size > parameters.size) {
                // 参数列表超过时，取实际用到的参数
                ps = ps.sliceArray(0..parameters.size - 1)
            }

            any = method.invoke(target, *ps)
        }
        return any
    }


    /**
     * 检查参数是否合法
     * @param args
     * @param params
     * @return 检查通过
     */
    private fun validParams(
        args: Array<out Any?>,
        params: Array<Class<*>>
    ): Boolean {
        // For example, args ["x"] against (String, IBridgeCallback) passes this step, while the
        // same args against (String, Int) fail.
        if (args.size >= params.size) {
            //优先处理大于等于的情况
        } else {
            //参数较少时，仅当最后一个参数是IBridgeCallback才允许
            if (params[params.size - 1] != IBridgeProcessor.IBridgeCallback::class.java) {
                return false
            }
        }
        // 基础类型转换
        for (i in params.indices) {
            if (args.size <= i) {
                continue
            }
            val targetClass = args[i]?.javaClass
            if (targetClass != null) {
                // A boxed argument is mapped to its primitive class. An Integer 5 therefore
                // matches an int parameter, which int.class.isInstance alone would reject.
                val result = if (targetClass?.isPrimitive == false) {
                    when (targetClass.name) {
                        "java.lang.Integer" -> Int::class.javaPrimitiveType
                        "java.lang.Float" -> Float::class.javaPrimitiveType
                        "java.lang.Short" -> Short::class.javaPrimitiveType
                        "java.lang.Character" -> Char::class.javaPrimitiveType
                        "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                        "java.lang.Byte" -> Byte::class.javaPrimitiveType
                        "java.lang.Long" -> Long::class.javaPrimitiveType
                        "java.lang.Void" -> Void.TYPE
                        "java.lang.Double" -> Double::class.javaPrimitiveType
                        else -> null
                    }
                } else {
                    targetClass
                }
                val isResult = result != null && result == params[i]
                if (!(params[i].isInstance(args[i]) || isResult)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * This overload always returns null; only the container overload below performs the lookup.
     */
    override fun execute(activity: WeakReference<Activity>?, method: String?, vararg args: Any): Any? {
        return null
    }

    /**
     * The references are stored before any check, so bridge methods invoked below can read
     * activity and container through these fields.
     */
    override fun execute(activity: WeakReference<Activity>?, container: WeakReference<TNContainer>?, method: String?, vararg args: Any): Any? {
        this.activity = activity
        this.container = container

        if (method.isNullOrEmpty()) {
            TNLogger.bridgeError("call bridge fail,bridge method name is empty.")
            return null
        }

        // No lookup happens if the Activity was never given or has been collected.
        if (activity?.get() == null) {
            TNLogger.bridgeError("call bridge fail, activity is finish or null")
            return null
        }
        try {
            // 先在当前处理器上查找方法
            var appMethod: Method? = findMethodByTarget(this, method)
            if (appMethod != null) {
                return invokeMethod(appMethod, args, this)
            }

            // 兜底：通过 container 获取引用对象，在其上查找方法
            if (activity.get()!!.isFinishing ||
                args.isEmpty() || container?.get() == null) {
                return null
            }
            // args[0] is the key passed to the container's getRefObj to find the object that owns
            // the method.
            val companionObj = container.get()?.getRefObj(args[0])
            appMethod = if (companionObj != null) {
                findMethodByTarget(companionObj, method)
            } else {
                null
            }

            if (appMethod != null && companionObj != null) {
                //反射调用
                val parameters: Array<Class<*>> = appMethod.parameterTypes
                val companionList = args.toMutableList()
                // If there is exactly one extra argument, it is taken to be the key and is
                // dropped. For example, args [key, "a", cb] for method(String, IBridgeCallback)
                // gives 3 - 2 = 1, so the method receives ["a", cb]. Any other difference passes
                // every argument on, and invokeMethod then trims or pads them.
                val parameterCount = companionList.size - parameters.size
                if (parameterCount == 1) {
                    companionList.removeAt(0)
                }
                return invokeMethod(appMethod, companionList.toTypedArray(), companionObj)
            }
            return null
        } catch (e: Exception) {
            TNLogger.bridgeError(e)
        }
        return null
    }

    /**
     * This is an empty hook that subclasses may override; nothing in this class calls it.
     */
    open fun destroy() {

    }


}
