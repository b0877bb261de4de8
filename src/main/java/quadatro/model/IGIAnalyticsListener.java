package quadatro.model;

/**
 * Set by the host app on IGIManager.analyticsListener to hear of item selections.
 */
public interface IGIAnalyticsListener {
    void trackItemSelection(String id, String title, String category, double price);
}
