package quadatro.fragments;

import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the library's screens: a title for the action bar and the container it was put in.
 */
public class IGIBaseFragment extends Fragment {

    public String title;
    public ViewGroup fragmentContainer;

    public void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }
}
