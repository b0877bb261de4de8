/*
 * Hosts the multi-view main screen in a single container and tells its presenter when the activity
 * really exits. The fragment is added only on a first start, because after recreation the fragment
 * manager restores it. onDestroy checks isFinishing so that a configuration change does not count
 * as closing.
 */
package co.ix.vzmve.screen

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import co.ix.vzmve.R
import co.ix.vzmve.screen.main.MAIN_SCREEN_TAG
import co.ix.vzmve.screen.main.MainScreenFragment

/**
 * The multi-view experience: hosts the main screen, which reads the GAME_KEY and PRODUCT extras.
 */
class VzmveActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vzmve)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.vzmve_container, MainScreenFragment(), MAIN_SCREEN_TAG)
                .commit()
        }
    }

    override fun onDestroy() {
        if (isFinishing) {
            (supportFragmentManager.findFragmentByTag(MAIN_SCREEN_TAG) as? MainScreenFragment)
                ?.presenter?.onCloseActivity()
        }
        super.onDestroy()
    }
}
