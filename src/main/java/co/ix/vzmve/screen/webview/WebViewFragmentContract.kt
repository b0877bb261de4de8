/*
 * View and presenter interfaces pairing the web view fragment with its presenter.
 */
package co.ix.vzmve.screen.webview

interface WebViewFragmentContract {

    interface View {
        fun loadUrl(url: String?)
        fun getURL(): String?
    }

    interface Presenter<MvpView> {
    }

}
