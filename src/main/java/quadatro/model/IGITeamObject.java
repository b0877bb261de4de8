/*
 * Team entry that can be a favorite, built from JSON with an id, a name, a creation date and two
 * photos. sportId links it to its sport. Equality and hashing depend on ID.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Model for a team object
 */
public class IGITeamObject implements Serializable, IGIFavoriteItemInterface {
    public String ID;
    public String name;
    public Date createdAt;
    public IGIPhoto selectedPhoto;
    public IGIPhoto unselectedPhoto;
    public String sportId;

    public IGITeamObject(JSONObject json){

        // A missing key stops parsing at that step, and later fields stay null.
        try {
            this.ID = json.getString("id");
            this.name = json.getString("name");
            this.createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            // Each photo sits one level deep under a key of the same name, for example
            // unselected_photo.unselected_photo.
            this.selectedPhoto = new IGIPhoto(json.optJSONObject("selected_photo").getJSONObject("selected_photo"));
            this.unselectedPhoto = new IGIPhoto(json.optJSONObject("unselected_photo").getJSONObject("unselected_photo"));
            // Read last, so a JSONException in any earlier step leaves sportId null.
            this.sportId = json.getString("sport_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String name() { return  this.name; }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        // Equal when the other object is a team object with the same non-null ID; sportId is not
        // compared.
        if(other instanceof IGITeamObject)
        {
            IGITeamObject otherTeamObj = (IGITeamObject) other;
            if(this.ID != null && this.ID.equals(otherTeamObj.ID))
                return true;
        }
        return false;
    }



}
