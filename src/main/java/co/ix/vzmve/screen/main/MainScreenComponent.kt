/*
 * Dagger subcomponent that injects MainScreenFragment using the screen-scoped bindings of
 * MainScreenModule.
 */
package co.ix.vzmve.screen.main

import dagger.Subcomponent
import dagger.android.AndroidInjectionModule

@ScreenScope
@Subcomponent(modules = [MainScreenModule::class, AndroidInjectionModule::class])
interface MainScreenComponent {

    fun inject(fragment: MainScreenFragment)
}
