package quadatro.model;

import org.json.JSONObject;

/**
 * Paging info of a list response; nextPage is -1 on the last page.
 */
public class IGIPagination {
    public int currentPage;
    public int nextPage = -1;
    public int totalPages;

    public IGIPagination(JSONObject json) {
        currentPage = json.optInt("current_page", 1);
        totalPages = json.optInt("total_pages", 1);
        nextPage = json.isNull("next_page") ? -1 : json.optInt("next_page", -1);
    }
}
