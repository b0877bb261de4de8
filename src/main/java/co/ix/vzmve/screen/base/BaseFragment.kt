package co.ix.vzmve.screen.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * A screen fragment: injected by its parent fragment's injector, it inflates [contentLayout],
 * binds its views and attaches itself to its presenter while its view exists. It injects its own
 * child fragments.
 */
abstract class BaseFragment<PresenterType> : Fragment(), HasAndroidInjector {

    var presenter: PresenterType? = null
        private set

    private var fragmentInjector: DispatchingAndroidInjector<Fragment>? = null

    lateinit var contentLayoutRootView: View
        private set

    @get:LayoutRes
    protected abstract val contentLayout: Int

    fun injectDependencies(screenPresenter: PresenterType, fragmentInjector: DispatchingAndroidInjector<Fragment>) {
        this.presenter = screenPresenter
        this.fragmentInjector = fragmentInjector
    }

    @Suppress("UNCHECKED_CAST")
    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector as AndroidInjector<Any>

    override fun onAttach(context: Context) {
        inject()
        super.onAttach(context)
    }

    /**
     * Injects this fragment through the closest parent fragment that has an injector.
     */
    protected open fun inject() {
        var parent = parentFragment
        while (parent != null && parent !is HasAndroidInjector) {
            parent = parent.parentFragment
        }
        (parent as? HasAndroidInjector)?.androidInjector()?.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        contentLayoutRootView = inflater.inflate(contentLayout, container, false)
        return contentLayoutRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        @Suppress("UNCHECKED_CAST")
        (presenter as? BasePresenter<Any>)?.attachView(this)
    }

    override fun onDestroyView() {
        @Suppress("UNCHECKED_CAST")
        (presenter as? BasePresenter<Any>)?.detachView(this)
        super.onDestroyView()
    }

    /**
     * Finds and sets up the views of [contentLayoutRootView].
     */
    protected open fun bindViews() {
    }
}
