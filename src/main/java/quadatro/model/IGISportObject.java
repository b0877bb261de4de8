/*
 * Sport entry that can be a favorite, built from JSON with an id, a name, a creation date and
 * selected and unselected photos. Equality and hashing depend on ID.
 */
package quadatro.model;

import quadatro.support.IGIUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 Model for a sport object
 */
public class IGISportObject implements Serializable, IGIFavoriteItemInterface {
    public String ID;
    public String name;
    public Date createdAt;
    public IGIPhoto selectedPhoto;
    public IGIPhoto unselectedPhoto;

    public IGISportObject(JSONObject json){

        // A missing key stops parsing at that step, and later fields stay null.
        try {
            this.ID = json.getString("id");
            this.name = json.getString("name");
            this.createdAt = IGIUtils.dateFromTimeInterval(json.getLong("created_at"));
            // Each photo sits one level deep under a key of the same name, for example
            // selected_photo.selected_photo.
            this.selectedPhoto = new IGIPhoto(json.optJSONObject("selected_photo").getJSONObject("selected_photo"));
            this.unselectedPhoto = new IGIPhoto(json.optJSONObject("unselected_photo").getJSONObject("unselected_photo"));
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
        // Equal when the other object is a sport object with the same non-null ID.
        if(other instanceof IGISportObject)
        {
            IGISportObject otherSport = (IGISportObject) other;
            if(this.ID != null && this.ID.equals(otherSport.ID))
                return true;
        }
        return false;
    }




}
