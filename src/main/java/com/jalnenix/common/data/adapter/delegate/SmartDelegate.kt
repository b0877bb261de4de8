package com.jalnenix.common.data.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Delegate that inflates [layout] and, unless [suitFor] is overridden, suits the items of its data
 * type T, read from the subclass's type argument (or from the argument that [DataTypeUndeclared]
 * points at when the subclass leaves T open).
 */
abstract class SmartDelegate<T>(@LayoutRes private val layout: Int) : RecyclerViewAdapterDelegate<T, SmartDelegate.ViewHolder>() {

  open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  private val dataType: Class<*> by lazy { resolveDataType() }

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
      ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

  override fun suitFor(position: Int, data: Any): Boolean = dataType.isInstance(data)

  private fun resolveDataType(): Class<*> {
    var type: Type? = javaClass.genericSuperclass
    var subclass: Class<*> = javaClass
    var subclassType: Type? = null
    while (type != null) {
      if (type is ParameterizedType && type.rawType == SmartDelegate::class.java) {
        val annotation = subclass.getAnnotation(DataTypeUndeclared::class.java)
        val declared = subclassType
        if (annotation != null && declared is ParameterizedType) {
          return rawClass(declared.actualTypeArguments[annotation.typeParamIndex])
        }
        return rawClass(type.actualTypeArguments[0])
      }
      subclassType = type
      subclass = (if (type is ParameterizedType) type.rawType else type) as Class<*>
      type = subclass.genericSuperclass
    }
    return Any::class.java
  }

  private fun rawClass(type: Type): Class<*> = when (type) {
    is Class<*> -> type
    is ParameterizedType -> type.rawType as Class<*>
    else -> Any::class.java
  }
}
