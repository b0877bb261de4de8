/*
 * Hosts a bottom navigation bar whose tab selections swap fragments from the IGIManager singleton
 * into the flFragment container, and routes intent extras to detail fragments. onCreate registers
 * the tab listener before selecting the default tab, so the listener itself loads the first
 * fragment and sets its title. Push and deep-link payloads are checked both at first launch and in
 * onNewIntent. Tab switches replace the container without a back stack entry, payload fragments
 * are mostly pushed onto it, and a back stack listener restores the action bar title from
 * whichever IGIBaseFragment is then shown.
 */
package quadatro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.igotitinc.igilibraryv2.R;

import quadatro.fragments.IGIBaseFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.model.IGIManager;

public class IGIMainActivity extends AppCompatActivity {

    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_igi_main);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        // Every tab branch replaces the container without addToBackStack, so back never returns to
        // a previous tab; an unmatched id replaces nothing but still sets the title and returns
        // true.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // handle navigation selection
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_collections) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flFragment, IGIManager.getInstance().getEventsFragment())
                            .commit();
                } else if (itemId == R.id.navigation_current) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flFragment, IGIManager.getInstance().getCurrentActivityFragment())
                            .commit();
                } else if (itemId == R.id.navigation_history) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flFragment, IGIManager.getInstance().getAccountHistoryFragment())
                            .commit();
                } else if (itemId == R.id.navigation_settings) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flFragment, IGIManager.getInstance().getSettingsFragment())
                            .commit();
                } else if (itemId == R.id.navigation_more) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flFragment, IGIManager.getInstance().getMoreFragment())
                            .commit();
                }
                getSupportActionBar().setTitle(item.getTitle());
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        });

        // Set default selection
        if (savedInstanceState == null) {
            bottomNavigationView.setSelectedItemId(R.id.navigation_collections);
        }

        // Popping the back stack bypasses the tab listener, so this is the only place the title
        // follows a return from a detail fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateActionBarTitle);

        // Runs after the default tab transaction was committed, so a payload fragment replaces the
        // events tab.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            checkIncomingPayload(getIntent().getExtras());
        }

        // Tests the same extras as the push check; if both accept them, two replacing transactions
        // are committed and the deep-link fragment, committed last, is the one shown.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null &&
                IGIManager.getInstance().isIGIDeepLinkPayload(getIntent().getExtras())) {
            handleDeepLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused here rather than recreated, so there is no savedInstanceState
        // guard and each delivered intent is checked.
        if (intent.getExtras() != null) {
            checkIncomingPayload(intent.getExtras());
        }

        if (intent.getExtras() != null &&
                IGIManager.getInstance().isIGIDeepLinkPayload(intent.getExtras())) {
            handleDeepLink(intent);
        }
    }

    private void handleDeepLink(Intent intent) {
        Fragment detailFragmentDeepLink = IGIManager.getInstance()
                .getFragmentForDeepLinkPayload(intent.getExtras());

        // A null result means the manager could not resolve the payload; the current screen is
        // then left as it is.
        if (detailFragmentDeepLink != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.replace(R.id.flFragment, detailFragmentDeepLink);
            // Pushed so back returns to the screen shown before the link was opened.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    private void checkIncomingPayload(Bundle notificationData) {
        if (IGIManager.getInstance().isIGIPayload(notificationData)) {
            Fragment detailFragmentPush = IGIManager.getInstance().getFragmentForPushPayload(notificationData);
            if (detailFragmentPush != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.flFragment, detailFragmentPush);
                // Events and explore fragments are top-level lists, so they replace without a back
                // stack entry; any other detail fragment is pushed so back leaves it.
                if (!isEventFragment(detailFragmentPush)) {
                    fragmentTransaction.addToBackStack(null);
                }
                fragmentTransaction.commit();
            }
        }
    }

    private boolean isEventFragment(Fragment fragment) {
        return fragment instanceof IGIEventsFragment || fragment instanceof IGIItemsExploreFragment;
    }

    private void updateActionBarTitle() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flFragment);
        // Fragments not derived from IGIBaseFragment leave the current title unchanged.
        if (fragment instanceof IGIBaseFragment) {
            IGIBaseFragment baseFragment = (IGIBaseFragment) fragment;
            getSupportActionBar().setTitle(baseFragment.title);
        }
    }
}
