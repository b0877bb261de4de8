/*
 * Lists the marketplace's events by name and opens an event's items when one is tapped. The events
 * list holds the JSON behind each row in the same order as the adapter's names, so a tapped
 * position picks its event from events. The list is filled when getEvents answers. Opening an
 * event replaces this screen in its container and puts it on the back stack.
 */
package quadatro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Collections tab: the events of the marketplace; a tap opens the event's items.
 */
public class IGIEventsFragment extends IGIBaseFragment {

    /**
     * Row i of the adapter shows the name of events.get(i); both are cleared and filled together
     * to keep the indexes matching.
     */
    private final ArrayList<JSONObject> events = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContainer = container;
        return inflater.inflate(R.layout.fragment_igi_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = "Collections";
        setActionBarTitle(title);
        ListView listView = view.findViewById(R.id.events_list_view);
        // The adapter starts empty and is filled only when the events arrive.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showEvent(events.get(position));
            }
        });
        IGIManager.getInstance().getEvents(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, JSONObject error) {
                // adapter is null once the view is destroyed, so a late answer is ignored. On
                // error the list stays as it was.
                if (error == null && adapter != null) {
                    JSONArray array = (JSONArray) response;
                    // Clearing both before the loop keeps positions aligned if the response
                    // arrives again.
                    events.clear();
                    adapter.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject event = array.optJSONObject(i);
                        events.add(event);
                        adapter.add(event.optString("name"));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the adapter tells a late getEvents answer that the view is gone.
        adapter = null;
    }

    private void showEvent(JSONObject event) {
        IGIItemsExploreFragment fragment = new IGIItemsExploreFragment();
        Bundle args = new Bundle();
        // The new screen reads the event's id, channel and name from these keys; a missing field
        // becomes an empty string.
        args.putString("EVENT_ID", event.optString("id"));
        args.putString("CHANNEL_NAME", event.optString("channel_name"));
        args.putString("EVENT_NAME", event.optString("name"));
        fragment.setArguments(args);
        // Uses the container this fragment was placed in. addToBackStack lets Back return to the
        // list.
        getParentFragmentManager().beginTransaction()
                .replace(fragmentContainer.getId(), fragment)
                .addToBackStack("IGIItemsExploreFragment")
                .commit();
    }
}
