/*
 * Fragment extensions: one creates a FragmentViewBindingDelegate from the fragment and a binding
 * factory taking a View, and two check the fragment's lifecycle state.
 */
@file:JvmName("FragmentViewBindingDelegateKt")

package com.brasara.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
        viewBindingFactory: (View) -> T
): FragmentViewBindingDelegate<T> =
        FragmentViewBindingDelegate(this, viewBindingFactory)

/**
 * INITIALIZED is the second-lowest lifecycle state, so this is false only once the fragment's
 * lifecycle is DESTROYED.
 */
fun Fragment.inSafeLifecycle():Boolean{return lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)}

fun Fragment.notInSafeLifecycle():Boolean{return !inSafeLifecycle()}
